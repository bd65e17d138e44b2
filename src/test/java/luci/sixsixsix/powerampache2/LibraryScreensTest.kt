/*
 * Logs in through MainActivity and walks its library tabs and its drawer. The rule launches the
 * activity before each test, so every test starts on the login screen. Each tab must show one
 * known item from the server's catalog. A drawer entry must open its screen, and a back press must
 * return to the main screen with the drawer closed.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun eachTabShowsTheServersCatalogAndATapOpensTheAlbum() {
        withStub { url ->
            compose.waitForTag("login_button")
            compose.logIn(url, "demo", "demopass")
            compose.waitForTag("main_content_screen")
            compose.waitForText("Highest rated")
            // Each tab is scrolled into view before the click, since the tab row may not fit the
            // default screen, and one known name from that tab's list is awaited.
            mapOf("albums" to "Morning Fog", "artists" to "Neon Harbour", "playlists" to "Road Trip", "songs" to "Arrival")
                .forEach { (tab, name) ->
                    compose.onNodeWithTag("tab_$tab").performScrollTo().performClick()
                    compose.waitForText(name)
                }
            compose.onNodeWithTag("tab_albums").performScrollTo().performClick()
            compose.open("Morning Fog", "Haze")
        }
    }

    @Test
    fun aDrawerEntryOpensItsScreenAndTheDrawerIsClosedOnReturn() {
        withStub { url ->
            compose.waitForTag("login_button")
            compose.logIn(url, "demo", "demopass")
            compose.waitForTag("main_content_screen")
            compose.onNodeWithTag("topbar_menu").performClick()
            compose.onNodeWithTag("drawer_plugins").performClick()
            compose.waitForText("Lyrics plugin")
            // The plugin screen is expected to list four plugins, none of them installed.
            compose.onAllNodesWithText("Not installed").assertCountEquals(4)
            // Goes back through the activity's back dispatcher, as the system back button would,
            // since there is no Back node to click here.
            compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForTag("main_content_screen")
            // After returning, the drawer entry must not be displayed, meaning the drawer was
            // closed.
            compose.onNodeWithTag("drawer_plugins").assertIsNotDisplayed()
        }
    }
}
