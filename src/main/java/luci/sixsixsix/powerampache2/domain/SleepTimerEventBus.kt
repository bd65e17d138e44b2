package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the sleep timer's end times from SleepTimerEndTimestampFlow to MusicController. */
class SleepTimerEventBus {
    /** Epoch milliseconds the timer ends at, 0 when it is cancelled (also after it went off). */
    val events = MutableSharedFlow<Long>(extraBufferCapacity = 16)
}
