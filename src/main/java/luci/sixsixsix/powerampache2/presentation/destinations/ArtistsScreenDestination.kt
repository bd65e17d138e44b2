/*
 * Defines the navigation destination for the artists screen, whose only argument is an optional
 * `gridPerRow` query parameter that defaults to 3. `invoke` builds the route, `arguments` declares
 * the parameter's type and default, the `argsFrom` overloads restore it from a `Bundle` or
 * `SavedStateHandle`, and `Content` passes it with the navigator to `ArtistsScreen`.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.artists.ArtistsScreen

object ArtistsScreenDestination : TypedDestination<ArtistsScreenDestination.NavArgs> {

    override val baseRoute = "artists_screen"

    /**
     * Because `gridPerRow` is a query parameter, the bare `"artists_screen"` still matches this
     * route and receives the default 3.
     */
    override val route = "$baseRoute?gridPerRow={gridPerRow}"

    override fun invoke(navArgs: NavArgs): Direction = invoke(
        navArgs.gridPerRow,
    )

    /**
     * Calling this with no argument still writes `gridPerRow=3` into the route, so the value is
     * explicit rather than left to the graph default.
     */
    operator fun invoke(
        gridPerRow: Int = 3,
    ): Direction = Direction(
        route = baseRoute +
            "?gridPerRow=${DestinationsIntNavType.serializeValue(gridPerRow)}"
    )

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("gridPerRow") {
                type = DestinationsIntNavType
                defaultValue = 3
            },
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // The single-element destructuring takes `NavArgs.component1`, which is `gridPerRow`.
        val (gridPerRow) = navArgs
        ArtistsScreen(
            destinationsNavigator,
            gridPerRow,
        )
    }

    /**
     * Throws if `gridPerRow` is absent instead of using 3. This relies on the declared default
     * having been put into the bundle.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            gridPerRow = DestinationsIntNavType.safeGet(bundle, "gridPerRow")
                ?: throw RuntimeException("'gridPerRow' argument is not mandatory and not nullable but was not present!"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            gridPerRow = DestinationsIntNavType.get(savedStateHandle, "gridPerRow")
                ?: throw RuntimeException("'gridPerRow' argument is not mandatory and not nullable but was not present!"),
        )
    }

    /**
     * This default must stay equal to the one in `invoke` and `arguments`.
     */
    data class NavArgs(
        val gridPerRow: Int = 3,
    )
}
