/*
 * Declares an argument-free settings destination whose route is simply its base route. Content
 * pulls the SettingsViewModel from the dependency container and passes it, with the navigator, to
 * SettingsScreen, so the host must supply that ViewModel.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsScreen
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

object SettingsScreenDestination : DirectionDestination {

    override val baseRoute: String = "settings_screen"

    override val route: String = baseRoute

    /**
     * There are no arguments to encode, so the object itself is returned as the Direction.
     */
    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependenciesContainer = buildDependencies()
                SettingsScreen(destinationsNavigator, dependenciesContainer.require<SettingsViewModel>())
    }
}
