package luci.sixsixsix.powerampache2.domain.utils

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import luci.sixsixsix.powerampache2.domain.models.settings.PlayerBufferSettings

/**
 * Settings kept in SharedPreferences rather than in the database: the player's advanced settings
 * (read by PlayerManager when it builds the player) and the sleep timer's wait-for-song-end flag.
 */
class SharedPreferencesManager(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _playerBufferSettings = MutableStateFlow(readPlayerBufferSettings())
    val playerBufferSettings: StateFlow<PlayerBufferSettings> = _playerBufferSettings.asStateFlow()

    private val _sleepTimerWaitSongEnd = MutableStateFlow(prefs.getBoolean(KEY_SLEEP_TIMER_WAIT_SONG_END, false))
    val sleepTimerWaitSongEnd: StateFlow<Boolean> = _sleepTimerWaitSongEnd.asStateFlow()

    /** Seconds. */
    fun setBackBuffer(value: Int) = putInt(KEY_BACK_BUFFER, value)
    /** Seconds. */
    fun setMinBuffer(value: Int) = putInt(KEY_MIN_BUFFER, value)
    /** Seconds. */
    fun setMaxBuffer(value: Int) = putInt(KEY_MAX_BUFFER, value)
    /** Seconds. */
    fun setBufferForPlayback(value: Int) = putInt(KEY_BUFFER_FOR_PLAYBACK, value)
    /** Seconds. */
    fun setBufferForPlaybackAfterRebuffer(value: Int) = putInt(KEY_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER, value)
    /** MB. */
    fun setCache(value: Int) = putInt(KEY_CACHE, value)
    /** Bytes. */
    fun setTargetBufferBytes(value: Int) = putInt(KEY_TARGET_BUFFER_BYTES, value)
    fun setUseOkHttpPlayer(value: Boolean) = putBoolean(KEY_USE_OKHTTP, value)
    fun setPrioritizeTimeOverSizeThresholds(value: Boolean) = putBoolean(KEY_PRIORITIZE_TIME_OVER_SIZE, value)

    /** Puts every player setting back to its default. */
    fun resetPlayerBufferSettings() {
        prefs.edit()
            .remove(KEY_BACK_BUFFER)
            .remove(KEY_MIN_BUFFER)
            .remove(KEY_MAX_BUFFER)
            .remove(KEY_BUFFER_FOR_PLAYBACK)
            .remove(KEY_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER)
            .remove(KEY_CACHE)
            .remove(KEY_TARGET_BUFFER_BYTES)
            .remove(KEY_USE_OKHTTP)
            .remove(KEY_PRIORITIZE_TIME_OVER_SIZE)
            .apply()
        _playerBufferSettings.value = readPlayerBufferSettings()
    }

    fun setSleepTimerWaitSongEnd(wait: Boolean) {
        prefs.edit().putBoolean(KEY_SLEEP_TIMER_WAIT_SONG_END, wait).apply()
        _sleepTimerWaitSongEnd.value = wait
    }

    private fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
        _playerBufferSettings.value = readPlayerBufferSettings()
    }

    private fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
        _playerBufferSettings.value = readPlayerBufferSettings()
    }

    private fun readPlayerBufferSettings() = PlayerBufferSettings(
        backBuffer = prefs.getInt(KEY_BACK_BUFFER, PlayerBufferSettings.DEFAULT_BACK_BUFFER),
        minBuffer = prefs.getInt(KEY_MIN_BUFFER, PlayerBufferSettings.DEFAULT_MIN_BUFFER),
        maxBuffer = prefs.getInt(KEY_MAX_BUFFER, PlayerBufferSettings.DEFAULT_MAX_BUFFER),
        bufferForPlayback = prefs.getInt(KEY_BUFFER_FOR_PLAYBACK, PlayerBufferSettings.DEFAULT_BUFFER_FOR_PLAYBACK),
        bufferForPlaybackAfterRebuffer = prefs.getInt(
            KEY_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER,
            PlayerBufferSettings.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER
        ),
        cache = prefs.getInt(KEY_CACHE, PlayerBufferSettings.DEFAULT_CACHE_MB),
        targetBufferBytes = prefs.getInt(KEY_TARGET_BUFFER_BYTES, PlayerBufferSettings.DEFAULT_TARGET_BUFFER_BYTES),
        isUseOkHttpPlayer = prefs.getBoolean(KEY_USE_OKHTTP, PlayerBufferSettings.DEFAULT_USE_OKHTTP),
        isPrioritizeTimeOverSizeThresholds = prefs.getBoolean(
            KEY_PRIORITIZE_TIME_OVER_SIZE,
            PlayerBufferSettings.DEFAULT_PRIORITIZE_TIME_OVER_SIZE
        )
    )

    companion object {
        private const val PREFS_NAME = "luci.sixsixsix.powerampache2.player_settings"
        private const val KEY_BACK_BUFFER = "backBuffer"
        private const val KEY_MIN_BUFFER = "minBuffer"
        private const val KEY_MAX_BUFFER = "maxBuffer"
        private const val KEY_BUFFER_FOR_PLAYBACK = "bufferForPlayback"
        private const val KEY_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER = "bufferForPlaybackAfterRebuffer"
        private const val KEY_CACHE = "cache"
        private const val KEY_TARGET_BUFFER_BYTES = "targetBufferBytes"
        private const val KEY_USE_OKHTTP = "isUseOkHttpPlayer"
        private const val KEY_PRIORITIZE_TIME_OVER_SIZE = "isPrioritizeTimeOverSizeThresholds"
        private const val KEY_SLEEP_TIMER_WAIT_SONG_END = "sleepTimerWaitSongEnd"
    }
}
