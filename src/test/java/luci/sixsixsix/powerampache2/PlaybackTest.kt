/*
 * Tests playback through MainViewModel and the player, and then through the player screens. player
 * and main are getters that reach the app's player and create a new MainViewModel on each read, so
 * a test keeps one ViewModel when events must go to the same instance. playing blocks until a
 * given media id is current. Play counts and stream URLs are read back to check what the player
 * did.
 */
package luci.sixsixsix.powerampache2

import android.app.Notification
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeRight
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import luci.sixsixsix.powerampache2.player.SimpleMediaService
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

internal val player get() = app.playerManager.get().player
internal fun playing(id: String) = idleUntil { player.currentMediaItem?.mediaId == id }
internal val main get() = app.viewModelFactory.create(MainViewModel::class.java)

/** The player through MainViewModel, against the stand-in; the clock stands still, so no song ends on its own. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private fun album(id: String) = lastSuccess { app.songsRepository.getSongsFromAlbum(id) }.data
    // Reads the song's play count from networkData, so each call shows the current count.
    private fun plays(id: String) = lastSuccess { app.songsRepository.getSongFromId(id) }.networkData.playCount

    @Test
    fun aNewListStartsAtItsChosenSongAtTheSettingsBitrateAndStaysInTheQueue() {
        withStub { url ->
            runBlocking {
                app.musicRepository.authorize("demo", "demopass", url)
                val settings = app.settingsRepository.getLocalSettings()
                app.settingsRepository.saveLocalSettings(settings.copy(streamingQuality = StreamingQuality.LOW))
            }
            val main = main
            main.onEvent(MainEvent.PlaySongs(album("1")))
            playing("1")
            val ferry = album("3")
            // Plays album 3 starting at its third song, id 8.
            main.onEvent(MainEvent.PlaySongs(ferry, ferry[2]))
            playing("8")
            idleUntil { plays("8") == 1 }
            // Songs 6 and 7 must keep 9 and 4 plays, so starting at song 8 records no play for the
            // songs before it.
            assertEquals(listOf(9, 4), listOf(plays("6"), plays("7")))
            val uri = player.currentMediaItem!!.localConfiguration!!.uri
            // The stream URL must carry action=stream, id=8 and bitrate=96, the bitrate expected
            // for LOW quality.
            assertEquals(listOf("stream", "8", "96"), listOf("action", "id", "bitrate").map { uri.getQueryParameter(it) })
            // Song 8 is last in the queue, so SkipNext stays on it; three SkipPrevious go to 7,
            // then 6, then stay on 6 at the start of the queue.
            listOf(MainEvent.SkipNext to "8", MainEvent.SkipPrevious to "7", MainEvent.SkipPrevious to "6", MainEvent.SkipPrevious to "6")
                .forEach { (event, id) -> main.onEvent(event); playing(id) }
            val service = Robolectric.buildService(SimpleMediaService::class.java).create().startCommand(0, 1)
            // The foreground notification must name the current song, 6, by its title Departure.
            assertEquals("Departure", shadowOf(service.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
            service.destroy()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PlayerScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aTappedSongPlaysIsQueuedAndRecentlyPlayedAndTheCoverSwipeGoesBack() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("tab_albums").performClick()
            compose.waitForText("Morning Fog")
            compose.open("Morning Fog", "Haze")
            compose.onNodeWithText("Haze").performClick()
            // Waits for a known duration as well, since SeekTo moves to a fraction of it.
            idleUntil(10) { player.currentMediaItem?.mediaId == "5" && player.duration > 0 }
            // paused past the first seconds, where the previous button restarts the song
            main.onEvent(MainEvent.PlayPauseCurrent)
            main.onEvent(MainEvent.SeekTo(0.9f))
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithTag("topbar_queue").performClick()
            // The queue screen must mark the playing song as selected and leave the other song
            // unselected.
            compose.onNode(hasText("Haze") and isSelected()).assertExists()
            compose.onNode(hasText("First Light") and !isSelected()).assertExists()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithTag("tab_home").performClick()
            // A swipe down on the home screen reloads it, so the Recently played section appears.
            compose.onNodeWithTag("home_screen").performTouchInput { swipeDown() }
            compose.waitForText("Recently played")
            // The played album must be listed above the Favourites section.
            assertTrue(compose.topOf("Morning Fog") < compose.topOf("Favourites"))
            compose.onNodeWithTag("mini_player").performClick()
            // no plugin: no cast button, no lyrics, no song info
            listOf("topbar_cast", "Cast").forEach { compose.onAllNodes(hasTestTag(it) or hasContentDescription(it)).assertCountEquals(0) }
            // The Lyrics tab must say No lyrics, and no About section may be shown.
            compose.onNodeWithText("Lyrics").performClick()
            compose.waitForText("No lyrics")
            compose.onAllNodesWithText("About").assertCountEquals(0)
            // The node with a PageLeft action is the cover pager. Since the song was moved to 90
            // percent, swiping right goes to the previous queue entry, id 4, instead of restarting
            // Haze.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.PageLeft)).performTouchInput { swipeRight() }
            playing("4")
        }
    }
}
