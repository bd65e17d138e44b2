/*
 * Robolectric UI tests that check the app hands playback data to plugin apps and shows what they
 * send back. Each test runs against the Ampache stub that withStub starts, and installPlugins
 * registers the plugins before the app looks for them. The first test drives MainActivity through
 * Compose: it plays an album, casts it, then opens lyrics and an artist's info. The second test
 * skips the UI, sends requests straight to the auto plugin's broadcast receiver and polls what it
 * has received.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ChromecastPluginStub

/** The plugin apps' stand-ins, installed before the app asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PluginsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun castLyricsAndInfoComeFromThePlugins() {
        withStub { url ->
            installPlugins()
            compose.startLoggedIn(url)
            // lastSuccess collects the whole repository flow and keeps its last Success, so the
            // queue is album 1's full song list from the stub.
            main.onEvent(MainEvent.PlaySongs(lastSuccess { app.songsRepository.getSongsFromAlbum("1") }.data))
            playing("1")
            player.pause()
            compose.onNodeWithTag("topbar_cast").performClick()
            // Robolectric only records the intent the cast button started, so the plugin activity
            // is built from that intent by hand before its fields are read.
            Robolectric.buildActivity(ChromecastPluginStub::class.java, shadowOf(app).nextStartedActivity).create()
            assertEquals("1", ChromecastPluginStub.castSongId)
            assertTrue(listOf("Surface", "Ripples", "Depth").all { it in ChromecastPluginStub.castQueueJson })
            compose.onNodeWithTag("mini_player").performClick()
            compose.onNodeWithText("Lyrics").performClick()
            listOf("Still water over stone", "\"Surface\", from Still Water. A trio").forEach { compose.waitForText(it) }
            compose.onNodeWithContentDescription("Close").performClick()
            compose.onNodeWithTag("tab_albums").performClick()
            compose.waitForText("Morning Fog")
            compose.open("Still Water", "The Quiet Lakes")
            compose.onNodeWithText("The Quiet Lakes").performClick()
            compose.waitForText("A trio from Bergen")
        }
    }

    @Test
    fun theAutoPluginGetsWhatItAsksForAndTheHomeRows() {
        withStub { url ->
            val auto = installPlugins()
            runBlocking {
                app.musicRepository.authorize("demo", "demopass", url)
                app.songsRepository.addToHistory(lastSuccess { app.songsRepository.getSongFromId("5") }.data)
            }
            // Null ids go with the list requests; the two requests with ids are answered under
            // keys ending in ":id", as the expected map shows.
            listOf("home" to null, "albums" to null, "album_songs" to "1", "artist_albums" to "2")
                .forEach { (request, id) -> auto.request(app, request, id) }
            val expected = mapOf(
                "recent_albums" to "Morning Fog", "favourite_albums" to "Still Water", "highest_albums" to "Still Water",
                "playlists" to "Evening", "albums" to "Patio", "album_songs:1" to "Depth", "artist_albums:2" to "Signals"
            )
            // Answers arrive asynchronously, so this polls up to 1000 rounds of 10 ms with the
            // main looper idled, and throws an AssertionError if any expected name is still
            // missing.
            idleUntil { expected.all { (type, name) -> auto.received[type]?.contains(name) == true } }
        }
    }
}
