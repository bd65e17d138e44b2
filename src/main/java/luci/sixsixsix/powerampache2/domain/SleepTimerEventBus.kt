package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** What happens to the sleep timer: set to end at a time, or cancelled (also after it went off). */
sealed interface SleepTimerEvent {
    /** The timer runs until [endTimestamp] (epoch milliseconds). */
    data class Set(val endTimestamp: Long) : SleepTimerEvent
    data object Cancelled : SleepTimerEvent
}

/**
 * Carries sleep-timer events from the settings use cases to MusicController, which arms or disarms
 * its countdown on them.
 */
class SleepTimerEventBus {
    private val _events = MutableSharedFlow<SleepTimerEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<SleepTimerEvent> = _events.asSharedFlow()

    fun post(event: SleepTimerEvent) {
        _events.tryEmit(event)
    }
}
