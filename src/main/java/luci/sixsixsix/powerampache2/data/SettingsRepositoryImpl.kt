/*
 * Exposes the logged-in user's local settings and offline flag as flows, persists settings and
 * reads server preferences. Both flows switch with the login through perUser and fall back to the
 * default settings username when logged out; distinctUntilChanged drops repeated equal values.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettings
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettingsEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings

class SettingsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), SettingsRepository {

    /**
     * A missing settings row yields that user's defaults, so collectors always get a value.
     */
    override val settingsLiveData = perUser { credentials ->
        val username = credentials?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME
        dao.settingsLiveData(username).map { it?.toLocalSettings() ?: LocalSettings.defaultSettings(username) }
    }.distinctUntilChanged()

    /**
     * The flag's user is chosen by the same rule as in the settings flow.
     */
    override val offlineModeFlow = perUser {
        MappedBooleanFlow(dao.offlineModeEnabled(it?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME))
    }.distinctUntilChanged()

    /**
     * Same user choice as the base helper: the argument, else the logged-in user, else the
     * default.
     */
    override suspend fun getLocalSettings(username: String?) = localSettings(username)

    override suspend fun saveLocalSettings(localSettings: LocalSettings) =
        dao.writeSettings(localSettings.toLocalSettingsEntity())

    override suspend fun getAmpachePreferences(system: Boolean): Resource<List<Pair<String, String>>> = try {
        // system selects the server's system preferences, otherwise the user's; an expired session
        // is renewed once.
        val answer = withRemote { remote ->
            (if (system) remote.api.systemPreferences(remote.auth) else remote.api.userPreferences(remote.auth))
                .throwIfError()
        }
        // Missing names or values become empty strings, so neither half of a pair is null.
        Resource.Success(answer.preferences.orEmpty().map { (it.name ?: "") to (it.value ?: "") })
    } catch (e: Exception) {
        errorResource("getAmpachePreferences", e)
    }
}

/** MappedBooleanFlow's collector: the DAO's flag passes on unchanged. */
class MappedBooleanCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = collector.emit(value)
}
