/*
 * Makes the home screen a navigation destination with no arguments. It hands the screen the
 * scope's navigator plus a home view model and an auth view model from the scope's dependencies.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreen
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreenViewModel

object HomeScreenDestination : DirectionDestination {

    override val baseRoute = "home_screen"

    override val route = baseRoute

    /**
     * Calling the object returns the object itself as the Direction to navigate to.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // The auth view model's type comes from the HomeScreen parameter it fills, not from a type
        // argument.
        HomeScreen(
            navigator = destinationsNavigator,
            viewModel = dependencyContainer.require<HomeScreenViewModel>(),
            authViewModel = dependencyContainer.require(),
        )
    }
}
