/*
 * Defines the navigation destination for ArtistDetailScreen2, which takes a single required string
 * argument, artistId, carried as a path segment. The route template and arguments list tell the
 * navigation graph how to parse that segment. The two argsFrom methods rebuild NavArgs from a
 * Bundle or a SavedStateHandle. The invoke overloads do the reverse, serializing artistId into the
 * base route to produce a Direction.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object ArtistDetailScreen2Destination : TypedDestination<ArtistDetailScreen2Destination.NavArgs> {
    /**
     * The {artistId} placeholder must match the name given to navArgument below, or the argument
     * would not be found when parsing the route.
     */
    override val route: String = "artist_detail_screen2/{artistId}"
    override val baseRoute: String = "artist_detail_screen2"
    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("artistId") {
            type = DestinationsStringNavType
        }
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val artistId = navArgs.artistId
        luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail.ArtistDetailScreen2(
            destinationsNavigator, artistId
        )
    }

    data class NavArgs(
        val artistId: String
    )

    override fun argsFrom(bundle: Bundle?): ArtistDetailScreen2Destination.NavArgs {
        return ArtistDetailScreen2Destination.NavArgs(
            artistId = bundle.let {
                // A missing artistId throws a RuntimeException instead of falling back to a
                // default, since NavArgs has no default for it.
                DestinationsStringNavType.safeGet(it, "artistId") ?: throw RuntimeException("'artistId' argument is mandatory, but was not present!")
            }
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): ArtistDetailScreen2Destination.NavArgs {
        return ArtistDetailScreen2Destination.NavArgs(
            artistId = savedStateHandle.let {
                DestinationsStringNavType.get(it, "artistId") ?: throw RuntimeException("'artistId' argument is mandatory, but was not present!")
            }
        )
    }

    /**
     * For example, invoke("42") gives "artist_detail_screen2/" followed by whatever
     * DestinationsStringNavType.serializeValue returns for "42".
     */
    operator fun invoke(artistId: String): Direction = Direction(
        route = "$baseRoute/${DestinationsStringNavType.serializeValue("artistId", artistId)}"
    )

    override fun invoke(navArgs: ArtistDetailScreen2Destination.NavArgs): Direction = invoke(
        artistId = navArgs.artistId
    )
}
