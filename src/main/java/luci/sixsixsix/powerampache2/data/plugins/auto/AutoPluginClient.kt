/*
 * Answers the Android Auto plugin app over broadcasts. start registers a receiver for request
 * intents, onRequestReceived picks a repository call from the request extra, and each result goes
 * back through send as a JSON broadcast aimed at the plugin package. Repository flows are wrapped
 * in filtering flows before sending; for the albums request only successful, non-empty lists are
 * broadcast. All work runs in coroutines on applicationScope through the private launch helper,
 * which logs failures. Home data is pushed once from start and again on each home request.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.usecase.plugin.isPackageInstalled

/** The bridge to the Android Auto plugin app, by broadcasts (protocol in PluginConstants). */
class AutoPluginClient(
    private val albumsRepository: AlbumsRepository,
    private val songsRepository: SongsRepository,
    private val playlistsRepository: PlaylistsRepository,
    private val context: Context,
    private val applicationScope: CoroutineScope
) {
    /**
     * Must be called for any request to be answered. Home data is pushed right away, without
     * waiting for the plugin to ask.
     */
    fun start() {
        // Exported, so the plugin, running as a separate app, can deliver its requests;
        // ContextCompat takes the exported flag on every Android version.
        ContextCompat.registerReceiver(
            context,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A null intent is ignored.
                    intent?.let { onRequestReceived(it) }
                }
            },
            IntentFilter(PluginConstants.AUTO_ACTION_REQUEST),
            ContextCompat.RECEIVER_EXPORTED
        )
        pushHomeData()
    }

    private fun onRequestReceived(intent: Intent) {
        // A missing id becomes "", so the blank checks below drop album-songs and artist-albums
        // requests that lack it.
        val id = intent.getStringExtra(PluginConstants.AUTO_EXTRA_ID) ?: ""
        when (intent.getStringExtra(PluginConstants.AUTO_EXTRA_REQUEST)) {
            // This launch resolves to the private helper below, not to CoroutineScope.launch,
            // because the class is not a scope. A missing query or offset falls back to "" and 0.
            PluginConstants.AUTO_REQUEST_ALBUMS -> launch {
                val albums = albumsRepository.getAlbums(
                    query = intent.getStringExtra(PluginConstants.AUTO_EXTRA_QUERY) ?: "",
                    offset = intent.getIntExtra(PluginConstants.AUTO_EXTRA_OFFSET, 0)
                )
                // AlbumsNonEmptyFlow drops empty lists, so a result with no albums sends no
                // broadcast at all, and each non-empty emission is sent separately.
                AlbumsNonEmptyFlow(successfulAlbums(albums))
                    .collect { send(PluginConstants.AUTO_DATA_ALBUMS, it) }
            }
            // The reply carries the same id so the plugin can match it to its request; a blank id
            // launches nothing.
            PluginConstants.AUTO_REQUEST_ALBUM_SONGS -> if (id.isNotBlank()) launch {
                AlbumSongsNonEmptyFlow(
                    AlbumSongsMapFlow(
                        AlbumSongsFilterFlow(songsRepository.getSongsFromAlbum(id))
                    )
                ).collect { send(PluginConstants.AUTO_DATA_ALBUM_SONGS, it, id) }
            }
            PluginConstants.AUTO_REQUEST_ARTIST_ALBUMS -> if (id.isNotBlank()) launch {
                ArtistAlbumsNonEmptyFlow(ArtistAlbumsMapFlow(ArtistAlbumsFilterFlow(albumsRepository.getAlbumsFromArtist(id))))
                    .collect { send(PluginConstants.AUTO_DATA_ARTIST_ALBUMS, it, id) }
            }
            // Runs the whole push again, including the installed check.
            PluginConstants.AUTO_REQUEST_HOME -> pushHomeData()
            else -> L.w("auto plugin: unknown request", intent.action ?: "")
        }
    }

    private fun pushHomeData() {
        // Nothing is queried when isPackageInstalled reports the plugin package missing.
        if (!isPackageInstalled(context, PluginConstants.AUTO_PLUGIN_PACKAGE)) return
        // Four independent coroutines, so the four broadcasts can arrive in any order, and a
        // failure in one does not stop the others.
        launch {
            // this is the client, the block's receiver, handed to the collectors.
            successfulAlbums(albumsRepository.getRecentAlbums())
                .collect(NonEmptyRecentAlbumsCollector(RecentAlbumsToPluginCollector(this)))
        }
        launch {
            NonEmptyFavouriteAlbumsFlow(successfulAlbums(albumsRepository.getFavouriteAlbums()))
                .collect(FavouriteAlbumsToPluginCollector(this))
        }
        launch {
            NonEmptyHighestAlbumsFlow(successfulAlbums(albumsRepository.getHighestRatedAlbums()))
                .collect(HighestAlbumsToPluginCollector(this))
        }
        launch {
            // Only Success values are kept, then unwrapped to their list before the non-empty
            // check.
            val playlists = playlistsRepository.getPlaylists().filterIsInstance<Resource.Success<List<Playlist>>>()
            NonEmptyPlaylistsFlow(playlists.map { it.data }).collect(PlaylistsToPluginCollector(this))
        }
    }

    fun sendRecentAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_RECENT_ALBUMS, albums)

    fun sendFavouriteAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_FAVOURITE_ALBUMS, albums)

    fun sendHighestAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_HIGHEST_ALBUMS, albums)

    fun sendPlaylistsToPlugin(playlists: List<Playlist>) = send(PluginConstants.AUTO_DATA_PLAYLISTS, playlists)

    /**
     * setPackage limits delivery to the plugin app. The list is serialised as a JSON array, and
     * the id extra is added only for replies to a specific item.
     */
    private fun send(type: String, data: List<Any>, id: String? = null) = context.sendBroadcast(
        Intent(PluginConstants.AUTO_ACTION_DATA)
            .setPackage(PluginConstants.AUTO_PLUGIN_PACKAGE)
            .putExtra(PluginConstants.AUTO_EXTRA_DATA_TYPE, type)
            .putExtra(PluginConstants.AUTO_EXTRA_JSON, Gson().toJson(data))
            .apply { id?.let { putExtra(PluginConstants.AUTO_EXTRA_ID, it) } }
    )

    /**
     * Any exception thrown by the block is caught by runCatching and logged, so it never reaches
     * applicationScope.
     */
    private fun launch(block: suspend AutoPluginClient.() -> Unit) = applicationScope.launch {
        runCatching { block() }.onFailure { L.e(it) }
    }

    /**
     * Filtering comes first, so AlbumsMapFlow only ever receives Success values.
     */
    private fun successfulAlbums(flow: Flow<Resource<List<Album>>>) = AlbumsMapFlow(AlbumsFilterFlow(flow))
}
