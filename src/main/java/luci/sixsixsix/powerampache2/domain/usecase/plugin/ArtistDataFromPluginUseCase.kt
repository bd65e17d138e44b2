package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginArtistData

/**
 * Asks the info plugin about an artist (ArtistDetailState.infoPluginArtist):
 * content://<info plugin>.provider/artist?id=&artist=&mbId= -> PluginConstants.ARTIST_COLUMNS.
 * Returns null when the plugin is missing or knows nothing of the artist.
 */
class ArtistDataFromPluginUseCase(private val context: Context) {
    suspend operator fun invoke(artistId: String, artistName: String, mbId: String = ""): PluginArtistData? =
        queryPlugin(
            context = context,
            pluginPackage = PluginConstants.INFO_PLUGIN_PACKAGE,
            path = PluginConstants.ARTIST_INFO_PATH,
            params = mapOf(
                PluginConstants.PARAM_ID to artistId,
                PluginConstants.PARAM_ARTIST to artistName,
                PluginConstants.PARAM_MB_ID to mbId
            )
        ) { cursor ->
            PluginArtistData(
                id = cursor.stringOrEmpty(PluginConstants.COLUMN_ID).ifBlank { artistId },
                artistName = cursor.stringOrEmpty(PluginConstants.COLUMN_ARTIST_NAME).ifBlank { artistName },
                description = cursor.stringOrEmpty(PluginConstants.COLUMN_DESCRIPTION),
                imageUrl = cursor.stringOrEmpty(PluginConstants.COLUMN_IMAGE_URL),
                listeners = cursor.intOrZero(PluginConstants.COLUMN_LISTENERS),
                playCount = cursor.intOrZero(PluginConstants.COLUMN_PLAY_COUNT),
                url = cursor.stringOrEmpty(PluginConstants.COLUMN_URL)
            )
        }
}
