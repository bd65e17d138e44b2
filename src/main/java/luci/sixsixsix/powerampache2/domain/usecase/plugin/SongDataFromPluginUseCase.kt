package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginSongData

/**
 * Asks the info plugin about a song:
 * content://<info plugin>.provider/song?title=&artist=&album=&mbId= -> PluginConstants.SONG_COLUMNS.
 * Returns null when the plugin is missing or knows nothing of the song.
 */
class SongDataFromPluginUseCase(private val context: Context) {
    suspend operator fun invoke(song: Song): PluginSongData? = queryPlugin(
        context = context,
        pluginPackage = PluginConstants.INFO_PLUGIN_PACKAGE,
        path = PluginConstants.SONG_INFO_PATH,
        params = mapOf(
            PluginConstants.PARAM_TITLE to song.title,
            PluginConstants.PARAM_ARTIST to song.artist.name,
            PluginConstants.PARAM_ALBUM to song.album.name,
            PluginConstants.PARAM_MB_ID to song.mbId
        )
    ) { cursor ->
        PluginSongData(
            title = cursor.stringOrEmpty(PluginConstants.COLUMN_TITLE).ifBlank { song.title },
            artistName = cursor.stringOrEmpty(PluginConstants.COLUMN_ARTIST_NAME).ifBlank { song.artist.name },
            albumName = cursor.stringOrEmpty(PluginConstants.COLUMN_ALBUM_NAME),
            description = cursor.stringOrEmpty(PluginConstants.COLUMN_DESCRIPTION),
            imageUrl = cursor.stringOrEmpty(PluginConstants.COLUMN_IMAGE_URL),
            listeners = cursor.intOrZero(PluginConstants.COLUMN_LISTENERS),
            playCount = cursor.intOrZero(PluginConstants.COLUMN_PLAY_COUNT),
            url = cursor.stringOrEmpty(PluginConstants.COLUMN_URL)
        )
    }
}
