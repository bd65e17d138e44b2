package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDao
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.SESSION_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.credentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettings
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserCredentialEntity
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSession
import luci.sixsixsix.powerampache2.data.local.entities.toSessionEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetwork
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.AuthDto
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toSession
import luci.sixsixsix.powerampache2.data.remote.normaliseServerUrl
import luci.sixsixsix.powerampache2.data.remote.sha256
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.errors.MusicError
import luci.sixsixsix.powerampache2.domain.errors.MusicException
import luci.sixsixsix.powerampache2.domain.models.Session
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings

/**
 * What the repositories share: the current login (credentials, session, multi-user id), the
 * server's API for it, the current user's settings, and the cache-then-network flow.
 */
abstract class BaseAmpacheRepository(
    protected val db: MusicDatabase,
    protected val networkProvider: MainNetworkProvider,
    protected val errorHandler: ErrorHandler
) {
    protected val dao: MusicDao get() = db.getDao()

    /** The server, token and user a network call is made with. */
    protected class Remote(
        val api: MainNetwork,
        val auth: String,
        val multiUserId: String,
        val username: String,
        val serverUrl: String
    )

    protected suspend fun credentials(): CredentialsEntity? = dao.getCredentials(CREDENTIALS_PRIMARY_KEY)

    protected suspend fun multiUserId(): String = credentials()?.multiUserId ?: ""

    /** The settings of the logged-in user (the default ones before anyone logs in). */
    protected suspend fun localSettings(): LocalSettings {
        val username = credentials()?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME
        return dao.getSettings(username)?.toLocalSettings() ?: LocalSettings.defaultSettings(username)
    }

    protected suspend fun isOffline(): Boolean = localSettings().isOfflineModeEnabled

    /** The current login; an expired kept session (or any, when [renew]) is renewed with a new handshake. */
    protected suspend fun remote(renew: Boolean = false): Remote {
        val credentials = credentials() ?: throw MusicException(
            MusicError(MusicError.ERROR_CODE_SESSION, "", "account", "Not logged in")
        )
        val session = dao.getSession(SESSION_PRIMARY_KEY)?.toSession()?.takeUnless { renew || it.isExpired() }
            ?: handshake(credentials.username, credentials.password, credentials.serverUrl, credentials.authToken).first
        return Remote(
            api = networkProvider.api(credentials.serverUrl),
            auth = session.auth,
            multiUserId = credentials.multiUserId,
            username = credentials.username,
            serverUrl = credentials.serverUrl
        )
    }

    /** Runs [block] with the current login; when the server says the session expired, once more with a new one. */
    protected suspend fun <T> withRemote(block: suspend (remote: Remote) -> T): T = try {
        block(remote())
    } catch (e: MusicException) {
        if (!e.musicError.isSessionExpiredError()) throw e
        block(remote(renew = true))
    }

    /**
     * Logs in with a password (auth = sha256(timestamp + sha256(password))) or with an API key in
     * [authToken], and keeps session and credentials, also in the multi-user tables.
     */
    protected suspend fun handshake(
        username: String,
        password: String,
        serverUrl: String,
        authToken: String
    ): Pair<Session, AuthDto> {
        val url = normaliseServerUrl(serverUrl)
        val api = networkProvider.api(url)
        val answer = if (authToken.isNotBlank()) {
            api.handshake(user = username.ifBlank { null }, auth = authToken, timestamp = null)
        } else {
            val timestamp = System.currentTimeMillis() / 1000
            api.handshake(user = username, auth = sha256("$timestamp${sha256(password)}"), timestamp = timestamp)
        }.throwIfError()
        val session = answer.toSession()
        val multiUserId = multiUserKey(username, url)
        val credentials = credentialsEntity(username, password, authToken, url, multiUserId)
        dao.updateSession(session.toSessionEntity())
        dao.insertMultiUserSession(session.toMultiUserSessionEntity(username, url, multiUserId))
        dao.updateCredentials(credentials)
        dao.insertMultiUserCredential(credentials.toMultiUserCredentialEntity())
        return session to answer
    }

    /**
     * Loading, then what the cache holds ([fromDb] gives null when it holds nothing), then, when
     * [fetchRemote] and not in offline mode, the server's answer ([fromNetwork] stores it) as the
     * cache now holds it (or as the server gave it when [keepNetworkData]), then the end of loading.
     * [empty] is emitted when nothing is cached and nothing is fetched.
     */
    protected fun <T : Any> cacheThenNetwork(
        label: String,
        fetchRemote: Boolean,
        empty: T? = null,
        keepNetworkData: Boolean = false,
        fromDb: suspend (multiUserId: String) -> T?,
        fromNetwork: suspend (remote: Remote) -> T
    ): Flow<Resource<T>> = flow {
        emit(Resource.Loading(true))
        val multiUserId = multiUserId()
        val fetch = fetchRemote && !isOffline()
        val cached = fromDb(multiUserId)
        if (cached != null) {
            emit(Resource.Success(cached))
        } else if (!fetch && empty != null) {
            emit(Resource.Success(empty))
        }
        if (fetch) {
            val (networkData, remote) = withRemote { remote -> fromNetwork(remote) to remote }
            val data = if (keepNetworkData) networkData else fromDb(remote.multiUserId) ?: networkData
            emit(Resource.Success(data, networkData))
        }
        emit(Resource.Loading(false))
    }.catch { errorHandler(label, it, this) }

    /** A server action (like, rate, playlist edits...): loading, its result, end of loading. */
    protected fun <T : Any> remoteAction(label: String, action: suspend (remote: Remote) -> T): Flow<Resource<T>> =
        flow {
            emit(Resource.Loading(true))
            emit(Resource.Success(withRemote(action)))
            emit(Resource.Loading(false))
        }.catch { errorHandler(label, it, this) }

    companion object {
        /** How many items a page of a list asks the server for. */
        const val PAGE_SIZE = 100

        /** The key of a user on a server: the multi-user tables' primaryKey and the library's multiUserId. */
        fun multiUserKey(username: String, serverUrl: String) = "$username-${normaliseServerUrl(serverUrl)}"
    }
}
