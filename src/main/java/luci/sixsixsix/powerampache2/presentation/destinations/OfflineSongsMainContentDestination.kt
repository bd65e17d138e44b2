/*
 * Registers the offline songs content as a destination with no arguments. It builds a dependency
 * container and takes the main view model and a mutable list state from it. It then passes both,
 * with the navigator, to OfflineSongsMainContent.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.offline.OfflineSongsMainContent

object OfflineSongsMainContentDestination : DirectionDestination {
    operator fun invoke(): Direction = this

    override val baseRoute = "offline_songs_main_content"

    override val route = baseRoute
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // The list state is looked up only as MutableState<*>, so its element type is not checked
        // here. The state registered under that type is the one the content receives.
        OfflineSongsMainContent(
            destinationsNavigator = destinationsNavigator,
            mainViewModel = dependencyContainer.require<MainViewModel>(),
            offlineSongsListState = dependencyContainer.require<MutableState<*>>()
        )
    }
}
