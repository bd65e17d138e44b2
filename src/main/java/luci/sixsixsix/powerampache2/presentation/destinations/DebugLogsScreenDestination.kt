/*
 * Makes the debug logs screen a navigation destination with no arguments. Its content takes the
 * settings view model from the scope's dependencies.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.subscreens.DebugLogsScreen

object DebugLogsScreenDestination : DirectionDestination {

    override val baseRoute = "debug_logs_screen"

    /**
     * With no arguments, the full route is the same as the base route.
     */
    override val route = baseRoute

    /**
     * Calling the object returns the object itself as the Direction to navigate to.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The settings view model below is looked up by its type in this container.
        val dependencyContainer = buildDependencies()
        DebugLogsScreen(
            navigator = destinationsNavigator,
            settingsViewModel = dependencyContainer.require<SettingsViewModel>(),
        )
    }
}
