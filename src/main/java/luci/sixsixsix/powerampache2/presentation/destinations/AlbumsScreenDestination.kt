/*
 * Registers the albums screen as a typed navigation destination with two optional integer query
 * arguments, gridItemsRow and minGridItemsRow, both defaulting to 2. invoke writes them into the
 * route as query parameters. The argument list gives the navigation library the same defaults, and
 * argsFrom reads the values back from a Bundle or SavedStateHandle. Content passes them on to
 * AlbumsScreen.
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

import luci.sixsixsix.powerampache2.presentation.screens.albums.AlbumsScreen

object AlbumsScreenDestination : TypedDestination<AlbumsScreenDestination.NavArgs> {

    override val baseRoute: String = "albums_screen"

    /**
     * Both values are query parameters, so the bare "albums_screen" route still matches and the
     * declared defaults fill them in.
     */
    override val route: String = baseRoute +
            "?gridItemsRow={gridItemsRow}" +
            "&minGridItemsRow={minGridItemsRow}"

    /**
     * For example, invoke(gridItemsRow = 3) builds
     * "albums_screen?gridItemsRow=3&minGridItemsRow=2".
     */
    operator fun invoke(
        gridItemsRow: Int = 2,
        minGridItemsRow: Int = 2,
    ): Direction = Direction(
        "$baseRoute?gridItemsRow=${DestinationsIntNavType.serializeValue(gridItemsRow)}" +
                "&minGridItemsRow=${DestinationsIntNavType.serializeValue(minGridItemsRow)}",
    )

    override operator fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        AlbumsScreenDestination(
            gridItemsRow = gridItemsRow,
            minGridItemsRow = minGridItemsRow,
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("gridItemsRow") {
                type = DestinationsIntNavType
                // This default must match the 2 used in NavArgs and invoke, so that an omitted
                // parameter and NavArgs() agree.
                defaultValue = 2
            },
            navArgument("minGridItemsRow") {
                type = DestinationsIntNavType
                defaultValue = 2
            }
        )

    data class NavArgs(
        val gridItemsRow: Int = 2,
        val minGridItemsRow: Int = 2,
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Destructuring follows the declaration order of NavArgs, so reordering its fields would
        // swap the two values.
        val (gridItemsRow, minGridItemsRow) = navArgs
        AlbumsScreen(
            destinationsNavigator = destinationsNavigator,
            gridItemsRow = gridItemsRow,
            minGridItemsRow = minGridItemsRow,
        )
    }

    /**
     * A null from safeGet throws instead of falling back to the NavArgs default of 2, so the
     * values must come through the registered navigation defaults.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        gridItemsRow = DestinationsIntNavType.safeGet(bundle, "gridItemsRow")
            ?: throw RuntimeException("'gridItemsRow' argument is not mandatory and not nullable but was not present!"),
        minGridItemsRow = DestinationsIntNavType.safeGet(bundle, "minGridItemsRow")
            ?: throw RuntimeException("'minGridItemsRow' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Uses the same rules as the Bundle overload, reading from saved state.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        gridItemsRow = DestinationsIntNavType.get(savedStateHandle, "gridItemsRow")
            ?: throw RuntimeException("'gridItemsRow' argument is not mandatory and not nullable but was not present!"),
        minGridItemsRow = DestinationsIntNavType.get(savedStateHandle, "minGridItemsRow")
            ?: throw RuntimeException("'minGridItemsRow' argument is not mandatory and not nullable but was not present!"),
    )
}
