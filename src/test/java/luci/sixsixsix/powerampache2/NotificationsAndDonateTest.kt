/*
 * Logs in, then checks the notifications screen and the donate menu. notificationsShow opens the
 * notifications screen, waits for a text and goes back, so each check starts and ends on the main
 * screen. The notification check plays an album and starts the media service so its notification
 * exists. The donate check opens each option's link and then hides the button through the
 * settings.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.player.SimpleMediaService
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class NotificationsAndDonateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun notificationsShow(text: String) {
        compose.onNodeWithTag("topbar_notifications").performClick()
        compose.waitForText(text)
        compose.onNodeWithContentDescription("Back").performClick()
    }

    @Test
    fun theNotificationsScreenListsThePlaybackNotification() {
        withStub { url ->
            compose.startLoggedIn(url)
            notificationsShow("No notifications")
            // Plays album 1 through a ViewModel and waits until song 1 is current.
            main.onEvent(MainEvent.PlaySongs(lastSuccess { app.songsRepository.getSongsFromAlbum("1") }.data))
            playing("1")
            player.pause()
            // Starts the media service with no flags and start id 1, so it posts the playback
            // notification listed next; it is destroyed afterwards so it does not outlive the
            // test.
            val service = Robolectric.buildService(SimpleMediaService::class.java).create().startCommand(0, 1)
            notificationsShow("Surface")
            service.destroy()
        }
    }

    @Test
    fun theDonateButtonOpensEachLinkUnlessHidden() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("topbar_menu").performClick()
            // The first Donate tap, in the drawer, must not yet show the options; the second tap
            // opens them.
            compose.onNodeWithContentDescription("Donate").performScrollTo().performClick()
            compose.onAllNodesWithText("Bitcoin").assertCountEquals(0)
            compose.onNodeWithContentDescription("Donate").performClick()
            mapOf(
                "Donate with Bitcoin" to "https://bitcoin.org/en/", "Donate with PayPal" to "https://www.paypal.com/donate",
                "Buy me a coffee" to "https://www.buymeacoffee.com"
            ).forEach { (button, link) ->
                compose.onNodeWithContentDescription(button).performScrollTo().performClick()
                // nextStartedActivity takes the next intent started from the app, so each click
                // must have started exactly the activity whose data is that link.
                assertEquals(link, shadowOf(app).nextStartedActivity.dataString)
            }
            runBlocking {
                app.settingsRepository.saveLocalSettings(app.settingsRepository.getLocalSettings().copy(hideDonationButton = true))
            }
            // Saving hideDonationButton must remove the options and every Donate text from the
            // screen.
            compose.waitUntil { compose.onAllNodesWithText("Bitcoin").fetchSemanticsNodes().isEmpty() }
            compose.onAllNodesWithText("Donate").assertCountEquals(0)
        }
    }
}
