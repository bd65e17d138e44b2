package luci.sixsixsix.powerampache2.domain.common

/**
 * The plugins are separate apps, found by package name. Requests to the lyrics and info plugins
 * go to their ContentProvider (authority "<package>.provider"); the Auto plugin talks by broadcast.
 *
 * Lyrics:  content://<LYRICS_PLUGIN_PACKAGE>.provider/lyrics?title=&artist=&album=
 *          -> one row, column [COLUMN_LYRICS] (plain text), or no row when none is found.
 * Song info: content://<INFO_PLUGIN_PACKAGE>.provider/song?title=&artist=&album=&mbId=
 *          -> one row with the [SONG_COLUMNS] columns.
 * Artist info: content://<INFO_PLUGIN_PACKAGE>.provider/artist?id=&artist=&mbId=
 *          -> one row with the [ARTIST_COLUMNS] columns.
 *
 * Auto plugin, by broadcast:
 *  - plugin -> app: action [AUTO_ACTION_REQUEST], package of this app, extras [AUTO_EXTRA_REQUEST]
 *    (one of the AUTO_REQUEST_* values), [AUTO_EXTRA_ID] (album or artist id), [AUTO_EXTRA_QUERY],
 *    [AUTO_EXTRA_OFFSET].
 *  - app -> plugin: action [AUTO_ACTION_DATA], package [AUTO_PLUGIN_PACKAGE], extras
 *    [AUTO_EXTRA_DATA_TYPE] (one of the AUTO_DATA_* values), [AUTO_EXTRA_ID] (the request's id,
 *    when it had one) and [AUTO_EXTRA_JSON] (the albums, songs or playlists as a Gson JSON array).
 */
object PluginConstants {
    const val LYRICS_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.lyricsplugin"
    const val INFO_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.infoplugin"
    const val CHROMECAST_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.chromecastplugin"
    const val AUTO_PLUGIN_PACKAGE = "luci.sixsixsix.powerampache2.autoplugin"

    fun providerAuthority(pluginPackage: String) = "$pluginPackage.provider"

    const val LYRICS_PATH = "lyrics"
    const val SONG_INFO_PATH = "song"
    const val ARTIST_INFO_PATH = "artist"

    const val PARAM_ID = "id"
    const val PARAM_TITLE = "title"
    const val PARAM_ARTIST = "artist"
    const val PARAM_ALBUM = "album"
    const val PARAM_MB_ID = "mbId"

    const val COLUMN_LYRICS = "lyrics"

    const val COLUMN_TITLE = "title"
    const val COLUMN_ARTIST_NAME = "artistName"
    const val COLUMN_ALBUM_NAME = "albumName"
    const val COLUMN_DESCRIPTION = "description"
    const val COLUMN_IMAGE_URL = "imageUrl"
    const val COLUMN_LISTENERS = "listeners"
    const val COLUMN_PLAY_COUNT = "playCount"
    const val COLUMN_URL = "url"
    const val COLUMN_ID = "id"

    val SONG_COLUMNS = arrayOf(
        COLUMN_TITLE, COLUMN_ARTIST_NAME, COLUMN_ALBUM_NAME, COLUMN_DESCRIPTION,
        COLUMN_IMAGE_URL, COLUMN_LISTENERS, COLUMN_PLAY_COUNT, COLUMN_URL
    )
    val ARTIST_COLUMNS = arrayOf(
        COLUMN_ID, COLUMN_ARTIST_NAME, COLUMN_DESCRIPTION, COLUMN_IMAGE_URL,
        COLUMN_LISTENERS, COLUMN_PLAY_COUNT, COLUMN_URL
    )

    const val AUTO_ACTION_REQUEST = "luci.sixsixsix.powerampache2.plugin.auto.REQUEST"
    const val AUTO_ACTION_DATA = "luci.sixsixsix.powerampache2.plugin.auto.DATA"
    const val AUTO_EXTRA_REQUEST = "request"
    const val AUTO_EXTRA_ID = "id"
    const val AUTO_EXTRA_QUERY = "query"
    const val AUTO_EXTRA_OFFSET = "offset"
    const val AUTO_EXTRA_DATA_TYPE = "type"
    const val AUTO_EXTRA_JSON = "json"

    /** The plugin asks for albums (optionally a search [AUTO_EXTRA_QUERY] and [AUTO_EXTRA_OFFSET]). */
    const val AUTO_REQUEST_ALBUMS = "albums"
    /** The plugin asks for the songs of album [AUTO_EXTRA_ID]. */
    const val AUTO_REQUEST_ALBUM_SONGS = "album_songs"
    /** The plugin asks for the albums of artist [AUTO_EXTRA_ID]. */
    const val AUTO_REQUEST_ARTIST_ALBUMS = "artist_albums"
    /** The plugin asks for its home lists again (recent, favourite, highest albums, playlists). */
    const val AUTO_REQUEST_HOME = "home"

    const val AUTO_DATA_ALBUMS = "albums"
    const val AUTO_DATA_ALBUM_SONGS = "album_songs"
    const val AUTO_DATA_ARTIST_ALBUMS = "artist_albums"
    const val AUTO_DATA_RECENT_ALBUMS = "recent_albums"
    const val AUTO_DATA_FAVOURITE_ALBUMS = "favourite_albums"
    const val AUTO_DATA_HIGHEST_ALBUMS = "highest_albums"
    const val AUTO_DATA_PLAYLISTS = "playlists"
}
