/*
 * Declares the app's single navigation graph: a root graph that starts on
 * MainContentScreenDestination and lists every screen that can be reached by navigating.
 * Navigation to a destination missing from this list fails at runtime, so a new screen needs an
 * entry here as well as its own destination object. The start screen is chosen by startRoute, not
 * by the position in the list, and the start destination must itself be one of the listed
 * destinations, which MainContentScreenDestination is. TestScreenDestination is listed too, so the
 * developer screen is part of the same graph as the user-facing screens.
 */
package luci.sixsixsix.powerampache2.presentation

import luci.sixsixsix.powerampache2.presentation.destinations.AboutScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AmpacheUserPreferencesScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreen2Destination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistsScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.DebugLogsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.HomeScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.LoginScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.MainContentScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.NotificationsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.OfflineSongsMainContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.OfflineSongsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.QueueScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ResultsListViewDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SettingsScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SettingsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SongsListScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.TestScreenDestination

/**
 * An object, so the graph is built once, on first access, and the same instance is shared by every
 * caller.
 */
object NavGraphs {

    /**
     * "root" names this graph itself, not a screen; ArtistDetailScreenDestination and
     * ArtistDetailScreen2Destination are separate destinations and both need their own entry.
     */
    val root = NavGraph(
        route = "root",
        startRoute = MainContentScreenDestination,
        destinations = listOf(
            NotificationsScreenDestination,
            OfflineSongsScreenDestination,
            OfflineSongsMainContentDestination,
            TestScreenDestination,
            PlaylistsScreenDestination,
            AmpacheUserPreferencesScreenDestination,
            PluginsScreenDestination,
            QueueScreenDestination,
            SettingsScreenDestination,
            HomeScreenDestination,
            LoginScreenDestination,
            DebugLogsScreenDestination,
            SongsListScreenDestination,
            MainContentScreenDestination,
            AlbumsScreenDestination,
            ArtistsScreenDestination,
            ArtistsScreenContentDestination,
            ArtistDetailScreen2Destination,
            ArtistDetailScreenDestination,
            AlbumDetailScreenDestination,
            PlaylistDetailScreenDestination,
            ResultsListViewDestination,
            SettingsScreenContentDestination,
            AboutScreenContentDestination
        )
    )
}
