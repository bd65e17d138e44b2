/*
 * Shows the app's Compose UI inside the theme chosen in the local settings. A spinner covers the
 * screen until the auth view model first stops loading. From then on a navigation host is shown,
 * and it is rebuilt whenever the session flips between null and non-null. The four view models
 * come from the application's factory, are scoped to this activity and are handed to every
 * destination of the graph.
 */
package luci.sixsixsix.powerampache2

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import luci.sixsixsix.powerampache2.presentation.NavGraphs
import luci.sixsixsix.powerampache2.presentation.destinations.LoginScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.MainContentScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreenViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.ui.theme.PowerAmpache2Theme

/**
 * The launcher activity: the login route while nobody is logged in, else the main screen; the view models that
 * destinations require() are registered in the nav host's dependencies container.
 */
class MainActivity : ComponentActivity() {
    /**
     * A getter, so the factory is read from the application when each view model delegate first
     * resolves; viewModels keeps one instance per activity, so it survives configuration changes.
     */
    private val factory get() = (application as PowerAmpache2Application).viewModelFactory
    private val authViewModel: AuthViewModel by viewModels { factory }
    private val mainViewModel: MainViewModel by viewModels { factory }
    private val settingsViewModel: SettingsViewModel by viewModels { factory }
    private val homeScreenViewModel: HomeScreenViewModel by viewModels { factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Both flows are collected only while the lifecycle is at least started.
            val settings by settingsViewModel.localSettingsStateFlow.collectAsStateWithLifecycle()
            val authState by authViewModel.state.collectAsStateWithLifecycle()
            // the kept session is checked once at start; later logins keep the login screen shown
            var sessionChecked by rememberSaveable { mutableStateOf(false) }
            // The effect restarts on each change of isLoading. The first time isLoading is false
            // the flag latches to true, and nothing sets it back. rememberSaveable keeps the flag
            // across recreation, so the spinner does not return.
            LaunchedEffect(authState.isLoading) { if (!authState.isLoading) sessionChecked = true }
            PowerAmpache2Theme(settings.theme) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    if (!sessionChecked) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    } else {
                        val isLoggedIn = authState.session != null
                        // key drops everything remembered inside it, the nav controller and its
                        // back stack included, when isLoggedIn changes, so a fresh back stack
                        // starts at the new start route.
                        key(isLoggedIn) {
                            DestinationsNavHost(
                                navGraph = NavGraphs.root,
                                startRoute = if (isLoggedIn) MainContentScreenDestination else LoginScreenDestination,
                                dependenciesContainerBuilder = {
                                    dependency(mainViewModel)
                                    dependency(authViewModel)
                                    dependency(settingsViewModel)
                                    dependency(homeScreenViewModel)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
