/*
 * Launches MainActivity under Robolectric against the server whose url withStub passes in, and can
 * install plugins and log in first. It then waits for the screen to settle and writes the
 * semantics tree as text and the window's pixels as a PNG. The order of steps matters. Plugins are
 * installed before the launch, the login form must be showing before logging in, and both captures
 * follow waitForIdle so they show the settled screen.
 */
package luci.sixsixsix.powerampache2

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: MainActivity under Robolectric with the Ampache stand-in running; what the screen
 * shows is left in target/start (screen.txt, screen.png). With -Dstart.login=true it logs in to the stand-in first;
 * with -Dstart.plugins=true the plugin apps' stand-ins are installed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppStart {
    /**
     * An empty rule starts no activity, so the test can set properties and install plugins before
     * it launches MainActivity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        withStub { url ->
            System.getProperty(ERROR_LOG_URL) ?: System.setProperty(ERROR_LOG_URL, "$url/errorlog")
            if (System.getProperty("start.plugins") == "true") installPlugins()
            val scenario = ActivityScenario.launch(MainActivity::class.java)
            compose.waitForTag("login_button")
            if (System.getProperty("start.login") == "true") {
                compose.logIn(url, "demo", "demopass")
                compose.waitForTag("main_content_screen")
                // Loading placeholders can still be on screen after main_content_screen appears,
                // so the test waits up to 20 seconds until no loading_shimmer node is left.
                compose.waitUntil(20_000) { compose.onAllNodesWithTag("loading_shimmer").fetchSemanticsNodes().isEmpty() }
            }
            compose.waitForIdle()
            val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }
            // useUnmergedTree lists every node instead of merged ones, and Int.MAX_VALUE as the
            // depth prints the whole tree.
            File(out, "screen.txt").writeText(compose.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
            scenario.onActivity {
                val view = it.window.decorView
                // With the xhdpi qualifier of two pixels per dp, the 360 by 740 dp screen gives a
                // decor view of about 720 by 1480 pixels; NATIVE graphics mode is what makes draw
                // put real pixels into the bitmap.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // PNG is lossless, so the quality argument of 100 changes nothing.
                File(out, "screen.png").outputStream().use { png -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, png) }
            }
            println("Ampache stand-in at $url; the screen is in ${out.canonicalPath}")
        }
    }
}
