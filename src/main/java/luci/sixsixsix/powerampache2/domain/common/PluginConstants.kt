package luci.sixsixsix.powerampache2.domain.common

/**
 * The plugin apps, found by package name. The Auto plugin broadcasts [AUTO_ACTION_REQUEST] (an
 * AUTO_REQUEST_* value and its extras); the app answers with [AUTO_ACTION_DATA] (an AUTO_DATA_* type,
 * the request's [AUTO_EXTRA_ID] and the items as a Gson JSON array in [AUTO_EXTRA_JSON]).
 */
object PluginConstants {
    const val LYRICS_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.lyricsplugin"
    const val INFO_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.infoplugin"
    const val CHROMECAST_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.chromecastplugin"
    const val AUTO_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.autoplugin"

    const val AUTO_ACTION_REQUEST = "luci.sixsixsix.powerampache2.plugin.auto.REQUEST"
    const val AUTO_ACTION_DATA = "luci.sixsixsix.powerampache2.plugin.auto.DATA"
    const val AUTO_EXTRA_REQUEST = "request"
    const val AUTO_EXTRA_ID = "id"
    const val AUTO_EXTRA_QUERY = "query"
    const val AUTO_EXTRA_OFFSET = "offset"
    const val AUTO_EXTRA_DATA_TYPE = "type"
    const val AUTO_EXTRA_JSON = "json"

    const val AUTO_REQUEST_ALBUMS = "albums"
    const val AUTO_REQUEST_ALBUM_SONGS = "album_songs"
    const val AUTO_REQUEST_ARTIST_ALBUMS = "artist_albums"
    const val AUTO_REQUEST_HOME = "home"

    const val AUTO_DATA_ALBUMS = "albums"
    const val AUTO_DATA_ALBUM_SONGS = "album_songs"
    const val AUTO_DATA_ARTIST_ALBUMS = "artist_albums"
    const val AUTO_DATA_RECENT_ALBUMS = "recent_albums"
    const val AUTO_DATA_FAVOURITE_ALBUMS = "favourite_albums"
    const val AUTO_DATA_HIGHEST_ALBUMS = "highest_albums"
    const val AUTO_DATA_PLAYLISTS = "playlists"
}
