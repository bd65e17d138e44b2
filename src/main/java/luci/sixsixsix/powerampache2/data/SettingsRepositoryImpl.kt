package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettings
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettingsEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings

/** The settings are kept per user name (LocalSettingsEntity.username) of the logged-in user. */
@OptIn(ExperimentalCoroutinesApi::class)
class SettingsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), SettingsRepository {

    private val usernameFlow: Flow<String> = dao.credentialsLiveData(CREDENTIALS_PRIMARY_KEY)
        .map { it?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME }
        .distinctUntilChanged()

    override val settingsLiveData: Flow<LocalSettings> = usernameFlow.flatMapLatest { username ->
        dao.settingsLiveData(username).map { it?.toLocalSettings() ?: LocalSettings.defaultSettings(username) }
    }

    override val offlineModeFlow: Flow<Boolean> = usernameFlow.flatMapLatest { username ->
        MappedBooleanFlow(dao.offlineModeEnabled(username))
    }.distinctUntilChanged()

    override suspend fun getLocalSettings(username: String?): LocalSettings {
        val user = username ?: credentials()?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME
        return dao.getSettings(user)?.toLocalSettings() ?: LocalSettings.defaultSettings(user)
    }

    override suspend fun saveLocalSettings(localSettings: LocalSettings) =
        dao.writeSettings(localSettings.toLocalSettingsEntity())

    override suspend fun isOfflineModeEnabled(): Boolean = getLocalSettings().isOfflineModeEnabled

    override suspend fun toggleOfflineMode(): Boolean {
        val settings = getLocalSettings()
        val enabled = !settings.isOfflineModeEnabled
        saveLocalSettings(settings.copy(isOfflineModeEnabled = enabled))
        return enabled
    }

    override suspend fun getAmpachePreferences(system: Boolean): Resource<List<Pair<String, String>>> = try {
        val answer = withRemote { remote ->
            if (system) remote.api.systemPreferences(remote.auth).throwIfError()
            else remote.api.userPreferences(remote.auth).throwIfError()
        }
        Resource.Success(answer.preferences.orEmpty().map { (it.name ?: "") to (it.value ?: "") })
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        var message = e.localizedMessage ?: ""
        errorHandler<List<Pair<String, String>>>("getAmpachePreferences", e) { message = it }
        Resource.Error(message, e)
    }
}
