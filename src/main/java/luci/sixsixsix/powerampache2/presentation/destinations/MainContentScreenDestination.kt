/*
 * Registers the main content screen as a navigation destination that takes no arguments. When
 * shown, it builds a dependency container and takes the main, auth and settings view models from
 * it by type. It then passes them, with the navigator, to MainContentScreen.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.MainContentScreen
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

object MainContentScreenDestination : DirectionDestination {
    /**
     * Calling the object returns the object itself. With no arguments there is nothing to fill
     * into the route, so the destination is already a complete Direction.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "main_content_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The container is rebuilt on each composition of Content and is read from only through
        // require.
        val dependencyContainer = buildDependencies()
        MainContentScreen(
            destinationsNavigator = destinationsNavigator,
            mainViewModel = dependencyContainer.require<MainViewModel>(),
            authViewModel = dependencyContainer.require<AuthViewModel>(),
            settingsViewModel = dependencyContainer.require<SettingsViewModel>()
        )
    }
}
