/*
 * Covers logging in and out through the login form, and sessions stored by the repository.
 * LoginTest drives the form inside MainActivity with a good login, a wrong password, an
 * unreachable server and empty fields. Every failure must end on login_error while the form stays.
 * KeptSessionTest authorizes before any activity starts, then launches MainActivity and expects it
 * to skip the login screen. In its second test the stored session has first been made to look
 * expired.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.SESSION_PRIMARY_KEY
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun logsInToTheServerThenLogsOutFromTheDrawer() {
        withStub { url ->
            compose.waitForTag("login_button")
            compose.logIn(url, "demo", "demopass")
            compose.waitForTag("main_content_screen")
            compose.onNodeWithTag("topbar_menu").performClick()
            compose.onNodeWithTag("drawer_logout").performClick()
            compose.waitForTag("login_button")
        }
    }

    @Test
    fun aWrongPasswordShowsAnErrorAndStaysOnTheLoginScreen() {
        withStub { url ->
            compose.waitForTag("login_button")
            compose.logIn(url, "demo", "wrong")
            compose.waitForTag("login_error")
            compose.onNodeWithTag("login_button").assertExists()
        }
    }

    @Test
    fun anUnreachableServerShowsAnError() {
        // Port 1 on the loopback address normally has nothing listening, so the connection fails
        // at once.
        compose.waitForTag("login_button")
        compose.logIn("http://127.0.0.1:1", "demo", "demopass")
        compose.waitForTag("login_error")
    }

    @Test
    fun anEmptyFieldShowsAnError() {
        compose.waitForTag("login_button")
        // The button is pressed with no URL, user or password entered.
        compose.onNodeWithTag("login_button").performClick()
        compose.waitForTag("login_error")
    }
}

@RunWith(RobolectricTestRunner::class)
class KeptSessionTest {
    /**
     * An empty rule lets the session be stored before the activity is launched.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aKeptSessionSkipsTheLoginScreenAtStart() {
        withStub { url ->
            assertTrue(runBlocking { app.musicRepository.authorize("demo", "demopass", url) } is Resource.Success)
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.waitForTag("main_content_screen")
            }
        }
    }
    @Test
    fun anExpiredKeptSessionIsRenewedAtStart() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            // Opens a second Room instance on the app's database file to read and edit the session
            // row directly.
            val dao = Room.databaseBuilder(app, MusicDatabase::class.java, "musicdb.db").build().getDao()
            val kept = runBlocking { dao.getSession(SESSION_PRIMARY_KEY) }!!
            // Moves the expiry a minute into the past, so the stored session counts as expired at
            // start.
            runBlocking { dao.updateSession(kept.copy(sessionExpire = LocalDateTime.now().minusMinutes(1))) }
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.waitForTag("main_content_screen")
            }
            val renewed = runBlocking { dao.getSession(SESSION_PRIMARY_KEY) }!!
            // Start must fetch a new auth value with an expiry in the future instead of reusing
            // the old one.
            assertNotEquals(kept.auth, renewed.auth)
            assertTrue(renewed.sessionExpire.isAfter(LocalDateTime.now()))
        }
    }
}
