/*
 * Makes the login screen a navigation destination with no arguments. Its content is built from an
 * auth view model and a settings view model found by type in the scope's dependencies.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.LoginScreen
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

object LoginScreenDestination : DirectionDestination {

    override val baseRoute = "login_screen"

    override val route = baseRoute

    /**
     * Calling the object returns the object itself as the Direction to navigate to.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // LoginScreen receives only the two view models; no navigator is passed to it.
        LoginScreen(
            authViewModel = dependencyContainer.require<AuthViewModel>(),
            settingsViewModel = dependencyContainer.require<SettingsViewModel>(),
        )
    }
}
