package luci.sixsixsix.powerampache2.domain.models.settings

/**
 * The player's advanced settings, with their defaults. Buffer durations are in SECONDS (as the
 * settings sliders show them); [cache] is in MB, [targetBufferBytes] in bytes.
 */
data class PlayerBufferSettings(
    val backBuffer: Int = 30,
    val minBuffer: Int = 30,
    val maxBuffer: Int = 120,
    val bufferForPlayback: Int = 3,
    val bufferForPlaybackAfterRebuffer: Int = 5,
    val cache: Int = 100,
    val targetBufferBytes: Int = 20 * 1024 * 1024,
    val isUseOkHttpPlayer: Boolean = false,
    val isPrioritizeTimeOverSizeThresholds: Boolean = false
)
