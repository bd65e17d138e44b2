/*
 * Defines the navigation destination that shows the artists list content. The route carries
 * `isLoading` and `isRefreshing` as path segments and `gridPerRow` and `swipeToRefreshEnabled` as
 * query parameters. The operator `invoke` turns values into a `Direction`, and `arguments` tells
 * the nav graph each argument's type and default. Both `argsFrom` overloads rebuild `NavArgs`
 * using the same four keys. `Content` renders `ArtistsScreenContent`, taking the flags from the
 * nav args and the artists data and callbacks from the destination dependencies, so the route
 * placeholders, argument names and lookup keys must all stay identical.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.artists.ArtistsScreenContent

object ArtistsScreenContentDestination : TypedDestination<ArtistsScreenContentDestination.NavArgs> {

    override val baseRoute = "artists_screen_content"

    /**
     * The two booleans are path segments, so every route must carry them. Only the query
     * parameters can be left out and fall back to defaults.
     */
    override val route = "$baseRoute/{isLoading}/{isRefreshing}?gridPerRow={gridPerRow}&swipeToRefreshEnabled={swipeToRefreshEnabled}"

    /**
     * Delegates to the operator `invoke`, so a `NavArgs` instance and the same values passed
     * separately produce the same route.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(
        navArgs.isLoading,
        navArgs.isRefreshing,
        navArgs.gridPerRow,
        navArgs.swipeToRefreshEnabled,
    )

    /**
     * All four values are always serialized. For example, `invoke(true, false)` still writes
     * `gridPerRow` 3 and `swipeToRefreshEnabled` true into the query string.
     */
    operator fun invoke(
        isLoading: Boolean,
        isRefreshing: Boolean,
        gridPerRow: Int = 3,
        swipeToRefreshEnabled: Boolean = true,
    ): Direction = Direction(
        route = baseRoute +
            "/${DestinationsBooleanNavType.serializeValue(isLoading)}" +
            "/${DestinationsBooleanNavType.serializeValue(isRefreshing)}" +
            "?gridPerRow=${DestinationsIntNavType.serializeValue(gridPerRow)}" +
            "&swipeToRefreshEnabled=${DestinationsBooleanNavType.serializeValue(swipeToRefreshEnabled)}"
    )

    /**
     * Each name must match a `{placeholder}` in `route` and a key read in `argsFrom`. The defaults
     * 3 and true must match the `NavArgs` defaults, so a route without a query string resolves to
     * the same values as one built by `invoke`.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isLoading") {
                type = DestinationsBooleanNavType
            },
            navArgument("isRefreshing") {
                type = DestinationsBooleanNavType
            },
            navArgument("gridPerRow") {
                type = DestinationsIntNavType
                defaultValue = 3
            },
            navArgument("swipeToRefreshEnabled") {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // artists, click and event callbacks are provided as destination dependencies
        val dependenciesContainer = buildDependencies()
        // Destructuring follows the order of the `NavArgs` fields. Swapping `isLoading` and
        // `isRefreshing` in `NavArgs` would silently swap them here without a compile error.
        val (isLoading, isRefreshing, gridPerRow, swipeToRefreshEnabled) = navArgs
        // Each `require()` infers its type from the parameter it fills. The caller must therefore
        // register an artists value and two callbacks of exactly those types as destination
        // dependencies.
        ArtistsScreenContent(
            artists = dependenciesContainer.require(),
            isLoading = isLoading,
            isRefreshing = isRefreshing,
            gridPerRow = gridPerRow,
            swipeToRefreshEnabled = swipeToRefreshEnabled,
            onEvent = dependenciesContainer.require(),
            onArtistClick = dependenciesContainer.require(),
        )
    }

    /**
     * A missing key makes `safeGet` yield null, which is turned into a `RuntimeException`. Nothing
     * here falls back to a default. The optional arguments rely on the nav graph having placed
     * their declared defaults in the bundle.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            isLoading = DestinationsBooleanNavType.safeGet(bundle, "isLoading")
                ?: throw RuntimeException("'isLoading' argument is mandatory, but was not present!"),
            isRefreshing = DestinationsBooleanNavType.safeGet(bundle, "isRefreshing")
                ?: throw RuntimeException("'isRefreshing' argument is mandatory, but was not present!"),
            gridPerRow = DestinationsIntNavType.safeGet(bundle, "gridPerRow")
                ?: throw RuntimeException("'gridPerRow' argument is not mandatory and not nullable but was not present!"),
            swipeToRefreshEnabled = DestinationsBooleanNavType.safeGet(bundle, "swipeToRefreshEnabled")
                ?: throw RuntimeException("'swipeToRefreshEnabled' argument is not mandatory and not nullable but was not present!"),
        )
    }

    /**
     * Uses the same keys and the same throw-on-missing rules as the `Bundle` overload, but reads
     * from a `SavedStateHandle`.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            isLoading = DestinationsBooleanNavType.get(savedStateHandle, "isLoading")
                ?: throw RuntimeException("'isLoading' argument is mandatory, but was not present!"),
            isRefreshing = DestinationsBooleanNavType.get(savedStateHandle, "isRefreshing")
                ?: throw RuntimeException("'isRefreshing' argument is mandatory, but was not present!"),
            gridPerRow = DestinationsIntNavType.get(savedStateHandle, "gridPerRow")
                ?: throw RuntimeException("'gridPerRow' argument is not mandatory and not nullable but was not present!"),
            swipeToRefreshEnabled = DestinationsBooleanNavType.get(savedStateHandle, "swipeToRefreshEnabled")
                ?: throw RuntimeException("'swipeToRefreshEnabled' argument is not mandatory and not nullable but was not present!"),
        )
    }

    /**
     * Field order defines the destructuring order used in `Content`. The defaults duplicate those
     * in `invoke` and `arguments`.
     */
    data class NavArgs(
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val gridPerRow: Int = 3,
        val swipeToRefreshEnabled: Boolean = true,
    )
}
