package luci.sixsixsix.powerampache2.domain.usecase.settings

import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager

/** Whether the sleep timer, when it goes off, lets the current song finish before pausing. */
class SleepTimerWaitSongEnd(private val sharedPreferencesManager: SharedPreferencesManager) {
    val flow: StateFlow<Boolean> = sharedPreferencesManager.sleepTimerWaitSongEnd

    operator fun invoke(): Boolean = flow.value

    fun setWaitSongEnd(wait: Boolean) = sharedPreferencesManager.setSleepTimerWaitSongEnd(wait)
}
