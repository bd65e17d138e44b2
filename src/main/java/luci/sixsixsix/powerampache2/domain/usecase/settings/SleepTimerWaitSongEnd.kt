package luci.sixsixsix.powerampache2.domain.usecase.settings

import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager

/** Whether the sleep timer, when it goes off, lets the current song finish before pausing. */
class SleepTimerWaitSongEnd(private val sharedPreferencesManager: SharedPreferencesManager) {
    val flow = sharedPreferencesManager.sleepTimerWaitSongEnd

    operator fun invoke() = flow.value

}
