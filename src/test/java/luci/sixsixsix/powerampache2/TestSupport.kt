package luci.sixsixsix.powerampache2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.ContextCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AmpacheStub
import stubs.AutoPluginStub
import stubs.ChromecastPluginStub
import stubs.InfoPluginStub
import stubs.LyricsPluginStub
import java.time.Duration
import java.nio.file.Path

const val ERROR_LOG_URL = "powerampache2.errorlog.url"

/** The stand-in of the running [withStub]. */
lateinit var stub: AmpacheStub

/** Runs [block] with the Ampache stand-in on a free loopback port, given its url. */
fun <T> withStub(block: (url: String) -> T): T {
    stub = AmpacheStub(0, Path.of(System.getProperty("stub.catalog", "../stubs/catalog.txt")))
    val stub = stub
    stub.start()
    try {
        return block("http://127.0.0.1:${stub.port()}")
    } finally {
        stub.stop()
    }
}

/** The data of the last Success a repository flow sends. */
fun <T> lastSuccess(flow: suspend () -> Flow<Resource<T>>) =
    runBlocking { flow().toList() }.filterIsInstance<Resource.Success<T>>().last()

fun ComposeTestRule.waitForOn(description: String, on: Boolean = true) = waitUntil(10_000) {
    onAllNodes(hasContentDescription(description) and isOn()).fetchSemanticsNodes().isNotEmpty() == on
}

/** Runs the main looper until [done], the clock moved on by [stepMs] each round (by default it stands still). */
fun idleUntil(stepMs: Long = 0, done: () -> Boolean) {
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(10)
    }
    throw AssertionError("the condition was not met")
}

/** Installs the plugin apps' stand-ins (stubs/) into Robolectric's package manager; gives the auto plugin's. */
fun installPlugins(): AutoPluginStub = with(PluginConstants) {
    val packages = shadowOf(app.packageManager)
    listOf(LYRICS_PLUGIN_PACKAGE, INFO_PLUGIN_PACKAGE, CHROMECAST_PLUGIN_PACKAGE, AUTO_PLUGIN_PACKAGE)
        .forEach { packages.installPackage(PackageInfo().apply { packageName = it }) }
    Robolectric.setupContentProvider(LyricsPluginStub::class.java, "$LYRICS_PLUGIN_PACKAGE.provider")
    Robolectric.setupContentProvider(InfoPluginStub::class.java, "$INFO_PLUGIN_PACKAGE.provider")
    val cast = ComponentName(CHROMECAST_PLUGIN_PACKAGE, ChromecastPluginStub::class.java.name)
    packages.addActivityIfNotPresent(cast)
    packages.addIntentFilterForActivity(cast, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    AutoPluginStub().also {
        ContextCompat.registerReceiver(app, it, IntentFilter(AUTO_ACTION_DATA), ContextCompat.RECEIVER_EXPORTED)
    }
}

val app get() = ApplicationProvider.getApplicationContext<PowerAmpache2Application>()

/** Logs in to the stand-in at [url] as the app does, then starts MainActivity on its main screen. */
fun ComposeTestRule.startLoggedIn(url: String): ActivityScenario<MainActivity> {
    runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
    return ActivityScenario.launch(MainActivity::class.java).also { waitForTag("main_content_screen") }
}

fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Taps the first node showing [text] (a list's item), then waits for [waitFor] on the screen it opens. */
fun ComposeTestRule.open(text: String, waitFor: String) {
    onAllNodesWithText(text).onFirst().performClick()
    waitForText(waitFor)
}

/** The top of the first node showing [text]: tells the order of rows. */
fun ComposeTestRule.topOf(text: String) = onAllNodesWithText(text, substring = true).onFirst().getBoundsInRoot().top

fun ComposeTestRule.waitForTag(tag: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

/** Types the server url, user and password on the login screen and presses log in. */
fun ComposeTestRule.logIn(url: String, user: String, password: String) {
    onNodeWithTag("login_url").performTextInput(url)
    onNodeWithTag("login_user").performTextInput(user)
    onNodeWithTag("login_password").performTextInput(password)
    onNodeWithTag("login_button").performClick()
}
