/*
 * Checks that MainActivity, launched by the rule with nobody logged in, opens on the login screen
 * with its server URL field shown.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensOnTheLoginScreenWhenNobodyIsLoggedIn() {
        compose.waitForTag("login_button")
        compose.onNodeWithTag("login_url").assertIsDisplayed()
    }
}
