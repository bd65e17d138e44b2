package luci.sixsixsix.powerampache2

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import stubs.AmpacheStub
import java.nio.file.Path

/** Runs [block] with the Ampache stand-in on a free loopback port, given its url. */
fun <T> withStub(block: (url: String) -> T): T {
    val stub = AmpacheStub(0, Path.of(System.getProperty("stub.catalog", "../stubs/catalog.txt")))
    stub.start()
    try {
        return block("http://127.0.0.1:${stub.port()}")
    } finally {
        stub.stop()
    }
}

fun ComposeTestRule.waitForTag(tag: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

/** Types the server url, user and password on the login screen and presses log in. */
fun ComposeTestRule.logIn(url: String, user: String, password: String) {
    onNodeWithTag("login_url").performTextInput(url)
    onNodeWithTag("login_user").performTextInput(user)
    onNodeWithTag("login_password").performTextInput(password)
    onNodeWithTag("login_button").performClick()
}
