package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.Session
import luci.sixsixsix.powerampache2.domain.models.User

/** The session on the server: log in (handshake), stay logged in, log out, the user and the server's info. */
interface MusicRepository {
    /** The logged-in user, null when nobody is logged in. */
    val userFlow: Flow<User?>
    val serverInfoStateFlow: StateFlow<ServerInfo>

    /** Logs in with the kept credentials, or keeps the kept session while it is valid. */
    suspend fun autoLogin(): Resource<Session>

    /** Logs in to [serverUrl] with a user name and password (or an API key in [authToken]). */
    suspend fun authorize(username: String, password: String, serverUrl: String, authToken: String = ""): Resource<Session>

    /** Checks the session on the server and refreshes the server info. */
    suspend fun ping(): Resource<Pair<ServerInfo, Session?>>

    /** Ends the session on the server and forgets the kept session of the current user. */
    suspend fun logout(): Resource<Boolean>
}
