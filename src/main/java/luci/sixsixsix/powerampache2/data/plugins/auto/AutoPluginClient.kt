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
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.plugin.isPackageInstalled

/**
 * The bridge to the Android Auto plugin app (package PluginConstants.AUTO_PLUGIN_PACKAGE).
 * The plugin asks by broadcasting PluginConstants.AUTO_ACTION_REQUEST to this app; the answers,
 * and the home lists pushed by [pushHomeData], go back as PluginConstants.AUTO_ACTION_DATA
 * broadcasts to the plugin's package with the data as a Gson JSON array (protocol in
 * PluginConstants). [start] registers the request receiver and pushes the home lists once.
 */
class AutoPluginClient(
    private val albumsRepository: AlbumsRepository,
    private val songsRepository: SongsRepository,
    private val playlistsRepository: PlaylistsRepository,
    private val context: Context,
    private val applicationScope: CoroutineScope
) {
    private val gson = Gson()
    private var isStarted = false

    private val requestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { onRequestReceived(it) }
        }
    }

    /** Starts listening to the plugin's requests and sends it the home lists. Safe to call again. */
    @Synchronized
    fun start() {
        if (isStarted) return
        isStarted = true
        ContextCompat.registerReceiver(
            context,
            requestReceiver,
            IntentFilter(PluginConstants.AUTO_ACTION_REQUEST),
            ContextCompat.RECEIVER_EXPORTED
        )
        pushHomeData()
    }

    @Synchronized
    fun stop() {
        if (!isStarted) return
        isStarted = false
        context.unregisterReceiver(requestReceiver)
    }

    /** Handles one request broadcast of the plugin (see PluginConstants.AUTO_REQUEST_*). */
    fun onRequestReceived(intent: Intent) {
        val id = intent.getStringExtra(PluginConstants.AUTO_EXTRA_ID) ?: ""
        when (intent.getStringExtra(PluginConstants.AUTO_EXTRA_REQUEST)) {
            PluginConstants.AUTO_REQUEST_ALBUMS -> onAlbumsRequestReceived(
                query = intent.getStringExtra(PluginConstants.AUTO_EXTRA_QUERY) ?: "",
                offset = intent.getIntExtra(PluginConstants.AUTO_EXTRA_OFFSET, 0)
            )
            PluginConstants.AUTO_REQUEST_ALBUM_SONGS -> if (id.isNotBlank()) onAlbumSongsRequestReceived(id)
            PluginConstants.AUTO_REQUEST_ARTIST_ALBUMS -> if (id.isNotBlank()) onArtistAlbumsRequestReceived(id)
            PluginConstants.AUTO_REQUEST_HOME -> pushHomeData()
            else -> L.w("auto plugin: unknown request", intent.action ?: "")
        }
    }

    /** Answers with the albums (a search when [query] is not blank); nothing when there are none. */
    fun onAlbumsRequestReceived(query: String = "", offset: Int = 0) = applicationScope.launch {
        try {
            AutoPluginClientOnAlbumsRequestReceivedFilter2(
                AlbumsMapFlow(
                    AutoPluginClientOnAlbumsRequestReceivedFilter1(
                        albumsRepository.getAlbums(fetchRemote = true, query = query, offset = offset)
                    )
                )
            ).collect { albums -> send(PluginConstants.AUTO_DATA_ALBUMS, albums) }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /** Answers with the songs of album [albumId], as fetched from the server. */
    fun onAlbumSongsRequestReceived(albumId: String) = applicationScope.launch {
        try {
            AutoPluginClientOnAlbumSongsRequestReceivedFilter2(
                AutoPluginClientOnAlbumSongsRequestReceivedMap1(
                    AutoPluginClientOnAlbumSongsRequestReceivedFilter1(
                        songsRepository.getSongsFromAlbum(albumId, fetchRemote = true)
                    )
                )
            ).collect { songs -> sendSongs(PluginConstants.AUTO_DATA_ALBUM_SONGS, albumId, songs) }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /** Answers with the albums of artist [artistId]. */
    fun onArtistAlbumsRequestReceived(artistId: String) = applicationScope.launch {
        try {
            ArtistAlbumsNonEmptyFlow(
                ArtistAlbumsMapFlow(
                    ArtistAlbumsFilterFlow(albumsRepository.getAlbumsFromArtist(artistId, fetchRemote = true))
                )
            ).collect { albums -> send(PluginConstants.AUTO_DATA_ARTIST_ALBUMS, albums, artistId) }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Pushes the recent, favourite and highest rated albums and the playlists to the plugin, when
     * it is installed. Call it again after a login, so the plugin gets the new user's lists.
     */
    fun pushHomeData() {
        if (!isPackageInstalled(context, PluginConstants.AUTO_PLUGIN_PACKAGE)) return
        applicationScope.launch {
            try {
                successfulAlbums(albumsRepository.getRecentAlbums())
                    .collect(NonEmptyRecentAlbumsCollector(RecentAlbumsToPluginCollector(this@AutoPluginClient)))
            } catch (e: Exception) {
                L.e(e)
            }
        }
        applicationScope.launch {
            try {
                NonEmptyFavouriteAlbumsFlow(successfulAlbums(albumsRepository.getFavouriteAlbums()))
                    .collect(FavouriteAlbumsToPluginCollector(this@AutoPluginClient))
            } catch (e: Exception) {
                L.e(e)
            }
        }
        applicationScope.launch {
            try {
                NonEmptyHighestAlbumsFlow(successfulAlbums(albumsRepository.getHighestRatedAlbums()))
                    .collect(HighestAlbumsToPluginCollector(this@AutoPluginClient))
            } catch (e: Exception) {
                L.e(e)
            }
        }
        applicationScope.launch {
            try {
                val playlists = playlistsRepository.getPlaylists(fetchRemote = true)
                    .filterIsInstance<Resource.Success<List<Playlist>>>()
                    .map { it.data }
                NonEmptyPlaylistsFlow(playlists).collect(PlaylistsToPluginCollector(this@AutoPluginClient))
            } catch (e: Exception) {
                L.e(e)
            }
        }
    }

    fun sendRecentAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_RECENT_ALBUMS, albums)

    fun sendFavouriteAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_FAVOURITE_ALBUMS, albums)

    fun sendHighestAlbumsToPlugin(albums: List<Album>) = send(PluginConstants.AUTO_DATA_HIGHEST_ALBUMS, albums)

    fun sendPlaylistsToPlugin(playlists: List<Playlist>) = send(PluginConstants.AUTO_DATA_PLAYLISTS, playlists)

    private fun sendSongs(type: String, id: String, songs: List<Song>) = send(type, songs, id)

    private fun send(type: String, data: List<Any>, id: String? = null) {
        val intent = Intent(PluginConstants.AUTO_ACTION_DATA).apply {
            setPackage(PluginConstants.AUTO_PLUGIN_PACKAGE)
            putExtra(PluginConstants.AUTO_EXTRA_DATA_TYPE, type)
            id?.let { putExtra(PluginConstants.AUTO_EXTRA_ID, it) }
            putExtra(PluginConstants.AUTO_EXTRA_JSON, gson.toJson(data))
        }
        context.sendBroadcast(intent)
    }

    private fun successfulAlbums(flow: Flow<Resource<List<Album>>>) = AlbumsMapFlow(AutoPluginClientOnAlbumsRequestReceivedFilter1(flow))
}
