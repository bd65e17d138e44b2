package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.SESSION_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSession
import luci.sixsixsix.powerampache2.data.local.entities.toSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.toUser
import luci.sixsixsix.powerampache2.data.local.entities.toUserEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toServerInfo
import luci.sixsixsix.powerampache2.data.remote.dto.toSession
import luci.sixsixsix.powerampache2.data.remote.dto.toUser
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.Session
import luci.sixsixsix.powerampache2.domain.models.User
import java.io.IOException

@OptIn(ExperimentalCoroutinesApi::class)
class MusicRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), MusicRepository {

    private val serverInfo = MutableStateFlow(ServerInfo())
    override val serverInfoStateFlow: StateFlow<ServerInfo> = serverInfo.asStateFlow()

    override val sessionFlow: Flow<Session?> =
        dao.sessionLiveData(SESSION_PRIMARY_KEY).map { it?.toSession() }

    override val userFlow: Flow<User?> =
        dao.credentialsLiveData(CREDENTIALS_PRIMARY_KEY).flatMapLatest { credentials ->
            if (credentials == null) flowOf(null)
            else dao.userLiveData(credentials.multiUserId).map { it?.toUser() }
        }

    override suspend fun autoLogin(): Resource<Session> {
        val credentials = credentials() ?: return Resource.Error("Not logged in")
        val kept = dao.getSession(SESSION_PRIMARY_KEY)?.toSession()
        serverInfo.value = serverInfo.value.copy(serverUrl = credentials.serverUrl)
        // offline the kept session is used as it is, the library comes from the cache
        if (kept != null && isOffline()) return Resource.Success(kept)
        if (kept != null && !kept.isExpired()) {
            val pinged = ping()
            // the server still knows the session
            pinged.data?.second?.let { return Resource.Success(it) }
            // server out of reach: keep using the cache with the kept session
            if (pinged is Resource.Error && pinged.exception is IOException) return Resource.Success(kept)
        }
        return try {
            val (session, answer) = handshake(
                credentials.username, credentials.password, credentials.serverUrl, credentials.authToken
            )
            serverInfo.value = answer.toServerInfo(credentials.serverUrl)
            ping()
            Resource.Success(session)
        } catch (e: IOException) {
            if (kept != null) Resource.Success(kept) else errorResource("autoLogin", e)
        } catch (e: Exception) {
            errorResource("autoLogin", e)
        }
    }

    override suspend fun authorize(
        username: String,
        password: String,
        serverUrl: String,
        authToken: String
    ): Resource<Session> {
        if (serverUrl.isBlank()) return Resource.Error("Enter the server url")
        if (authToken.isBlank() && (username.isBlank() || password.isBlank()))
            return Resource.Error("Enter user name and password")
        return try {
            val (session, answer) = handshake(username.trim(), password, serverUrl, authToken.trim())
            serverInfo.value = answer.toServerInfo(credentials()?.serverUrl ?: serverUrl)
            if (username.isNotBlank()) getUser()
            ping()
            Resource.Success(session)
        } catch (e: Exception) {
            errorResource("authorize", e)
        }
    }

    override suspend fun ping(): Resource<Pair<ServerInfo, Session?>> = try {
        val credentials = credentials()
        val serverUrl = credentials?.serverUrl ?: serverInfo.value.serverUrl
            ?: throw IllegalStateException("No server to ping")
        val kept = dao.getSession(SESSION_PRIMARY_KEY)?.toSession()
        val answer = networkProvider.api(serverUrl).ping(kept?.auth).throwIfError()
        serverInfo.value = answer.toServerInfo(serverUrl)
        // the session fields come only while the session is valid
        val session = if (kept != null && answer.sessionExpire != null) {
            answer.toSession(kept.auth).also { dao.updateSession(it.toSessionEntity()) }
        } else null
        Resource.Success(serverInfo.value to session)
    } catch (e: Exception) {
        errorResource("ping", e)
    }

    override suspend fun logout(): Resource<Boolean> {
        val credentials = credentials()
        val session = dao.getSession(SESSION_PRIMARY_KEY)
        if (credentials != null && session != null) {
            try {
                networkProvider.api(credentials.serverUrl).goodbye(session.auth).throwIfError()
            } catch (e: Exception) {
                // the local logout goes on when the server cannot be told
                errorHandler.logError("logout: goodbye failed, ${e.localizedMessage}")
            }
        }
        dao.clearSession()
        dao.clearCredentials()
        credentials?.let {
            dao.deleteMultiUserSession(it.multiUserId)
            dao.deleteMultiUserCredential(it.multiUserId)
        }
        serverInfo.value = ServerInfo()
        L("logged out", credentials?.username ?: "")
        return Resource.Success(true)
    }

    override suspend fun getUser(): Resource<User> = try {
        val credentials = credentials() ?: throw IllegalStateException("Not logged in")
        val cached = dao.getUser(credentials.multiUserId)?.toUser()
        if (cached != null && isOffline()) {
            Resource.Success(cached)
        } else {
            val (remote, user) = withRemote { remote ->
                remote to remote.api.user(remote.auth, remote.username).throwIfError().toUser()
            }
            dao.updateUser(user.toUserEntity(remote.serverUrl, remote.multiUserId))
            dao.insertMultiUser(user.toMultiUserEntity(remote.serverUrl, remote.multiUserId))
            Resource.Success(user)
        }
    } catch (e: Exception) {
        errorResource("getUser", e)
    }

    override suspend fun currentMultiUserId(): String = multiUserId()

    private suspend fun <T> errorResource(label: String, e: Exception): Resource<T> {
        if (e is CancellationException) throw e
        var message = e.localizedMessage ?: ""
        errorHandler<T>(label, e) { message = it }
        return Resource.Error(message, e)
    }
}
