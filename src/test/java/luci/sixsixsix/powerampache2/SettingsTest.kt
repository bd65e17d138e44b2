/*
 * Robolectric tests of the settings screen on MainActivity, logged in to the Ampache stub through
 * startLoggedIn. One test changes the theme, streaming quality, mono audio and a player slider,
 * then relaunches the activity to check they persisted, then resets the player settings. Another
 * walks through About, Debug logs, the test screen and server preferences. The last checks that
 * error reports reach the stub's /errorlog only when remote logging is on. NATIVE graphics mode
 * lets isDark read real drawn pixels.
 */
package luci.sixsixsix.powerampache2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The settings screen and the screens it opens, through MainActivity on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openSettings() {
        compose.onNodeWithTag("topbar_menu").performClick()
        compose.onNodeWithTag("drawer_settings").performClick()
        compose.waitForText("Appearance")
    }

    /**
     * Scrolls first so that rows past the bottom of the 360 by 740 dp screen set by Config can be
     * clicked.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun isDark(scenario: ActivityScenario<MainActivity>): Boolean {
        // Starts light, so a sample that is never taken counts as not dark.
        var luminance = 1f
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Samples one pixel of the drawn window, centred and 4 px above the bottom; a black
            // pixel gives luminance 0 and reads as dark, and a white one gives 1 and reads as
            // light.
            luminance = Color.luminance(bitmap.getPixel(view.width / 2, view.height - 4))
        }
        return luminance < 0.5f
    }

    @Test
    fun changedSettingsAreKeptAndAppliedAndThePlayersResetRestoresItsDefaults() {
        withStub { url ->
            var scenario = compose.startLoggedIn(url)
            assertTrue(!isDark(scenario))
            openSettings()
            mapOf("Theme" to "Dark", "Streaming quality" to "96 kbps").forEach { (setting, choice) ->
                tap(setting)
                compose.onNodeWithText(choice).performClick()
            }
            tap("Mono audio")
            tap("Advanced player settings")
            // The slider is found by its SetProgress action rather than by text; 300 is set
            // through semantics, and its label should then read 300 seconds.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst().performScrollTo()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(300f) }
            compose.waitForText("300 seconds")
            // Closing and relaunching the activity shows the choices were persisted, not just held
            // on screen.
            scenario.close()
            scenario = ActivityScenario.launch(MainActivity::class.java)
            compose.waitForTag("main_content_screen")
            assertTrue(isDark(scenario))
            openSettings()
            listOf("Dark", "96 kbps").forEach { compose.onNodeWithText(it).assertExists() }
            // Mono audio is checked in the settings repository rather than on screen.
            assertTrue(runBlocking { app.settingsRepository.getLocalSettings() }.isMonoAudioEnabled)
            tap("Advanced player settings")
            compose.waitForText("300 seconds")
            tap("Reset defaults")
            // After the reset, the slider should show the default the test expects, 120 seconds.
            compose.waitForText("120 seconds")
        }
    }

    @Test
    fun aboutDebugLogsTheTestScreenAndServerPreferencesShowTheirData() {
        withStub { url ->
            compose.startLoggedIn(url)
            // Both errors are logged straight through the error handler, first then second.
            listOf("first error", "second error").forEach { app.errorHandler.get().logError(it) }
            openSettings()
            tap("About")
            listOf("Server version: 6.6.0", "App version: 1.0 (1)").forEach { compose.waitForText(it) }
            compose.onNodeWithContentDescription("Back").performClick()
            tap("Debug logs")
            compose.waitForText("first error")
            // A smaller top means higher on screen, so the newer error must be listed above the
            // older one.
            assertTrue(compose.topOf("second error") < compose.topOf("first error"))
            compose.onNodeWithContentDescription("Clear logs").performClick()
            compose.waitForText("No errors logged")
            compose.onNodeWithContentDescription("Test screen").performClick()
            compose.waitForText("Offline songs")
            // Back twice: out of the test screen, then out of the debug logs, back to settings.
            repeat(2) { compose.onNodeWithContentDescription("Back").performClick() }
            tap("Server preferences")
            compose.waitForText("transcode_bitrate")
            // The stub serves system preferences only to users with access 100 or more, so this
            // tab fills only for such a user.
            compose.onNodeWithText("SYSTEM").performClick()
            compose.waitForText("site_title")
        }
    }

    /** Reports go out only with the setting on. */
    @Test
    fun remoteErrorLoggingSendsErrorsToTheServerOnlyWhenOn() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            // Points the app's remote reports at the stub's /errorlog, which keeps each POST body
            // in order of arrival.
            System.setProperty(ERROR_LOG_URL, "$url/errorlog")
            val log = { on: Boolean, message: String ->
                runBlocking {
                    app.settingsRepository.saveLocalSettings(app.settingsRepository.getLocalSettings().copy(enableRemoteLogging = on))
                }
                app.errorHandler.get().logError(message)
            }
            log(false, "not sent")
            // Gives a report from the off state time to arrive, so the final check would catch it.
            Thread.sleep(500)
            log(true, "sent")
            idleUntil { stub.reports().isNotEmpty() }
            // Waits again after the first report so that any extra one is also in before the exact
            // list is compared.
            Thread.sleep(500)
            assertEquals(listOf("sent"), stub.reports())
        }
    }
}
