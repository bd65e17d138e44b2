package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.models.Song

/**
 * Asks the lyrics plugin for the lyrics of a song:
 * content://<lyrics plugin>.provider/lyrics?title=&artist=&album= -> column "lyrics".
 * Returns null when the plugin is missing or has none.
 */
class LyricsFromPluginUseCase(private val context: Context) {
    suspend operator fun invoke(song: Song): String? = invoke(
        title = song.title,
        artist = song.artist.name,
        album = song.album.name
    )

    suspend operator fun invoke(title: String, artist: String, album: String): String? = queryPlugin(
        context = context,
        pluginPackage = PluginConstants.LYRICS_PLUGIN_PACKAGE,
        path = PluginConstants.LYRICS_PATH,
        params = mapOf(
            PluginConstants.PARAM_TITLE to title,
            PluginConstants.PARAM_ARTIST to artist,
            PluginConstants.PARAM_ALBUM to album
        )
    ) { cursor -> cursor.stringOrEmpty(PluginConstants.COLUMN_LYRICS) }?.takeIf { it.isNotBlank() }
}
