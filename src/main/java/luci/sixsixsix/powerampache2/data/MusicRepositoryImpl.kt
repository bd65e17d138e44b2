/*
 * Handles the login lifecycle and exposes the current user and the server info. autoLogin,
 * authorize and ping keep serverInfo up to date, and logout resets it. ping also refreshes the
 * kept session's expiry while the server still accepts it. Logins go through the base handshake,
 * which stores the session and credentials that the other repositories read.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserEntity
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

class MusicRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), MusicRepository {

    /**
     * Starts empty and is reset on logout. autoLogin first fills in only the url; later server
     * answers replace the whole value.
     */
    private val serverInfo = MutableStateFlow(ServerInfo())
    override val serverInfoStateFlow = serverInfo.asStateFlow()

    /**
     * Follows the logged-in user's row and switches to the new multiUserId at each login; with no
     * login it queries an empty id.
     */
    override val userFlow = perUser { credentials ->
        dao.userLiveData(credentials?.multiUserId ?: "").map { it?.toUser() }
    }

    override suspend fun autoLogin(): Resource<Session> {
        // Without stored credentials there is nothing to resume, so the user has to log in.
        val credentials = credentials() ?: return Resource.Error("Not logged in")
        val kept = keptSession()
        // The url is set first so that ping has a server even before a handshake.
        serverInfo.value = serverInfo.value.copy(serverUrl = credentials.serverUrl)
        // offline the kept session is used as it is
        if (kept != null && isOffline()) return Resource.Success(kept)
        if (kept != null && !kept.isExpired()) {
            // A kept session that has not expired is checked with the server before any new
            // handshake.
            val pinged = ping()
            // the server still knows the session
            pinged.data?.second?.let { return Resource.Success(it) }
            // server out of reach: the kept session goes on
            if (pinged.exception is IOException) return Resource.Success(kept)
        }
        // Reached with no kept session, an expired one, or one the server did not confirm.
        return try {
            val (session, answer) = handshake(credentials)
            // The server info comes from the handshake answer; the ping after it refreshes that
            // info and stores the session expiry.
            serverInfo.value = answer.toServerInfo(credentials.serverUrl)
            ping()
            Resource.Success(session)
        } catch (e: Exception) {
            // A network failure with a kept session still logs in with it, even when it has
            // expired; any other failure becomes an error result.
            if (e is IOException && kept != null) Resource.Success(kept) else errorResource("autoLogin", e)
        }
    }

    override suspend fun authorize(username: String, password: String, serverUrl: String, authToken: String): Resource<Session> {
        // With an API key only the url is required; with a password, both user name and password
        // are required too.
        if (serverUrl.isBlank()) return Resource.Error("Enter the server url")
        if (authToken.isBlank() && (username.isBlank() || password.isBlank()))
            return Resource.Error("Enter user name and password")
        return try {
            // The user name and key are trimmed, but the password is sent as typed.
            val (session, answer) = handshake(username.trim(), password, serverUrl, authToken.trim())
            // The stored, normalised url is preferred over the one typed.
            serverInfo.value = answer.toServerInfo(credentials()?.serverUrl ?: serverUrl)
            // An API-key login without a user name skips fetching the user.
            if (username.isNotBlank()) fetchUser()
            ping()
            Resource.Success(session)
        } catch (e: Exception) {
            errorResource("authorize", e)
        }
    }

    override suspend fun ping(): Resource<Pair<ServerInfo, Session?>> = try {
        // error() throws, so a missing server becomes an error result through the catch below.
        val serverUrl = credentials()?.serverUrl ?: serverInfo.value.serverUrl ?: error("No server to ping")
        val kept = keptSession()
        // The kept auth is sent when there is one; without it, only server info comes back.
        val answer = networkProvider.api(serverUrl).ping(kept?.auth).throwIfError()
        serverInfo.value = answer.toServerInfo(serverUrl)
        // the session fields come only while the session is valid
        val session = if (kept != null && answer.sessionExpire != null) {
            // The renewed expiry is stored so that remote treats the session as fresh.
            answer.toSession(kept.auth).also { dao.updateSession(it.toSessionEntity()) }
        } else null
        Resource.Success(serverInfo.value to session)
    } catch (e: Exception) {
        errorResource("ping", e)
    }

    override suspend fun logout(): Resource<Boolean> {
        val credentials = credentials()
        val session = keptSession()
        if (credentials != null && session != null) {
            // the local logout goes on when the server cannot be told
            runCatching { networkProvider.api(credentials.serverUrl).goodbye(session.auth).throwIfError() }
                .onFailure { errorHandler.logError("logout: goodbye failed, ${it.localizedMessage}") }
        }
        // Local state is cleared whether or not the server was told.
        dao.clearSession()
        dao.clearCredentials()
        // the account stays among the multi-user ones, without its session
        credentials?.let { dao.deleteMultiUserSession(it.multiUserId) }
        // Server info is reset so that nothing from the old server stays visible.
        serverInfo.value = ServerInfo()
        L("logged out", credentials?.username ?: "")
        // Always succeeds.
        return Resource.Success(true)
    }

    /** A failure does not stop the login. */
    private suspend fun fetchUser() = try {
        // The user is stored in both the current-user table and the multi-user table, under the
        // same server url and multiUserId.
        withRemote { remote ->
            val user = remote.api.user(remote.auth, remote.username).throwIfError().toUser()
            dao.updateUser(user.toUserEntity(remote.serverUrl, remote.multiUserId))
            dao.insertMultiUser(user.toMultiUserEntity(remote.serverUrl, remote.multiUserId))
        }
    } catch (e: Exception) {
        // The error is reported and its result dropped, so authorize goes on.
        errorResource<User>("getUser", e)
    }
}
