/*
 * Defines the navigation destination for ArtistDetailScreen, with a required artistId path segment
 * and an optional Artist object passed as the artist query parameter. Content builds a dependency
 * container and takes a MainViewModel from it, then passes that along with both arguments to the
 * screen. The argsFrom methods rebuild NavArgs from a Bundle or a SavedStateHandle, and only
 * artistId is enforced there. The invoke methods write both values back into a route string.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import luci.sixsixsix.powerampache2.presentation.navtype.artistNavType
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail.ArtistDetailScreen

object ArtistDetailScreenDestination : TypedDestination<ArtistDetailScreenDestination.NavArgs> {
    /**
     * artist is a query parameter rather than a path segment, so the same route serves callers
     * that only know the id.
     */
    override val route: String = "artist_detail_screen/{artistId}?artist={artist}"
    override val baseRoute: String = "artist_detail_screen"
    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("artistId") {
            type = DestinationsStringNavType
        },
        navArgument("artist") {
            type = artistNavType
            // Marking artist nullable with a null default lets the route resolve when no artist
            // value is given, matching the null default in NavArgs.
            nullable = true
            defaultValue = null
        }
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // The MainViewModel comes from the container built here instead of being created by the
        // screen itself.
        val dependencyContainer = buildDependencies()
        val artistId = navArgs.artistId
        val artist = navArgs.artist
        ArtistDetailScreen(
            destinationsNavigator,
            artistId,
            artist,
            mainViewModel = dependencyContainer.require<MainViewModel>()
        )
    }

    data class NavArgs(
        val artistId: String,
        val artist: luci.sixsixsix.powerampache2.domain.models.Artist? = null
    )

    override fun argsFrom(bundle: Bundle?): ArtistDetailScreenDestination.NavArgs {
        return ArtistDetailScreenDestination.NavArgs(
            artistId = bundle.let {
                DestinationsStringNavType.safeGet(it, "artistId") ?: throw RuntimeException("'artistId' argument is mandatory, but was not present!")
            },
            artist = bundle.let {
                // Unlike artistId, an absent artist is not treated as an error; whatever
                // artistNavType returns is passed through unchanged.
                artistNavType.safeGet(it, "artist")
            }
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): ArtistDetailScreenDestination.NavArgs {
        return ArtistDetailScreenDestination.NavArgs(
            artistId = savedStateHandle.let {
                DestinationsStringNavType.get(it, "artistId") ?: throw RuntimeException("'artistId' argument is mandatory, but was not present!")
            },
            artist = savedStateHandle.let {
                artistNavType.get(it, "artist")
            }
        )
    }

    /**
     * The artist query is always appended, even when artist is null. For example, invoke("7")
     * yields "artist_detail_screen/" plus the serialized "7", then "?artist=" plus artistNavType's
     * serialization of null.
     */
    operator fun invoke(artistId: String, artist: luci.sixsixsix.powerampache2.domain.models.Artist?
    = null): Direction = Direction(
        route = "$baseRoute/${DestinationsStringNavType.serializeValue("artistId", artistId)}?artist=${artistNavType.serializeValue(artist)}"
    )

    /**
     * Forwards both fields, so a NavArgs holding an Artist keeps it in the built route.
     */
    override fun invoke(navArgs: ArtistDetailScreenDestination.NavArgs): Direction = invoke(
        artistId = navArgs.artistId,
        artist = navArgs.artist
    )
}
