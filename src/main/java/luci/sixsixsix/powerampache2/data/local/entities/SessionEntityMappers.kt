/*
 * Maps the domain Session and the login credentials onto database rows. The current session and
 * the current credentials each live in one fixed-key row. Their multi-user copies are keyed by the
 * multi-user id, so several logins can be stored side by side. toMultiUserCredentialEntity takes
 * its key from the credentials row's multiUserId, so that field must be filled, as
 * credentialsEntity does, before copying.
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.Session

/** SessionEntity and CredentialsEntity each hold a single row, kept under these keys. */
const val SESSION_PRIMARY_KEY = "session_primary_key"
const val CREDENTIALS_PRIMARY_KEY = "credentials_primary_key"

/**
 * The fixed primary key is not part of Session, so reading drops it and every other field maps one
 * to one.
 */
fun SessionEntity.toSession(): Session = Session(
    add = add,
    albums = albums,
    api = api,
    artists = artists,
    auth = auth,
    catalogs = catalogs,
    clean = clean,
    genres = genres,
    labels = labels,
    licenses = licenses,
    liveStreams = liveStreams,
    playlists = playlists,
    playlistsSearches = playlistsSearches,
    podcastEpisodes = podcastEpisodes,
    podcasts = podcasts,
    searches = searches,
    sessionExpire = sessionExpire,
    shares = shares,
    songs = songs,
    update = update,
    users = users,
    videos = videos
)

/**
 * Every session converted here gets SESSION_PRIMARY_KEY, so all of them target the same row key,
 * whatever session they came from.
 */
fun Session.toSessionEntity(): SessionEntity = SessionEntity(
    primaryKey = SESSION_PRIMARY_KEY,
    add = add,
    albums = albums,
    api = api,
    artists = artists,
    auth = auth,
    catalogs = catalogs,
    clean = clean,
    genres = genres,
    labels = labels,
    licenses = licenses,
    liveStreams = liveStreams,
    playlists = playlists,
    playlistsSearches = playlistsSearches,
    podcastEpisodes = podcastEpisodes,
    podcasts = podcasts,
    searches = searches,
    sessionExpire = sessionExpire,
    shares = shares,
    songs = songs,
    update = update,
    users = users,
    videos = videos
)

/** The session of [username] on [serverUrl], kept under [multiUserId]. */
fun Session.toMultiUserSessionEntity(username: String, serverUrl: String, multiUserId: String) =
    MultiUserSessionEntity(
        add = add,
        albums = albums,
        api = api,
        artists = artists,
        auth = auth,
        catalogs = catalogs,
        clean = clean,
        genres = genres,
        labels = labels,
        licenses = licenses,
        liveStreams = liveStreams,
        playlists = playlists,
        playlistsSearches = playlistsSearches,
        podcastEpisodes = podcastEpisodes,
        podcasts = podcasts,
        searches = searches,
        sessionExpire = sessionExpire,
        shares = shares,
        songs = songs,
        update = update,
        users = users,
        videos = videos,
        username = username,
        serverUrl = serverUrl,
        primaryKey = multiUserId
    )

/** The current login's credentials (the single CredentialsEntity row). */
fun credentialsEntity(
    username: String,
    password: String,
    authToken: String,
    serverUrl: String,
    multiUserId: String
) = CredentialsEntity(
    primaryKey = CREDENTIALS_PRIMARY_KEY,
    username = username,
    password = password,
    authToken = authToken,
    serverUrl = serverUrl,
    multiUserId = multiUserId
)

/** The same credentials kept per user and server, under their multi-user id. */
fun CredentialsEntity.toMultiUserCredentialEntity() = MultiUserCredentialEntity(
    username = username,
    password = password,
    authToken = authToken,
    serverUrl = serverUrl,
    primaryKey = multiUserId
)
