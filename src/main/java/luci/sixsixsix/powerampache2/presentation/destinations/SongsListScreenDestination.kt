/*
 * Registers the songs list as a navigation destination with no arguments: the route is a fixed
 * string, and the content builds a dependency container and passes the navigator and the
 * MainViewModel into SongsListScreen.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.songs.SongsListScreen

object SongsListScreenDestination : DirectionDestination {

    /**
     * Returns the object itself as the Direction, so callers navigate with
     * SongsListScreenDestination().
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "songs_list_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        SongsListScreen(
            mainNavigator = destinationsNavigator,
            // the main view model comes from the navigation dependency container
            viewModel = dependencyContainer.require<MainViewModel>(),
        )
    }
}
