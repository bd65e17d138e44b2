package luci.sixsixsix.powerampache2.domain.usecase.settings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.SleepTimerEventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time the sleep timer ends (epoch milliseconds, 0 when no timer runs). Starting the timer keeps
 * its minutes in LocalSettings.sleepTimerMinutes and tells MusicController through the event bus.
 */
class SleepTimerEndTimestampFlow(
    private val settingsRepository: SettingsRepository,
    private val sleepTimerEventBus: SleepTimerEventBus
) {
    private val _endTimestamp = MutableStateFlow(0L)
    val endTimestamp: StateFlow<Long> = _endTimestamp

    /** Starts (or restarts) the timer to end [minutes] from now; 0 or less cancels it. */
    suspend fun startTimer(minutes: Int) {
        val mins = minutes.coerceAtLeast(0)
        settingsRepository.saveLocalSettings(settingsRepository.getLocalSettings().copy(sleepTimerMinutes = mins.toLong()))
        setEndTimestamp(if (mins > 0) System.currentTimeMillis() + mins * 60_000L else 0L)
    }

    /** Stops the timer without touching the kept minutes (see SleepTimerResetUseCase). */
    fun clear() = setEndTimestamp(0L)

    private fun setEndTimestamp(end: Long) {
        _endTimestamp.value = end
        sleepTimerEventBus.events.tryEmit(end)
    }

    fun endTimeString() = format(endTimestamp.value)

    companion object {
        /** The end time as "HH:mm", null when no timer runs. */
        fun format(endTimestamp: Long): String? =
            if (endTimestamp > 0) SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(endTimestamp)) else null
    }
}
