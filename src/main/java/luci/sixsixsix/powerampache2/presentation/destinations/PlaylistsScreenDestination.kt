/*
 * Registers the playlists list screen as a destination without arguments, so its route is just the
 * base route; Content renders PlaylistsScreen with the navigator.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import luci.sixsixsix.powerampache2.presentation.screens.playlists.PlaylistsScreen

object PlaylistsScreenDestination : DirectionDestination {

    override val baseRoute = "playlists_screen"

    override val route = baseRoute

    /**
     * The object itself serves as the Direction, since nothing is appended to the route.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        PlaylistsScreen(
            navigator = destinationsNavigator
        )
    }
}
