package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import luci.sixsixsix.powerampache2.domain.models.settings.PlayerBufferSettings

/**
 * The player's advanced settings (buffers in seconds, cache in MB, target buffer in bytes) and the
 * folder songs are downloaded to, null for the app's own storage.
 */
data class PlayerSettingsState(
    val bufferSettings: PlayerBufferSettings = PlayerBufferSettings(),
    val customDownloadLocation: Uri? = null
)
