/*
 * Draws the login form in a scrolling column: three text fields, an error line, a progress
 * indicator and a login button. The form reads AuthViewModel's state. The spinner therefore shows
 * both during the automatic login at start-up and during a login request, and the error line shows
 * whatever error the state holds. Each field keeps its own text inside loginField and returns it
 * on every recomposition. The button passes the three current texts to login, which rejects blank
 * ones with an error.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.ComposableSingletonsLoginButtonKt
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

/** It does not navigate: the activity shows the main screen once the auth state holds a session. */
@Composable
fun LoginScreen(
    authViewModel: AuthViewModel,
    settingsViewModel: SettingsViewModel
) {
    // The state is collected only while the lifecycle is at least started, and each new AuthState
    // recomposes the form.
    val state by authViewModel.state.collectAsStateWithLifecycle()
    Surface(modifier = Modifier.fillMaxSize()) {
        // The column scrolls so that the button stays reachable when the keyboard or a small
        // screen leaves too little height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
        ) {
            Text(
                text = "Power Ampache 2",
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // Each call sits at its own composable position, so each field gets its own saved
            // text. The three results are read fresh on every recomposition.
            val serverUrl = loginField("Server URL", "login_url", KeyboardType.Uri)
            val username = loginField("User name", "login_user", KeyboardType.Text)
            val password = loginField("Password", "login_password", KeyboardType.Password)
            // The error line is shown only while the state holds an error. login clears the error
            // when a request starts, and sets a new one for blank fields or a failed login.
            state.error?.let { error ->
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("login_error")
                )
            }
            if (state.isLoading) {
                CircularProgressIndicator()
            }
            Button(
                onClick = { authViewModel.login(serverUrl, username, password) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_button")
            ) {
                ComposableSingletonsLoginButtonKt.loginButtonContent()
            }
        }
    }
}

/** Shows a field and returns its text; a password field hides it and ends the form (Done). */
@Composable
private fun loginField(label: String, tag: String, keyboardType: KeyboardType): String {
    // rememberSaveable keeps the typed text across configuration changes and saved-state
    // restoration.
    var value by rememberSaveable { mutableStateOf("") }
    // Only the password field is masked and offers Done; the other two fields offer Next.
    val isPassword = keyboardType == KeyboardType.Password
    OutlinedTextField(
        value = value,
        onValueChange = { value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = if (isPassword) ImeAction.Done else ImeAction.Next
        ),
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag)
    )
    // Every edit changes value and causes a recomposition, so the caller gets the field's current
    // text back.
    return value
}
