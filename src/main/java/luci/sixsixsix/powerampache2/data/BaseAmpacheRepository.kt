/*
 * Shared plumbing for the Ampache repositories. It reads the logged-in credentials, the kept
 * session and per-user settings from the DAO, logs in by handshake and stores the result, and
 * turns cache reads and server calls into Resource flows. Subclasses reach the server through
 * remote or withRemote, which reuse the kept session until it expires and renew it once when the
 * server rejects it. Cache rows are keyed by the multiUserId built in handshake, so fromDb, store
 * and the DAO writes must all use the same id. Errors in the flow helpers go to the ErrorHandler,
 * which can emit an Error into the same flow.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.SESSION_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.SongEntity
import luci.sixsixsix.powerampache2.data.local.entities.credentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.toLocalSettings
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserCredentialEntity
import luci.sixsixsix.powerampache2.data.local.entities.toMultiUserSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSession
import luci.sixsixsix.powerampache2.data.local.entities.toSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.local.entities.toSongEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetwork
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.SongsResponse
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toSession
import luci.sixsixsix.powerampache2.data.remote.dto.toSong
import luci.sixsixsix.powerampache2.data.remote.normaliseServerUrl
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.errors.MusicException
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import java.security.MessageDigest

abstract class BaseAmpacheRepository(
    db: MusicDatabase,
    protected val networkProvider: MainNetworkProvider,
    protected val errorHandler: ErrorHandler
) {
    /**
     * One DAO is shared by all helpers and subclasses. The credentials and session rows use fixed
     * primary keys, so only one login row is current at a time.
     */
    protected val dao = db.getDao()

    /**
     * A resolved login: the API client for the stored server url, plus the session's auth token
     * and the ids that cache writes made with it must use.
     */
    protected class Remote(val api: MainNetwork, val auth: String, val multiUserId: String, val username: String, val serverUrl: String)

    /** [block]'s flow for the logged-in user (null when logged out), switched at each login. */
    @OptIn(ExperimentalCoroutinesApi::class)
    protected fun <T> perUser(block: (CredentialsEntity?) -> Flow<T>) =
        dao.credentialsLiveData(CREDENTIALS_PRIMARY_KEY).flatMapLatest(block)

    /**
     * Null when logged out; the other helpers then fall back to the default user or an empty
     * multiUserId.
     */
    protected suspend fun credentials() = dao.getCredentials(CREDENTIALS_PRIMARY_KEY)

    protected suspend fun keptSession() = dao.getSession(SESSION_PRIMARY_KEY)?.toSession()

    /**
     * An empty string when logged out, so cache queries run with an empty id instead of failing.
     */
    protected suspend fun multiUserId() = credentials()?.multiUserId ?: ""

    /**
     * The user is chosen in this order: the argument, then the logged-in username, then the
     * default settings username. When there is no stored row, that user's defaults are returned,
     * so the result is never null.
     */
    protected suspend fun localSettings(username: String? = null) =
        (username ?: credentials()?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME).let { user ->
            dao.getSettings(user)?.toLocalSettings() ?: LocalSettings.defaultSettings(user)
        }

    /**
     * Read fresh on every call, so a change of offline mode applies to the next flow or action.
     */
    protected suspend fun isOffline() = localSettings().isOfflineModeEnabled

    /** The current login; an expired kept session (or any, when [renew]) is renewed with a new handshake. */
    protected suspend fun remote(renew: Boolean = false): Remote {
        // Without stored credentials there is nothing to log in with, so the call fails before any
        // network use.
        val credentials = credentials() ?: throw MusicException(MusicException.ERROR_CODE_SESSION, "Not logged in")
        // The kept session is dropped when renewing or when it has expired. handshake then logs in
        // again and stores the new session, so the next call reuses it.
        val session = keptSession()?.takeUnless { renew || it.isExpired() }
            ?: handshake(credentials).first
        // The API client comes from the credentials' server url, which handshake stored already
        // normalised.
        return with(credentials) { Remote(networkProvider.api(serverUrl), session.auth, multiUserId, username, serverUrl) }
    }

    /** Runs [block] with the current login; when the server says the session expired, once more with a new one. */
    protected suspend fun <T> withRemote(block: suspend (remote: Remote) -> T): T = try {
        block(remote())
    } catch (e: MusicException) {
        // Any other MusicException is rethrown as is; errors of other types are not caught here at
        // all.
        if (!e.isSessionExpiredError()) throw e
        // The retry runs the whole block again with a renewed session, so the block must tolerate
        // running twice; a second failure propagates.
        block(remote(renew = true))
    }

    protected suspend fun handshake(credentials: CredentialsEntity) =
        handshake(credentials.username, credentials.password, credentials.serverUrl, credentials.authToken)

    /** Logs in with a password (auth = sha256(timestamp + sha256(password))) or an API key; keeps the login. */
    protected suspend fun handshake(username: String, password: String, serverUrl: String, authToken: String) =
        normaliseServerUrl(serverUrl).let { url ->
            val api = networkProvider.api(url)
            // A non-blank API key takes precedence over the password, and a blank username is then
            // sent as null.
            val answer = if (authToken.isNotBlank()) {
                api.handshake(username.ifBlank { null }, authToken, null)
            } else {
                // Seconds since the epoch; the same value goes into the hash and into the request.
                val timestamp = System.currentTimeMillis() / 1000
                api.handshake(username, sha256("$timestamp${sha256(password)}"), timestamp)
            }.throwIfError()
            // Reached only after throwIfError has passed, so a failed login leaves the stored
            // session and credentials untouched.
            val session = answer.toSession()
            // This id keys every cached row. It is the username, a dash and the normalised url:
            // user u at server s gives "u-s", so the same name on two servers stays apart.
            val multiUserId = "$username-$url"
            val credentials = credentialsEntity(username, password, authToken, url, multiUserId)
            // The single current session and credentials rows are overwritten, while the
            // multi-user tables gain one entry per account.
            dao.updateSession(session.toSessionEntity())
            dao.insertMultiUserSession(session.toMultiUserSessionEntity(username, url, multiUserId))
            dao.updateCredentials(credentials)
            dao.insertMultiUserCredential(credentials.toMultiUserCredentialEntity())
            // Both the session and the raw answer are returned, so callers can also read server
            // info from the answer.
            session to answer
        }

    /**
     * Loading, the cache ([fromDb], null when empty; [empty] if nothing is fetched), then online when [fetchRemote]
     * the answer ([fromNetwork] stores it) as cached now (as fetched when [keepNetworkData]), end of loading.
     */
    protected fun <T : Any> cacheThenNetwork(
        label: String,
        fetchRemote: Boolean,
        empty: T? = null,
        keepNetworkData: Boolean = false,
        fromDb: suspend (multiUserId: String) -> T?,
        fromNetwork: suspend (remote: Remote) -> T
    ): Flow<Resource<T>> = flow {
        // The loading start is emitted before any database read, so observers see it first.
        emit(Resource.Loading(true))
        // Offline mode turns off every network fetch, even when the caller asked for one.
        val fetch = fetchRemote && !isOffline()
        val cached = fromDb(multiUserId())
        // With a fetch coming and nothing cached, no empty value is emitted and the first Success
        // is the server's; empty is used only when no fetch follows.
        if (cached != null) emit(Resource.Success(cached))
        else if (!fetch && empty != null) emit(Resource.Success(empty))
        if (fetch) {
            // The Remote is kept because a login renewed inside withRemote can carry a different
            // multiUserId from the one read above.
            val (networkData, remote) = withRemote { remote -> fromNetwork(remote) to remote }
            // By default the cache is read again after fromNetwork stored the answer, falling back
            // to the network data when the cache is still empty. For getSongs, a later page
            // therefore yields every cached song matching the query, earlier pages included.
            val data = if (keepNetworkData) networkData else fromDb(remote.multiUserId) ?: networkData
            // The raw network data travels along as the second argument.
            emit(Resource.Success(data, networkData))
        }
        emit(Resource.Loading(false))
    }.catch {
        // The handler emits the Error into this flow, then loading is closed so observers do not
        // stay in the loading state.
        errorHandler(label, it, this)
        emit(Resource.Loading(false))
    }

    /**
     * Emits loading, then the block's result as Success, then the end of loading; the block can
     * emit its own Success values first, as downloadSong does for progress. On failure the
     * handler's Error is the last value, and no Loading(false) follows.
     */
    protected fun <T : Any> actionFlow(label: String, block: suspend FlowCollector<Resource<T>>.() -> T) = flow {
        emit(Resource.Loading(true))
        emit(Resource.Success(block()))
        emit(Resource.Loading(false))
    }.catch { errorHandler(label, it, this) }

    /**
     * Wraps a server action so it gets one retry on an expired session and its errors become
     * Resource values.
     */
    protected fun <T : Any> remoteAction(label: String, action: suspend (remote: Remote) -> T) =
        actionFlow(label) { withRemote(action) }

    protected fun flagAction(type: String, id: String, like: Boolean, update: suspend (flag: Int, multiUserId: String) -> Unit) =
        remoteAction<Any>("like $type") { remote ->
            val flag = if (like) 1 else 0
            // The server is told first; the local cache changes only after the server accepted,
            // through update with the same 0 or 1 flag.
            remote.api.flag(remote.auth, type, id, flag).throwIfError()
            update(flag, remote.multiUserId)
            // The flow's Success is the requested state: true for like, false for unlike.
            like
        }

    /** The downloaded songs in offline mode, else the cached ones; null when there are none. */
    protected suspend fun cachedSongs(
        offline: suspend () -> List<DownloadedSongEntity>,
        online: suspend () -> List<SongEntity>
    ) = (if (isOffline()) offline().map { it.toSong() } else online().map { it.toSong() }).ifEmpty { null }

    /**
     * Fails on a server error before touching the cache. A missing song list becomes empty and
     * stores nothing; otherwise the songs are written under the given multiUserId and returned in
     * server order.
     */
    protected suspend fun SongsResponse.store(multiUserId: String) =
        throwIfError().songs.orEmpty().map { it.toSong() }.also { songs ->
            dao.insertSongs(songs.map { it.toSongEntity(multiUserId) })
        }

    /**
     * Cancellation is rethrown so that coroutine cancellation is never turned into an error
     * result.
     */
    protected suspend fun <T> errorResource(label: String, e: Exception): Resource<T> {
        if (e is CancellationException) throw e
        // The message starts as the exception's own text and is replaced by the handler's text
        // through onError.
        var message = e.localizedMessage ?: ""
        errorHandler<T>(label, e) { message = it }
        return Resource.Error(message, e)
    }

    companion object {
        /**
         * The page size for every paged server request.
         */
        const val PAGE_SIZE = 100

        /**
         * Lowercase hex with two digits per byte, so the result is always 64 characters.
         */
        private fun sha256(text: String) = MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
