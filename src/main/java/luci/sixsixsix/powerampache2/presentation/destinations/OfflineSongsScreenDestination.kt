/*
 * Registers the offline songs screen as a destination with no arguments. On display it takes the
 * main view model from the built container and passes it, with the navigator, to
 * OfflineSongsScreen.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.offline.OfflineSongsScreen

object OfflineSongsScreenDestination : DirectionDestination {
    operator fun invoke(): Direction = this

    override val baseRoute = "offline_songs_screen"

    override val route = baseRoute
    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Only the main view model is read from this container, unlike the offline content
        // destination, which also takes a list state.
        val dependencyContainer = buildDependencies()
        OfflineSongsScreen(destinationsNavigator = destinationsNavigator, mainViewModel = dependencyContainer.require<MainViewModel>())
    }
}
