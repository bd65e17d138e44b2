package luci.sixsixsix.powerampache2.domain.models.settings

/**
 * The player's advanced settings. The buffer durations are in SECONDS (as the settings sliders show
 * them); PlayerManager converts them to milliseconds. [cache] is in MB, [targetBufferBytes] in bytes.
 */
data class PlayerBufferSettings(
    val backBuffer: Int = DEFAULT_BACK_BUFFER,
    val minBuffer: Int = DEFAULT_MIN_BUFFER,
    val maxBuffer: Int = DEFAULT_MAX_BUFFER,
    val bufferForPlayback: Int = DEFAULT_BUFFER_FOR_PLAYBACK,
    val bufferForPlaybackAfterRebuffer: Int = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER,
    val cache: Int = DEFAULT_CACHE_MB,
    val targetBufferBytes: Int = DEFAULT_TARGET_BUFFER_BYTES,
    val isUseOkHttpPlayer: Boolean = DEFAULT_USE_OKHTTP,
    val isPrioritizeTimeOverSizeThresholds: Boolean = DEFAULT_PRIORITIZE_TIME_OVER_SIZE
) {
    companion object {
        const val DEFAULT_BACK_BUFFER = 30
        const val DEFAULT_MIN_BUFFER = 30
        const val DEFAULT_MAX_BUFFER = 120
        const val DEFAULT_BUFFER_FOR_PLAYBACK = 3
        const val DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER = 5
        const val DEFAULT_CACHE_MB = 100
        const val DEFAULT_TARGET_BUFFER_BYTES = 20 * 1024 * 1024
        const val DEFAULT_USE_OKHTTP = false
        const val DEFAULT_PRIORITIZE_TIME_OVER_SIZE = false
    }
}
