/*
 * Stores the player buffer settings and the sleep timer flag in one SharedPreferences file and
 * mirrors them in StateFlows. Every setter writes through edit, which then rebuilds the whole
 * PlayerBufferSettings from the preferences, so playerBufferSettings follows each write. Keys
 * never written read as the PlayerBufferSettings defaults.
 */
package luci.sixsixsix.powerampache2.domain.utils

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.models.settings.PlayerBufferSettings

/**
 * Kept out of the player keys, so the reset spares it while removing every other key.
 */
private const val KEY_SLEEP_TIMER_WAIT_SONG_END = "sleepTimerWaitSongEnd"

/**
 * Settings kept in SharedPreferences rather than in the database: the player's advanced settings
 * (read by PlayerManager when it builds the player) and the sleep timer's wait-for-song-end flag.
 */
class SharedPreferencesManager(context: Context) {
    private val prefs = context.applicationContext
        .getSharedPreferences("luci.sixsixsix.powerampache2.player_settings", Context.MODE_PRIVATE)

    /**
     * Must come after prefs: property initializers run top to bottom, and readPlayerBufferSettings
     * would find prefs unset otherwise.
     */
    private val _playerBufferSettings = MutableStateFlow(readPlayerBufferSettings())
    val playerBufferSettings: StateFlow<PlayerBufferSettings> = _playerBufferSettings

    private val _sleepTimerWaitSongEnd = MutableStateFlow(prefs.getBoolean(KEY_SLEEP_TIMER_WAIT_SONG_END, false))
    val sleepTimerWaitSongEnd: StateFlow<Boolean> = _sleepTimerWaitSongEnd

    /**
     * Values are stored as given, with no range check; PlayerManager clamps them when it builds
     * the load control.
     */
    fun setBackBuffer(seconds: Int) = edit { putInt("backBuffer", seconds) }
    fun setMinBuffer(seconds: Int) = edit { putInt("minBuffer", seconds) }
    fun setMaxBuffer(seconds: Int) = edit { putInt("maxBuffer", seconds) }
    fun setBufferForPlayback(seconds: Int) = edit { putInt("bufferForPlayback", seconds) }
    fun setBufferForPlaybackAfterRebuffer(seconds: Int) = edit { putInt("bufferForPlaybackAfterRebuffer", seconds) }
    fun setCache(megabytes: Int) = edit { putInt("cache", megabytes) }
    fun setTargetBufferBytes(bytes: Int) = edit { putInt("targetBufferBytes", bytes) }
    fun setUseOkHttpPlayer(value: Boolean) = edit { putBoolean("isUseOkHttpPlayer", value) }
    fun setPrioritizeTimeOverSizeThresholds(value: Boolean) = edit { putBoolean("isPrioritizeTimeOverSizeThresholds", value) }

    /** Puts every player setting back to its default. */
    fun resetPlayerBufferSettings() = edit { (prefs.all.keys - KEY_SLEEP_TIMER_WAIT_SONG_END).forEach { remove(it) } }

    /**
     * The flag's flow is set here because readPlayerBufferSettings, run by edit, does not cover
     * this key.
     */
    fun setSleepTimerWaitSongEnd(wait: Boolean) {
        edit { putBoolean(KEY_SLEEP_TIMER_WAIT_SONG_END, wait) }
        _sleepTimerWaitSongEnd.value = wait
    }

    private fun edit(change: SharedPreferences.Editor.() -> Unit) {
        // apply changes the in-memory preferences at once and writes to disk later, so the re-read
        // on the next line already sees the change.
        prefs.edit().apply(change).apply()
        _playerBufferSettings.value = readPlayerBufferSettings()
    }

    /**
     * with makes the default instance the receiver, so each unset key falls back to its default;
     * for example, maxBuffer reads 120 until setMaxBuffer is called.
     */
    private fun readPlayerBufferSettings() = with(PlayerBufferSettings()) {
        PlayerBufferSettings(
            backBuffer = prefs.getInt("backBuffer", backBuffer),
            minBuffer = prefs.getInt("minBuffer", minBuffer),
            maxBuffer = prefs.getInt("maxBuffer", maxBuffer),
            bufferForPlayback = prefs.getInt("bufferForPlayback", bufferForPlayback),
            bufferForPlaybackAfterRebuffer = prefs.getInt("bufferForPlaybackAfterRebuffer", bufferForPlaybackAfterRebuffer),
            cache = prefs.getInt("cache", cache),
            targetBufferBytes = prefs.getInt("targetBufferBytes", targetBufferBytes),
            isUseOkHttpPlayer = prefs.getBoolean("isUseOkHttpPlayer", isUseOkHttpPlayer),
            isPrioritizeTimeOverSizeThresholds =
                prefs.getBoolean("isPrioritizeTimeOverSizeThresholds", isPrioritizeTimeOverSizeThresholds)
        )
    }
}
