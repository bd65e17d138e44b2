/*
 * Describes a results-list screen as a navigation route that carries three boolean flags as path
 * segments. Directions are built by serialising those flags in a fixed order, and the flags are
 * read back from either a Bundle or a SavedStateHandle. Content takes the flags from navArgs and
 * pulls every list and click callback from the dependency container. The nav host must therefore
 * register all of them before this destination is shown.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.search.screens.ResultsListView

object ResultsListViewDestination : TypedDestination<ResultsListViewDestination.NavArgs> {

    override val baseRoute: String = "results_list_view"

    /**
     * The placeholder order must match the segment order written by the three-flag invoke, and
     * each placeholder name must match an entry in arguments, or the flags will not be parsed back
     * into the right fields.
     */
    override val route: String = baseRoute + "/{swipeToRefreshEnabled}/{isLoading}/{isRefreshing}"

    /**
     * Destructures NavArgs and delegates to the three-flag overload, so both ways of navigating
     * produce the same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(swipeToRefreshEnabled, isLoading, isRefreshing)
    }

    operator fun invoke(
        swipeToRefreshEnabled: Boolean,
        isLoading: Boolean,
        isRefreshing: Boolean
    ): Direction {
        // For example, invoke(true, false, false) yields the base route followed by three
        // serialised segments in the order swipeToRefreshEnabled, isLoading, isRefreshing.
        return Direction(
            route = baseRoute +
                    "/${DestinationsBooleanNavType.serializeValue(swipeToRefreshEnabled)}" +
                    "/${DestinationsBooleanNavType.serializeValue(isLoading)}" +
                    "/${DestinationsBooleanNavType.serializeValue(isRefreshing)}"
        )
    }

    /**
     * The getter builds a new list on each access, and the boolean nav type lets navigation turn
     * each path segment back into a Boolean.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("swipeToRefreshEnabled") { type = DestinationsBooleanNavType },
        navArgument("isLoading") { type = DestinationsBooleanNavType },
        navArgument("isRefreshing") { type = DestinationsBooleanNavType }
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependenciesContainer = buildDependencies()
        // Destructuring follows the NavArgs constructor order, so reordering its fields would
        // silently swap these flags.
        val (swipeToRefreshEnabled, isLoading, isRefreshing) = navArgs

        // the lists and callbacks are all supplied as dependencies of the nav host
        ResultsListView(
            songsList = dependenciesContainer.require(),
            albumList = dependenciesContainer.require(),
            artistList = dependenciesContainer.require(),
            internetUrlList = dependenciesContainer.require(),
            swipeToRefreshEnabled = swipeToRefreshEnabled,
            isLoading = isLoading,
            isRefreshing = isRefreshing,
            onSongClick = dependenciesContainer.require(),
            onFavSongClick = dependenciesContainer.require(),
            onAlbumClick = dependenciesContainer.require(),
            onArtistClick = dependenciesContainer.require(),
            onPlaylistClick = dependenciesContainer.require(),
            onInternetUrlClick = dependenciesContainer.require(),
            onNetworkedArtistClick = dependenciesContainer.require()
    )

    }

    /**
     * A null bundle or an absent key makes safeGet return null, which becomes a RuntimeException
     * naming that argument; no flag has a default value.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            swipeToRefreshEnabled = DestinationsBooleanNavType.safeGet(bundle, "swipeToRefreshEnabled")
                ?: throw RuntimeException("'swipeToRefreshEnabled' argument is mandatory, but was not present!"),
            isLoading = DestinationsBooleanNavType.safeGet(bundle, "isLoading")
                ?: throw RuntimeException("'isLoading' argument is mandatory, but was not present!"),
            isRefreshing = DestinationsBooleanNavType.safeGet(bundle, "isRefreshing")
                ?: throw RuntimeException("'isRefreshing' argument is mandatory, but was not present!"),
        )
    }

    /**
     * Applies the same mandatory-argument rule as the Bundle overload, reading from a
     * SavedStateHandle instead.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            swipeToRefreshEnabled = DestinationsBooleanNavType.get(savedStateHandle, "swipeToRefreshEnabled")
                ?: throw RuntimeException("'swipeToRefreshEnabled' argument is mandatory, but was not present!"),
            isLoading = DestinationsBooleanNavType.get(savedStateHandle, "isLoading")
                ?: throw RuntimeException("'isLoading' argument is mandatory, but was not present!"),
            isRefreshing = DestinationsBooleanNavType.get(savedStateHandle, "isRefreshing")
                ?: throw RuntimeException("'isRefreshing' argument is mandatory, but was not present!"),
        )
    }

    /**
     * The field order fixes both the component order used by destructuring in Content and the
     * order of the invoke arguments.
     */
    data class NavArgs(
        val swipeToRefreshEnabled: Boolean,
        val isLoading: Boolean,
        val isRefreshing: Boolean
    )
}
