package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings

/** The local settings of the current user (LocalSettingsEntity) and the server-side user preferences. */
interface SettingsRepository {
    val settingsLiveData: Flow<LocalSettings>
    val offlineModeFlow: Flow<Boolean>
    suspend fun getLocalSettings(username: String? = null): LocalSettings
    suspend fun saveLocalSettings(localSettings: LocalSettings)

    /** The server's user preferences (name to value), or its system preferences when [system] is true. */
    suspend fun getAmpachePreferences(system: Boolean): Resource<List<Pair<String, String>>>
}
