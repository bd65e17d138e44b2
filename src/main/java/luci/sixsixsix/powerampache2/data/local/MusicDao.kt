/*
 * Declares the Room DAO over the cached server library (albums, songs, artists, playlists, genres)
 * and the app's own state (sessions, credentials, users, settings, downloads, play history).
 * Writes are REPLACE inserts, UPDATEs of a flag column and DELETEs. Reads are suspend lookups and
 * searches, plus Flows that emit again when their tables change. No method here runs a clear
 * together with its insert, so callers set that order themselves. MusicDao_Impl runs each query
 * with the same SQL written out.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity
import luci.sixsixsix.powerampache2.data.local.entities.ArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.GenreEntity
import luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity
import luci.sixsixsix.powerampache2.data.local.entities.LocalSettingsEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserCredentialEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.PlaylistEntity
import luci.sixsixsix.powerampache2.data.local.entities.PlaylistSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.RecommendedArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.SessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.SongEntity
import luci.sixsixsix.powerampache2.data.local.entities.UserEntity

/**
 * Every query of the app's database. The library tables hold the rows of all users: each query on
 * them is scoped by multiUserId (the "username-serverUrl" key of the current user).
 * Search queries match the lowercase search columns with LIKE '%query%' (an empty query matches all).
 * Entity lists and attributes are JSON text (Converters), e.g. `[{"id":"5","name":"X"}]`, so a
 * LIKE on `"id":"<id>"` finds an id inside such a list.
 */
@Dao
interface MusicDao {
    // ---------------------------------------------------------------- albums
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAlbums(albums: List<AlbumEntity>)

    /**
     * Matches either the album's lowercase searchName or its artist name, which is lowered here.
     * For example, the query "Abb" becomes '%abb%' and finds searchName "abbey road". Because the
     * artist column is also matched, searching an artist's name lists all of their albums.
     */
    @Query("""SELECT * FROM AlbumEntity WHERE multiUserId = :multiUserId AND (searchName LIKE '%' || LOWER(:query) || '%' OR LOWER(artistName) LIKE '%' || LOWER(:query) || '%') ORDER BY name COLLATE NOCASE""")
    suspend fun searchAlbums(query: String, multiUserId: String): List<AlbumEntity>

    /**
     * Finds albums whose main artistId equals the argument or whose artists JSON holds it. For
     * example, artistId 5 gives the pattern %"id":"5"%, and its closing quote keeps it from
     * matching "id":"55". Results come newest year first, then by name.
     */
    @Query("""SELECT * FROM AlbumEntity WHERE multiUserId = :multiUserId AND (artistId = :artistId OR artists LIKE '%"id":"' || :artistId || '"%') ORDER BY year DESC, name COLLATE NOCASE""")
    suspend fun getAlbumsFromArtist(artistId: String, multiUserId: String): List<AlbumEntity>

    /**
     * Returns null when the user has no cached row with this id. The same id stored under another
     * multiUserId is not returned.
     */
    @Query("SELECT * FROM AlbumEntity WHERE id = :albumId AND multiUserId = :multiUserId")
    suspend fun getAlbum(albumId: String, multiUserId: String): AlbumEntity?

    @Query("SELECT * FROM AlbumEntity WHERE multiUserId = :multiUserId AND flag = 1 ORDER BY name COLLATE NOCASE")
    fun favouriteAlbumsFlow(multiUserId: String): Flow<List<AlbumEntity>>

    /**
     * Albums with neither a rating nor an average are left out. rating sorts first, so an album
     * rated 1 comes before one with rating 0 and averageRating 4.5.
     */
    @Query("SELECT * FROM AlbumEntity WHERE multiUserId = :multiUserId AND (rating > 0 OR averageRating > 0) ORDER BY rating DESC, averageRating DESC LIMIT :limit")
    fun highestRatedAlbumsFlow(multiUserId: String, limit: Int): Flow<List<AlbumEntity>>

    /**
     * RANDOM() gives a new order on each call, so two calls may return different albums. A limit
     * above the row count returns every row.
     */
    @Query("SELECT * FROM AlbumEntity WHERE multiUserId = :multiUserId ORDER BY RANDOM() LIMIT :limit")
    suspend fun getRandomAlbums(multiUserId: String, limit: Int): List<AlbumEntity>

    /**
     * flag is the value favouriteAlbumsFlow tests for 1. An id that is not cached for this user
     * updates nothing.
     */
    @Query("UPDATE AlbumEntity SET flag = :flag WHERE id = :albumId AND multiUserId = :multiUserId")
    suspend fun updateAlbumFlag(albumId: String, flag: Int, multiUserId: String)

    /** Unflags every album of the user (before the server's list of favourites is stored). */
    @Query("UPDATE AlbumEntity SET flag = 0 WHERE multiUserId = :multiUserId")
    suspend fun clearAlbumFlags(multiUserId: String)

    // ---------------------------------------------------------------- songs
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSongs(songs: List<SongEntity>)

    /**
     * Matches title, album name or artist name, so one query lists songs whose text matches in any
     * of the three.
     */
    @Query("""SELECT * FROM SongEntity WHERE multiUserId = :multiUserId AND (searchTitle LIKE '%' || LOWER(:query) || '%' OR LOWER(albumName) LIKE '%' || LOWER(:query) || '%' OR LOWER(artistName) LIKE '%' || LOWER(:query) || '%') ORDER BY title COLLATE NOCASE""")
    suspend fun searchSongs(query: String, multiUserId: String): List<SongEntity>

    /**
     * Songs come in play order: disk, then track number, with title breaking ties between equal
     * track numbers.
     */
    @Query("SELECT * FROM SongEntity WHERE albumId = :albumId AND multiUserId = :multiUserId ORDER BY disk, trackNumber, title COLLATE NOCASE")
    suspend fun getSongsFromAlbum(albumId: String, multiUserId: String): List<SongEntity>

    /**
     * Songs are keyed by mediaId, and the songId argument is matched against it.
     */
    @Query("SELECT * FROM SongEntity WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun getSong(songId: String, multiUserId: String): SongEntity?

    /** The cached songs the user has played (HistoryEntity), most recent first. */
    @Query("SELECT SongEntity.* FROM SongEntity INNER JOIN HistoryEntity ON SongEntity.mediaId = HistoryEntity.mediaId WHERE SongEntity.multiUserId = :multiUserId AND HistoryEntity.multiUserId = :multiUserId ORDER BY HistoryEntity.lastPlayed DESC LIMIT :limit")
    suspend fun getRecentSongs(multiUserId: String, limit: Int): List<SongEntity>

    /**
     * Changes only the cached song row. A downloaded copy has its own flag, set by
     * updateDownloadedSongFlag.
     */
    @Query("UPDATE SongEntity SET flag = :flag WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun updateSongFlag(songId: String, flag: Int, multiUserId: String)

    // ---------------------------------------------------------------- artists
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArtists(artists: List<ArtistEntity>)

    /**
     * Only the lowercase searchName is matched, unlike searchAlbums, which also checks the artist
     * column.
     */
    @Query("SELECT * FROM ArtistEntity WHERE multiUserId = :multiUserId AND searchName LIKE '%' || LOWER(:query) || '%' ORDER BY name COLLATE NOCASE")
    suspend fun searchArtists(query: String, multiUserId: String): List<ArtistEntity>

    /**
     * Returns null when the artist is not cached for this user.
     */
    @Query("SELECT * FROM ArtistEntity WHERE id = :artistId AND multiUserId = :multiUserId")
    suspend fun getArtist(artistId: String, multiUserId: String): ArtistEntity?

    @Query("UPDATE ArtistEntity SET flag = :flag WHERE id = :artistId AND multiUserId = :multiUserId")
    suspend fun updateArtistFlag(artistId: String, flag: Int, multiUserId: String)

    /**
     * Adds pairs of base and recommended artist. REPLACE overwrites a clashing row but leaves the
     * other rows of the same base in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecommendedArtists(recommended: List<RecommendedArtistEntity>)

    /**
     * Removes every recommendation stored for one base artist of this user, so an insert run after
     * it leaves only the new set.
     */
    @Query("DELETE FROM RecommendedArtistEntity WHERE baseArtistId = :baseArtistId AND multiUserId = :multiUserId")
    suspend fun deleteRecommendedArtists(baseArtistId: String, multiUserId: String)

    /** The cached artists recommended for [baseArtistId]. */
    @Query("SELECT ArtistEntity.* FROM ArtistEntity INNER JOIN RecommendedArtistEntity ON ArtistEntity.id = RecommendedArtistEntity.recommendedArtistId WHERE RecommendedArtistEntity.baseArtistId = :baseArtistId AND RecommendedArtistEntity.multiUserId = :multiUserId AND ArtistEntity.multiUserId = :multiUserId ORDER BY ArtistEntity.name COLLATE NOCASE")
    suspend fun getRecommendedArtists(baseArtistId: String, multiUserId: String): List<ArtistEntity>

    // ---------------------------------------------------------------- playlists
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaylists(playlists: List<PlaylistEntity>)

    /**
     * Lowers both the column and the query, since playlists are matched on name with no stored
     * search column.
     */
    @Query("SELECT * FROM PlaylistEntity WHERE multiUserId = :multiUserId AND LOWER(name) LIKE '%' || LOWER(:query) || '%' ORDER BY name COLLATE NOCASE")
    suspend fun searchPlaylists(query: String, multiUserId: String): List<PlaylistEntity>

    /** Drops the user's cached playlists (before the server's full list is stored). */
    @Query("DELETE FROM PlaylistEntity WHERE multiUserId = :multiUserId")
    suspend fun clearPlaylists(multiUserId: String)

    /**
     * Each row links a song to a playlist at a position, and getSongsFromPlaylist sorts by that
     * position.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaylistSongs(playlistSongs: List<PlaylistSongEntity>)

    /**
     * Empties one playlist's song links, so an insert run after it leaves only the new order.
     */
    @Query("DELETE FROM PlaylistSongEntity WHERE playlistId = :playlistId AND multiUserId = :multiUserId")
    suspend fun clearPlaylistSongs(playlistId: String, multiUserId: String)

    /**
     * Removes every link of that song from the playlist, so a song linked at two positions loses
     * both.
     */
    @Query("DELETE FROM PlaylistSongEntity WHERE playlistId = :playlistId AND songId = :songId AND multiUserId = :multiUserId")
    suspend fun deletePlaylistSong(playlistId: String, songId: String, multiUserId: String)

    /** The cached songs of a playlist, in playlist order. */
    @Query("SELECT SongEntity.* FROM SongEntity INNER JOIN PlaylistSongEntity ON SongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = :playlistId AND PlaylistSongEntity.multiUserId = :multiUserId AND SongEntity.multiUserId = :multiUserId ORDER BY PlaylistSongEntity.position")
    suspend fun getSongsFromPlaylist(playlistId: String, multiUserId: String): List<SongEntity>

    // ---------------------------------------------------------------- genres
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGenres(genres: List<GenreEntity>)

    // ---------------------------------------------------------------- session, credentials, user (single rows)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSession(session: SessionEntity)

    /**
     * Returns null when no session is stored under primaryKey.
     */
    @Query("SELECT * FROM SessionEntity WHERE primaryKey = :primaryKey")
    suspend fun getSession(primaryKey: String): SessionEntity?

    @Query("DELETE FROM SessionEntity")
    suspend fun clearSession()

    /**
     * REPLACE makes this an upsert: the row under the same key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateCredentials(credentials: CredentialsEntity)

    /**
     * One-shot suspend read of the same row that credentialsLiveData observes.
     */
    @Query("SELECT * FROM CredentialsEntity WHERE primaryKey = :primaryKey")
    suspend fun getCredentials(primaryKey: String): CredentialsEntity?

    @Query("SELECT * FROM CredentialsEntity WHERE primaryKey = :primaryKey")
    fun credentialsLiveData(primaryKey: String): Flow<CredentialsEntity?>

    /**
     * Deletes every credentials row, whatever its primaryKey.
     */
    @Query("DELETE FROM CredentialsEntity")
    suspend fun clearCredentials()

    /**
     * Upserts the user row that userLiveData finds by multiUserId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateUser(user: UserEntity)

    /**
     * LIMIT 1 keeps the Flow to one user, and it emits null while no row matches.
     */
    @Query("SELECT * FROM UserEntity WHERE multiUserId = :multiUserId LIMIT 1")
    fun userLiveData(multiUserId: String): Flow<UserEntity?>

    // ---------------------------------------------------------------- multi-user tables (primaryKey = multiUserId)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMultiUserSession(session: MultiUserSessionEntity)

    /**
     * Replaces the stored credential under the same key, so each key holds one credential.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMultiUserCredential(credential: MultiUserCredentialEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMultiUser(user: MultiUserEntity)

    /**
     * Removes one multi-user session and leaves the single-row SessionEntity untouched.
     */
    @Query("DELETE FROM MultiUserSessionEntity WHERE primaryKey = :primaryKey")
    suspend fun deleteMultiUserSession(primaryKey: String)

    // ---------------------------------------------------------------- local settings (keyed by username)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun writeSettings(settings: LocalSettingsEntity)

    /**
     * Returns null when this username has never written settings.
     */
    @Query("SELECT * FROM LocalSettingsEntity WHERE username = :username")
    suspend fun getSettings(username: String): LocalSettingsEntity?

    @Query("SELECT * FROM LocalSettingsEntity WHERE username = :username")
    fun settingsLiveData(username: String): Flow<LocalSettingsEntity?>

    /** Always one row: false when the user has no settings row. */
    @Query("SELECT EXISTS(SELECT 1 FROM LocalSettingsEntity WHERE username = :username AND isOfflineModeEnabled = 1)")
    fun offlineModeEnabled(username: String): Flow<Boolean>

    // ---------------------------------------------------------------- downloaded songs
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addDownloadedSong(song: DownloadedSongEntity)

    /**
     * Returns null when the song is not downloaded for this user.
     */
    @Query("SELECT * FROM DownloadedSongEntity WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun getDownloadedSong(songId: String, multiUserId: String): DownloadedSongEntity?

    @Query("SELECT * FROM DownloadedSongEntity WHERE multiUserId = :multiUserId ORDER BY searchArtist, searchAlbum, disk, trackNumber")
    suspend fun getDownloadedSongs(multiUserId: String): List<DownloadedSongEntity>

    /**
     * Uses the same order as getDownloadedSongs, grouped by artist, album, disk and track, and
     * emits again after each write to DownloadedSongEntity.
     */
    @Query("SELECT * FROM DownloadedSongEntity WHERE multiUserId = :multiUserId ORDER BY searchArtist, searchAlbum, disk, trackNumber")
    fun downloadedSongsFlow(multiUserId: String): Flow<List<DownloadedSongEntity>>

    /**
     * The stored search columns are compared without LOWER and only the query is lowered, so a
     * match depends on those columns being stored lowercase.
     */
    @Query("SELECT * FROM DownloadedSongEntity WHERE multiUserId = :multiUserId AND (searchTitle LIKE '%' || LOWER(:query) || '%' OR searchAlbum LIKE '%' || LOWER(:query) || '%' OR searchArtist LIKE '%' || LOWER(:query) || '%') ORDER BY title COLLATE NOCASE")
    suspend fun searchDownloadedSongs(query: String, multiUserId: String): List<DownloadedSongEntity>

    /**
     * Returns only the downloaded tracks of the album, in disk and track order.
     */
    @Query("SELECT * FROM DownloadedSongEntity WHERE albumId = :albumId AND multiUserId = :multiUserId ORDER BY disk, trackNumber")
    suspend fun getDownloadedSongsFromAlbum(albumId: String, multiUserId: String): List<DownloadedSongEntity>

    /**
     * Lists the downloaded songs of a playlist in playlist position. The inner join skips songs
     * that have no download row.
     */
    @Query("SELECT DownloadedSongEntity.* FROM DownloadedSongEntity INNER JOIN PlaylistSongEntity ON DownloadedSongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = :playlistId AND PlaylistSongEntity.multiUserId = :multiUserId AND DownloadedSongEntity.multiUserId = :multiUserId ORDER BY PlaylistSongEntity.position")
    suspend fun getDownloadedSongsFromPlaylist(playlistId: String, multiUserId: String): List<DownloadedSongEntity>

    /**
     * Returns 0 when none of the album's songs is downloaded for this user.
     */
    @Query("SELECT COUNT(*) FROM DownloadedSongEntity WHERE albumId = :albumId AND multiUserId = :multiUserId")
    suspend fun countDownloadedSongsFromAlbum(albumId: String, multiUserId: String): Int

    /**
     * flag is a Boolean here and is stored as 1 or 0, whereas the other flag updates take an Int.
     */
    @Query("UPDATE DownloadedSongEntity SET flag = :flag WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun updateDownloadedSongFlag(songId: String, flag: Boolean, multiUserId: String)

    /**
     * Deletes the row of one downloaded song of this user.
     */
    @Query("DELETE FROM DownloadedSongEntity WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun deleteDownloadedSong(songId: String, multiUserId: String)

    /**
     * Clears the downloads of one user only, so other users' rows stay.
     */
    @Query("DELETE FROM DownloadedSongEntity WHERE multiUserId = :multiUserId")
    suspend fun deleteAllDownloadedSongs(multiUserId: String)

    // ---------------------------------------------------------------- play history
    @Query("SELECT * FROM HistoryEntity WHERE mediaId = :songId AND multiUserId = :multiUserId")
    suspend fun getHistoryItem(songId: String, multiUserId: String): HistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(history: HistoryEntity)
}
