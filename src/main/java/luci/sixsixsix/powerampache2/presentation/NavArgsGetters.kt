/*
 * Maps a navigation-arguments class to the destination that can decode it, from either a
 * SavedStateHandle or a NavBackStackEntry. The reified extensions take the class of T at the call
 * site and pass it to the matching non-reified function. That function finds the destination whose
 * NavArgs class equals it and calls that destination's argsFrom on the container. Both lookup
 * tables list the same ten destinations, and a class found in neither makes the call throw
 * IllegalStateException.
 */
package luci.sixsixsix.powerampache2.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import luci.sixsixsix.powerampache2.presentation.destinations.AboutScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreen2Destination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistsScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ResultsListViewDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SettingsScreenContentDestination

/**
 * Reads the navigation arguments of type [T] from this [SavedStateHandle]
 */
inline fun <reified T> SavedStateHandle.navArgs(): T {
    // T is reified, which is why the function is inline, so T::class.java is known at the call
    // site. A ViewModel can write handle.navArgs<AlbumDetailScreenDestination.NavArgs>() and get
    // the album detail arguments without naming the class twice.
    return navArgs<T>(T::class.java, this)
}

/**
 * Reads the navigation arguments of type [T] from this [NavBackStackEntry]
 */
inline fun <reified T> NavBackStackEntry.navArgs(): T {
    // This does the same as the SavedStateHandle version but reads from the back stack entry's
    // arguments.
    return navArgs<T>(T::class.java, this)
}

/**
 * Classes are matched by equality, not by subtype, so only the exact NavArgs classes listed below
 * are accepted. The result is cast to T without any runtime check of the generic type.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
    return when (argsClass) {
// Example: argsClass is AlbumDetailScreenDestination.NavArgs::class.java. It fails this branch and
// the five after it by equality, then matches the AlbumDetailScreenDestination branch, which
// decodes the handle. Passing String::class.java reaches else and throws.
AlbumsScreenDestination.NavArgs::class.java -> AlbumsScreenDestination.argsFrom(argsContainer)
ArtistsScreenDestination.NavArgs::class.java -> ArtistsScreenDestination.argsFrom(argsContainer)
ArtistsScreenContentDestination.NavArgs::class.java -> ArtistsScreenContentDestination.argsFrom(argsContainer)
ResultsListViewDestination.NavArgs::class.java -> ResultsListViewDestination.argsFrom(argsContainer)
AboutScreenContentDestination.NavArgs::class.java -> AboutScreenContentDestination.argsFrom(argsContainer)
SettingsScreenContentDestination.NavArgs::class.java -> SettingsScreenContentDestination.argsFrom(argsContainer)
AlbumDetailScreenDestination.NavArgs::class.java -> AlbumDetailScreenDestination.argsFrom(argsContainer)
ArtistDetailScreenDestination.NavArgs::class.java -> ArtistDetailScreenDestination.argsFrom(argsContainer)
ArtistDetailScreen2Destination.NavArgs::class.java -> ArtistDetailScreen2Destination.argsFrom(argsContainer)
PlaylistDetailScreenDestination.NavArgs::class.java -> PlaylistDetailScreenDestination.argsFrom(argsContainer)
        else -> throw IllegalStateException("Class $argsClass is not a navigation arguments class!")
    } as T
}

/**
 * This mirrors the SavedStateHandle lookup. A destination added to only one of the two tables
 * makes lookups from the other container type throw.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
    return when (argsClass) {
AlbumsScreenDestination.NavArgs::class.java -> AlbumsScreenDestination.argsFrom(argsContainer)
ArtistsScreenDestination.NavArgs::class.java -> ArtistsScreenDestination.argsFrom(argsContainer)
ArtistsScreenContentDestination.NavArgs::class.java -> ArtistsScreenContentDestination.argsFrom(argsContainer)
ResultsListViewDestination.NavArgs::class.java -> ResultsListViewDestination.argsFrom(argsContainer)
AboutScreenContentDestination.NavArgs::class.java -> AboutScreenContentDestination.argsFrom(argsContainer)
SettingsScreenContentDestination.NavArgs::class.java -> SettingsScreenContentDestination.argsFrom(argsContainer)
AlbumDetailScreenDestination.NavArgs::class.java -> AlbumDetailScreenDestination.argsFrom(argsContainer)
ArtistDetailScreenDestination.NavArgs::class.java -> ArtistDetailScreenDestination.argsFrom(argsContainer)
ArtistDetailScreen2Destination.NavArgs::class.java -> ArtistDetailScreen2Destination.argsFrom(argsContainer)
PlaylistDetailScreenDestination.NavArgs::class.java -> PlaylistDetailScreenDestination.argsFrom(argsContainer)
        else -> throw IllegalStateException("Class $argsClass is not a navigation arguments class!")
    } as T
}
