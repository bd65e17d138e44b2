/*
 * Registers the album detail screen as a typed navigation destination whose route carries a
 * required albumId path segment and an optional album query argument. Callers build a Direction
 * through invoke, which serializes both values into that route. When the screen is shown, argsFrom
 * rebuilds NavArgs from a Bundle or SavedStateHandle. Content then resolves MainViewModel from the
 * built dependencies and hands it, with the arguments, to AlbumDetailScreen.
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

import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.presentation.navtype.albumNavType
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail.AlbumDetailScreen

object AlbumDetailScreenDestination : TypedDestination<AlbumDetailScreenDestination.NavArgs> {

    override val baseRoute: String = "album_detail_screen"

    /**
     * albumId sits in the path, so a route without it cannot match; album is a query parameter and
     * may be left out.
     */
    override val route: String = baseRoute +
            "/{albumId}?album={album}"

    /**
     * For example, albumId "42" yields "album_detail_screen/" plus the serialized "42", followed
     * by "?album=" and whatever albumNavType produces for the album, including for null.
     */
    operator fun invoke(
        albumId: String,
        album: Album? = null,
    ): Direction = Direction(
        "$baseRoute/${DestinationsStringNavType.serializeValue("albumId", albumId)}" +
                "?album=${albumNavType.serializeValue(album)}",
    )

    /**
     * Delegates to the other invoke, so both entry points share one route format.
     */
    override operator fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        AlbumDetailScreenDestination(
            albumId = albumId,
            album = album,
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("albumId") {
                type = DestinationsStringNavType
            },
            navArgument("album") {
                type = albumNavType
                // Being nullable with a null default lets navigation succeed when no album is
                // passed.
                nullable = true
                defaultValue = null
            }
        )

    data class NavArgs(
        val albumId: String,
        val album: Album? = null,
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        // Destructuring depends on the declaration order of NavArgs, albumId first and album
        // second.
        val (albumId, album) = navArgs
        AlbumDetailScreen(
            destinationsNavigator = destinationsNavigator,
            albumId = albumId,
            album = album,
            mainViewModel = dependencyContainer.require<MainViewModel>(),
        )
    }

    /**
     * A missing albumId throws, while a missing album simply becomes null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        albumId = DestinationsStringNavType.safeGet(bundle, "albumId")
            ?: throw RuntimeException("'albumId' argument is mandatory, but was not present!"),
        album = albumNavType.safeGet(bundle, "album"),
    )

    /**
     * Uses the same rules as the Bundle overload, reading from saved state instead.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        albumId = DestinationsStringNavType.get(savedStateHandle, "albumId")
            ?: throw RuntimeException("'albumId' argument is mandatory, but was not present!"),
        album = albumNavType.get(savedStateHandle, "album"),
    )
}
