/*
 * Declares the navigation destination for the playlist detail screen, which carries one Playlist
 * argument inside the route path. Callers build a Direction by serializing the playlist through
 * playlistNavType and appending it to the base route. On arrival, both argsFrom overloads read it
 * back under the same "playlist" key and throw if it is missing. Content then renders
 * PlaylistDetailScreen with that playlist and a view model resolved from the dependency container.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.navtype.playlistNavType
import luci.sixsixsix.powerampache2.presentation.screens_detail.playlist_detail.PlaylistDetailScreen

object PlaylistDetailScreenDestination : TypedDestination<PlaylistDetailScreenDestination.NavArgs> {

    override val baseRoute = "playlist_detail_screen"
    /**
     * The {playlist} placeholder must use the same key as the arguments list and both argsFrom
     * readers, or the value would not be found.
     */
    override val route = "${baseRoute}/" +
                         "{playlist}"

    override fun argsFrom(bundle: Bundle?) = NavArgs(
        playlist = playlistNavType.safeGet(bundle, "playlist") ?: run { throw RuntimeException("'playlist' argument is mandatory, but was not present!") }
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle) = NavArgs(
        playlist = playlistNavType.get(savedStateHandle, "playlist") ?: run { throw RuntimeException("'playlist' argument is mandatory, but was not present!") }
    )

    override fun invoke(navArgs: NavArgs): Direction {
        return invoke(
            playlist = navArgs.playlist
        )
    }

    /**
     * The result is the base route, a slash, then the serialized playlist text, which fills the
     * single {playlist} segment of route.
     */
    operator fun invoke(playlist: Playlist): Direction = Direction(
        baseRoute +
        "/${playlistNavType.serializeValue(playlist)}"
    )

    data class NavArgs(
        val playlist: Playlist,
    )

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("playlist") {
            type = playlistNavType
        },
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val (playlist) = navArgs
        PlaylistDetailScreen(
            navigator = destinationsNavigator,
            playlist = playlist,
            mainVM = dependencyContainer.require()
        )
    }
}
