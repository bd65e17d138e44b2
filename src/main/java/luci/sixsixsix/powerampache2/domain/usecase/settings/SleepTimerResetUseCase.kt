package luci.sixsixsix.powerampache2.domain.usecase.settings

import luci.sixsixsix.powerampache2.domain.SettingsRepository

/** Cancels the sleep timer and puts its minutes in LocalSettings back to 0. */
class SleepTimerResetUseCase(
    private val settingsRepository: SettingsRepository,
    private val sleepTimerEndTimestampFlow: SleepTimerEndTimestampFlow
) {
    suspend operator fun invoke() {
        sleepTimerEndTimestampFlow.clear()
        val settings = settingsRepository.getLocalSettings()
        if (settings.sleepTimerMinutes != 0L) settingsRepository.saveLocalSettings(settings.copy(sleepTimerMinutes = 0L))
    }
}
