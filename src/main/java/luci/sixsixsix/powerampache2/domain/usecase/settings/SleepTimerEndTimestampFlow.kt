package luci.sixsixsix.powerampache2.domain.usecase.settings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.SleepTimerEvent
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
    val endTimestamp: StateFlow<Long> = _endTimestamp.asStateFlow()

    operator fun invoke(): StateFlow<Long> = endTimestamp

    /** Starts (or restarts) the timer to end [minutes] from now; 0 or less cancels it. */
    suspend fun startTimer(minutes: Int) {
        val settings = settingsRepository.getLocalSettings()
        settingsRepository.saveLocalSettings(settings.copy(sleepTimerMinutes = minutes.coerceAtLeast(0).toLong()))
        if (minutes <= 0) {
            clear()
        } else {
            val end = System.currentTimeMillis() + minutes * MILLIS_IN_MINUTE
            _endTimestamp.value = end
            sleepTimerEventBus.post(SleepTimerEvent.Set(end))
        }
    }

    /** Stops the timer without touching the kept minutes (see SleepTimerResetUseCase). */
    fun clear() {
        _endTimestamp.value = 0L
        sleepTimerEventBus.post(SleepTimerEvent.Cancelled)
    }

    /** The end time as "HH:mm", null when no timer runs. */
    fun endTimeString(): String? = format(endTimestamp.value)

    companion object {
        const val MILLIS_IN_MINUTE = 60_000L

        fun format(endTimestamp: Long): String? = if (endTimestamp > 0) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(endTimestamp))
        } else null
    }
}
