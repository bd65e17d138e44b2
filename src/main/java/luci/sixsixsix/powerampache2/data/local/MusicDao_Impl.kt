/*
 * Implements MusicDao by running each query's SQL with positional arguments through four private
 * helpers: __read for one-shot reads, __observe for Flows, __write for UPDATE and DELETE, and
 * __insert for the entity adapters. The first three all pass through __run, which prepares, binds
 * and hands the statement to a reader. Row readers build entities column by column through Row,
 * which converts JSON, dates, booleans and enums with Converters. In every SQL string, the `?`
 * order must match the order of the arguments passed, and a value is repeated once per placeholder
 * it fills.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.time.LocalDateTime
import kotlin.reflect.KClass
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
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/**
 * Runs the SQL of each MusicDao query on the database's connections. Written by hand in the shape
 * Room's processor gives a DAO: reads go through performSuspending or createFlow, writes through
 * the insert adapters of this package, and every Flow names the tables it reads so it re-runs after
 * a write to them.
 */
public class MusicDao_Impl(
  private val __db: RoomDatabase,
) : MusicDao {
  /**
   * One adapter per entity is built once with the DAO and reused by every insert. Each adapter
   * holds its own INSERT SQL and binding code.
   */
  private val __insertAdapterOfAlbumEntity = AlbumEntityInsertAdapter()
  private val __insertAdapterOfSongEntity = SongEntityInsertAdapter()
  private val __insertAdapterOfArtistEntity = ArtistEntityInsertAdapter()
  private val __insertAdapterOfRecommendedArtistEntity = RecommendedArtistEntityInsertAdapter()
  private val __insertAdapterOfPlaylistEntity = PlaylistEntityInsertAdapter()
  private val __insertAdapterOfPlaylistSongEntity = PlaylistSongEntityInsertAdapter()
  private val __insertAdapterOfGenreEntity = GenreEntityInsertAdapter()
  private val __insertAdapterOfSessionEntity = SessionEntityInsertAdapter()
  private val __insertAdapterOfCredentialsEntity = CredentialsEntityInsertAdapter()
  private val __insertAdapterOfUserEntity = UserEntityInsertAdapter()
  private val __insertAdapterOfMultiUserSessionEntity = MultiUserSessionEntityInsertAdapter()
  private val __insertAdapterOfMultiUserCredentialEntity = MultiUserCredentialEntityInsertAdapter()
  private val __insertAdapterOfMultiUserEntity = MultiUserEntityInsertAdapter()
  private val __insertAdapterOfLocalSettingsEntity = LocalSettingsEntityInsertAdapter()
  private val __insertAdapterOfDownloadedSongEntity = DownloadedSongReplaceInsertAdapter()
  private val __insertAdapterOfHistoryEntity = HistoryEntityInsertAdapter()

  /**
   * The whole list goes through one adapter call inside a write transaction, so an exception rolls
   * back every row of that call.
   */
  public override suspend fun insertAlbums(albums: List<AlbumEntity>): Unit =
    __insert { __insertAdapterOfAlbumEntity.insert(it, albums) }

  /**
   * query appears twice in the SQL, so it is passed twice. Arguments bind to the placeholders left
   * to right.
   */
  public override suspend fun searchAlbums(query: String, multiUserId: String): List<AlbumEntity> =
    __read("SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (searchName LIKE '%' || LOWER(?) || '%' OR LOWER(artistName) LIKE '%' || LOWER(?) || '%') ORDER BY name COLLATE NOCASE", multiUserId, query, query) { __readAlbumEntityList(it) }

  /**
   * The escaped quotes build the JSON id pattern inside the SQL literal, and artistId fills two
   * placeholders.
   */
  public override suspend fun getAlbumsFromArtist(artistId: String, multiUserId: String): List<AlbumEntity> =
    __read("SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (artistId = ? OR artists LIKE '%\"id\":\"' || ? || '\"%') ORDER BY year DESC, name COLLATE NOCASE", multiUserId, artistId, artistId) { __readAlbumEntityList(it) }

  /**
   * A query with no row yields an empty list, which firstOrNull turns into null.
   */
  public override suspend fun getAlbum(albumId: String, multiUserId: String): AlbumEntity? =
    __read("SELECT * FROM AlbumEntity WHERE id = ? AND multiUserId = ?", albumId, multiUserId) { __readAlbumEntityList(it).firstOrNull() }

  /**
   * The tables named here trigger re-runs, so any write to AlbumEntity, even another user's, emits
   * a fresh list.
   */
  public override fun favouriteAlbumsFlow(multiUserId: String): Flow<List<AlbumEntity>> =
    __observe(arrayOf("AlbumEntity"), "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND flag = 1 ORDER BY name COLLATE NOCASE", multiUserId) { __readAlbumEntityList(it) }

  /**
   * limit is an Int and binds as a long in __run.
   */
  public override fun highestRatedAlbumsFlow(multiUserId: String, limit: Int): Flow<List<AlbumEntity>> =
    __observe(arrayOf("AlbumEntity"), "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (rating > 0 OR averageRating > 0) ORDER BY rating DESC, averageRating DESC LIMIT ?", multiUserId, limit) { __readAlbumEntityList(it) }

  /**
   * RANDOM() reorders on every execution, so two calls may return different albums.
   */
  public override suspend fun getRandomAlbums(multiUserId: String, limit: Int): List<AlbumEntity> =
    __read("SELECT * FROM AlbumEntity WHERE multiUserId = ? ORDER BY RANDOM() LIMIT ?", multiUserId, limit) { __readAlbumEntityList(it) }

  /**
   * Arguments follow the SQL, not the method's parameter order: flag first, then id, then user.
   */
  public override suspend fun updateAlbumFlag(albumId: String, flag: Int, multiUserId: String): Unit =
    __write("UPDATE AlbumEntity SET flag = ? WHERE id = ? AND multiUserId = ?", flag, albumId, multiUserId)

  public override suspend fun clearAlbumFlags(multiUserId: String): Unit =
    __write("UPDATE AlbumEntity SET flag = 0 WHERE multiUserId = ?", multiUserId)

  public override suspend fun insertSongs(songs: List<SongEntity>): Unit =
    __insert { __insertAdapterOfSongEntity.insert(it, songs) }

  /**
   * query fills three placeholders, one per matched column.
   */
  public override suspend fun searchSongs(query: String, multiUserId: String): List<SongEntity> =
    __read("SELECT * FROM SongEntity WHERE multiUserId = ? AND (searchTitle LIKE '%' || LOWER(?) || '%' OR LOWER(albumName) LIKE '%' || LOWER(?) || '%' OR LOWER(artistName) LIKE '%' || LOWER(?) || '%') ORDER BY title COLLATE NOCASE", multiUserId, query, query, query) { __readSongEntityList(it) }

  /**
   * albumId then user, matching the two placeholders.
   */
  public override suspend fun getSongsFromAlbum(albumId: String, multiUserId: String): List<SongEntity> =
    __read("SELECT * FROM SongEntity WHERE albumId = ? AND multiUserId = ? ORDER BY disk, trackNumber, title COLLATE NOCASE", albumId, multiUserId) { __readSongEntityList(it) }

  public override suspend fun getSong(songId: String, multiUserId: String): SongEntity? =
    __read("SELECT * FROM SongEntity WHERE mediaId = ? AND multiUserId = ?", songId, multiUserId) { __readSongEntityList(it).firstOrNull() }

  /**
   * multiUserId is bound twice to scope both joined tables, and limit binds last.
   */
  public override suspend fun getRecentSongs(multiUserId: String, limit: Int): List<SongEntity> =
    __read("SELECT SongEntity.* FROM SongEntity INNER JOIN HistoryEntity ON SongEntity.mediaId = HistoryEntity.mediaId WHERE SongEntity.multiUserId = ? AND HistoryEntity.multiUserId = ? ORDER BY HistoryEntity.lastPlayed DESC LIMIT ?", multiUserId, multiUserId, limit) { __readSongEntityList(it) }

  /**
   * flag binds first, as in updateAlbumFlag.
   */
  public override suspend fun updateSongFlag(songId: String, flag: Int, multiUserId: String): Unit =
    __write("UPDATE SongEntity SET flag = ? WHERE mediaId = ? AND multiUserId = ?", flag, songId, multiUserId)

  public override suspend fun insertArtists(artists: List<ArtistEntity>): Unit =
    __insert { __insertAdapterOfArtistEntity.insert(it, artists) }

  /**
   * query fills a single placeholder here, since only searchName is matched.
   */
  public override suspend fun searchArtists(query: String, multiUserId: String): List<ArtistEntity> =
    __read("SELECT * FROM ArtistEntity WHERE multiUserId = ? AND searchName LIKE '%' || LOWER(?) || '%' ORDER BY name COLLATE NOCASE", multiUserId, query) { __readArtistEntityList(it) }

  public override suspend fun getArtist(artistId: String, multiUserId: String): ArtistEntity? =
    __read("SELECT * FROM ArtistEntity WHERE id = ? AND multiUserId = ?", artistId, multiUserId) { __readArtistEntityList(it).firstOrNull() }

  public override suspend fun updateArtistFlag(artistId: String, flag: Int, multiUserId: String): Unit =
    __write("UPDATE ArtistEntity SET flag = ? WHERE id = ? AND multiUserId = ?", flag, artistId, multiUserId)

  public override suspend fun insertRecommendedArtists(recommended: List<RecommendedArtistEntity>): Unit =
    __insert { __insertAdapterOfRecommendedArtistEntity.insert(it, recommended) }

  public override suspend fun deleteRecommendedArtists(baseArtistId: String, multiUserId: String): Unit =
    __write("DELETE FROM RecommendedArtistEntity WHERE baseArtistId = ? AND multiUserId = ?", baseArtistId, multiUserId)

  /**
   * baseArtistId binds first, then the user once for each joined table.
   */
  public override suspend fun getRecommendedArtists(baseArtistId: String, multiUserId: String): List<ArtistEntity> =
    __read("SELECT ArtistEntity.* FROM ArtistEntity INNER JOIN RecommendedArtistEntity ON ArtistEntity.id = RecommendedArtistEntity.recommendedArtistId WHERE RecommendedArtistEntity.baseArtistId = ? AND RecommendedArtistEntity.multiUserId = ? AND ArtistEntity.multiUserId = ? ORDER BY ArtistEntity.name COLLATE NOCASE", baseArtistId, multiUserId, multiUserId) { __readArtistEntityList(it) }

  public override suspend fun insertPlaylists(playlists: List<PlaylistEntity>): Unit =
    __insert { __insertAdapterOfPlaylistEntity.insert(it, playlists) }

  /**
   * Both the column and the query are lowered in SQL.
   */
  public override suspend fun searchPlaylists(query: String, multiUserId: String): List<PlaylistEntity> =
    __read("SELECT * FROM PlaylistEntity WHERE multiUserId = ? AND LOWER(name) LIKE '%' || LOWER(?) || '%' ORDER BY name COLLATE NOCASE", multiUserId, query) { __readPlaylistEntityList(it) }

  /**
   * Deletes only PlaylistEntity rows; this statement leaves PlaylistSongEntity links untouched.
   */
  public override suspend fun clearPlaylists(multiUserId: String): Unit =
    __write("DELETE FROM PlaylistEntity WHERE multiUserId = ?", multiUserId)

  public override suspend fun insertPlaylistSongs(playlistSongs: List<PlaylistSongEntity>): Unit =
    __insert { __insertAdapterOfPlaylistSongEntity.insert(it, playlistSongs) }

  /**
   * Empties one playlist's links; rows of other playlists stay.
   */
  public override suspend fun clearPlaylistSongs(playlistId: String, multiUserId: String): Unit =
    __write("DELETE FROM PlaylistSongEntity WHERE playlistId = ? AND multiUserId = ?", playlistId, multiUserId)

  /**
   * Three arguments in SQL order: playlist, song, user.
   */
  public override suspend fun deletePlaylistSong(playlistId: String, songId: String, multiUserId: String): Unit =
    __write("DELETE FROM PlaylistSongEntity WHERE playlistId = ? AND songId = ? AND multiUserId = ?", playlistId, songId, multiUserId)

  /**
   * playlistId binds first, then the user twice, once for each joined table.
   */
  public override suspend fun getSongsFromPlaylist(playlistId: String, multiUserId: String): List<SongEntity> =
    __read("SELECT SongEntity.* FROM SongEntity INNER JOIN PlaylistSongEntity ON SongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = ? AND PlaylistSongEntity.multiUserId = ? AND SongEntity.multiUserId = ? ORDER BY PlaylistSongEntity.position", playlistId, multiUserId, multiUserId) { __readSongEntityList(it) }

  public override suspend fun insertGenres(genres: List<GenreEntity>): Unit =
    __insert { __insertAdapterOfGenreEntity.insert(it, genres) }

  /**
   * An insert through the session adapter, not an UPDATE statement.
   */
  public override suspend fun updateSession(session: SessionEntity): Unit =
    __insert { __insertAdapterOfSessionEntity.insert(it, session) }

  /**
   * Session rows are looked up by primaryKey alone, with no user scope.
   */
  public override suspend fun getSession(primaryKey: String): SessionEntity? =
    __read("SELECT * FROM SessionEntity WHERE primaryKey = ?", primaryKey) { __readSessionEntityList(it).firstOrNull() }

  /**
   * No arguments are passed, so __run binds nothing and every row is deleted.
   */
  public override suspend fun clearSession(): Unit =
    __write("DELETE FROM SessionEntity")

  public override suspend fun updateCredentials(credentials: CredentialsEntity): Unit =
    __insert { __insertAdapterOfCredentialsEntity.insert(it, credentials) }

  public override suspend fun getCredentials(primaryKey: String): CredentialsEntity? =
    __read("SELECT * FROM CredentialsEntity WHERE primaryKey = ?", primaryKey) { __readCredentialsEntityList(it).firstOrNull() }

  /**
   * Emits null whenever no credentials row has this key, including after clearCredentials.
   */
  public override fun credentialsLiveData(primaryKey: String): Flow<CredentialsEntity?> =
    __observe(arrayOf("CredentialsEntity"), "SELECT * FROM CredentialsEntity WHERE primaryKey = ?", primaryKey) { __readCredentialsEntityList(it).firstOrNull() }

  public override suspend fun clearCredentials(): Unit =
    __write("DELETE FROM CredentialsEntity")

  public override suspend fun updateUser(user: UserEntity): Unit =
    __insert { __insertAdapterOfUserEntity.insert(it, user) }

  public override fun userLiveData(multiUserId: String): Flow<UserEntity?> =
    __observe(arrayOf("UserEntity"), "SELECT * FROM UserEntity WHERE multiUserId = ? LIMIT 1", multiUserId) { __readUserEntityList(it).firstOrNull() }

  public override suspend fun insertMultiUserSession(session: MultiUserSessionEntity): Unit =
    __insert { __insertAdapterOfMultiUserSessionEntity.insert(it, session) }

  public override suspend fun insertMultiUserCredential(credential: MultiUserCredentialEntity): Unit =
    __insert { __insertAdapterOfMultiUserCredentialEntity.insert(it, credential) }

  public override suspend fun insertMultiUser(user: MultiUserEntity): Unit =
    __insert { __insertAdapterOfMultiUserEntity.insert(it, user) }

  /**
   * Deletes only the row under that key.
   */
  public override suspend fun deleteMultiUserSession(primaryKey: String): Unit =
    __write("DELETE FROM MultiUserSessionEntity WHERE primaryKey = ?", primaryKey)

  public override suspend fun writeSettings(settings: LocalSettingsEntity): Unit =
    __insert { __insertAdapterOfLocalSettingsEntity.insert(it, settings) }

  /**
   * Returns null when there is no settings row.
   */
  public override suspend fun getSettings(username: String): LocalSettingsEntity? =
    __read("SELECT * FROM LocalSettingsEntity WHERE username = ?", username) { __readLocalSettingsEntityList(it).firstOrNull() }

  public override fun settingsLiveData(username: String): Flow<LocalSettingsEntity?> =
    __observe(arrayOf("LocalSettingsEntity"), "SELECT * FROM LocalSettingsEntity WHERE username = ?", username) { __readLocalSettingsEntityList(it).firstOrNull() }

  /**
   * EXISTS always yields one row holding 0 or 1, so __readLong does not throw here, and a missing
   * settings row gives false.
   */
  public override fun offlineModeEnabled(username: String): Flow<Boolean> =
    __observe(arrayOf("LocalSettingsEntity"), "SELECT EXISTS(SELECT 1 FROM LocalSettingsEntity WHERE username = ? AND isOfflineModeEnabled = 1)", username) { __readLong(it) != 0L }

  public override suspend fun addDownloadedSong(song: DownloadedSongEntity): Unit =
    __insert { __insertAdapterOfDownloadedSongEntity.insert(it, song) }

  /**
   * Returns null when this song has no download row for the user.
   */
  public override suspend fun getDownloadedSong(songId: String, multiUserId: String): DownloadedSongEntity? =
    __read("SELECT * FROM DownloadedSongEntity WHERE mediaId = ? AND multiUserId = ?", songId, multiUserId) { __readDownloadedSongEntityList(it).firstOrNull() }

  public override suspend fun getDownloadedSongs(multiUserId: String): List<DownloadedSongEntity> =
    __read("SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? ORDER BY searchArtist, searchAlbum, disk, trackNumber", multiUserId) { __readDownloadedSongEntityList(it) }

  /**
   * Re-emits after each write to DownloadedSongEntity, including addDownloadedSong and the deletes
   * below.
   */
  public override fun downloadedSongsFlow(multiUserId: String): Flow<List<DownloadedSongEntity>> =
    __observe(arrayOf("DownloadedSongEntity"), "SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? ORDER BY searchArtist, searchAlbum, disk, trackNumber", multiUserId) { __readDownloadedSongEntityList(it) }

  /**
   * query fills all three search placeholders.
   */
  public override suspend fun searchDownloadedSongs(query: String, multiUserId: String): List<DownloadedSongEntity> =
    __read("SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? AND (searchTitle LIKE '%' || LOWER(?) || '%' OR searchAlbum LIKE '%' || LOWER(?) || '%' OR searchArtist LIKE '%' || LOWER(?) || '%') ORDER BY title COLLATE NOCASE", multiUserId, query, query, query) { __readDownloadedSongEntityList(it) }

  public override suspend fun getDownloadedSongsFromAlbum(albumId: String, multiUserId: String): List<DownloadedSongEntity> =
    __read("SELECT * FROM DownloadedSongEntity WHERE albumId = ? AND multiUserId = ? ORDER BY disk, trackNumber", albumId, multiUserId) { __readDownloadedSongEntityList(it) }

  public override suspend fun getDownloadedSongsFromPlaylist(playlistId: String, multiUserId: String): List<DownloadedSongEntity> =
    __read("SELECT DownloadedSongEntity.* FROM DownloadedSongEntity INNER JOIN PlaylistSongEntity ON DownloadedSongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = ? AND PlaylistSongEntity.multiUserId = ? AND DownloadedSongEntity.multiUserId = ? ORDER BY PlaylistSongEntity.position", playlistId, multiUserId, multiUserId) { __readDownloadedSongEntityList(it) }

  /**
   * COUNT(*) yields one long, which is narrowed to Int.
   */
  public override suspend fun countDownloadedSongsFromAlbum(albumId: String, multiUserId: String): Int =
    __read("SELECT COUNT(*) FROM DownloadedSongEntity WHERE albumId = ? AND multiUserId = ?", albumId, multiUserId) { __readLong(it).toInt() }

  /**
   * The Boolean binds as 1 or 0 in __run.
   */
  public override suspend fun updateDownloadedSongFlag(songId: String, flag: Boolean, multiUserId: String): Unit =
    __write("UPDATE DownloadedSongEntity SET flag = ? WHERE mediaId = ? AND multiUserId = ?", flag, songId, multiUserId)

  public override suspend fun deleteDownloadedSong(songId: String, multiUserId: String): Unit =
    __write("DELETE FROM DownloadedSongEntity WHERE mediaId = ? AND multiUserId = ?", songId, multiUserId)

  public override suspend fun deleteAllDownloadedSongs(multiUserId: String): Unit =
    __write("DELETE FROM DownloadedSongEntity WHERE multiUserId = ?", multiUserId)

  /**
   * Returns null when the song has never been recorded for this user.
   */
  public override suspend fun getHistoryItem(songId: String, multiUserId: String): HistoryEntity? =
    __read("SELECT * FROM HistoryEntity WHERE mediaId = ? AND multiUserId = ?", songId, multiUserId) { __readHistoryEntityList(it).firstOrNull() }

  /**
   * The stored playCount and lastPlayed become exactly the entity's values, and nothing here adds
   * to them.
   */
  public override suspend fun insertHistory(history: HistoryEntity): Unit =
    __insert { __insertAdapterOfHistoryEntity.insert(it, history) }

  /** Prepares [sql], binds [args] to its `?` in order, and hands the statement to [reader]. */
  private fun <T> __run(connection: SQLiteConnection, sql: String, args: Array<out Any>, reader: (SQLiteStatement) -> T): T =
    connection.prepare(sql).use { _stmt ->
      args.forEachIndexed { i, arg ->
        when (arg) {
          is String -> _stmt.bindText(i + 1, arg)
          is Int -> _stmt.bindLong(i + 1, arg.toLong())
          is Boolean -> _stmt.bindLong(i + 1, if (arg) 1L else 0L)
          else -> error("Cannot bind ${arg::class} to a query argument.")
        }
      }
      // The reader runs while the statement is open. `use` closes the statement afterwards, so a
      // reader must finish stepping before it returns and must not keep the statement.
      reader(_stmt)
    }

  /**
   * Read-only and not in a transaction.
   */
  private suspend fun <T> __read(sql: String, vararg args: Any, reader: (SQLiteStatement) -> T): T =
    performSuspending(__db, true, false) { __run(it, sql, args, reader) }

  /**
   * The Flow does not run in a transaction, and only writes to the listed tables trigger a
   * refresh.
   */
  private fun <T> __observe(tables: Array<String>, sql: String, vararg args: Any, reader: (SQLiteStatement) -> T): Flow<T> =
    createFlow(__db, false, tables) { __run(it, sql, args, reader) }

  private suspend fun __write(sql: String, vararg args: Any) {
    // step() runs the UPDATE or DELETE inside a write transaction. Its Boolean result is dropped
    // because these statements return no rows.
    performSuspending(__db, false, true) { __run(it, sql, args) { _stmt -> _stmt.step() } }
  }

  /**
   * The adapter receives the connection and runs its own statements within a write transaction.
   */
  private suspend fun __insert(block: (SQLiteConnection) -> Unit): Unit = performSuspending(__db, false, true, block)

  /** The first column of the single row that COUNT and EXISTS always return. */
  private fun __readLong(_stmt: SQLiteStatement): Long {
    // Throws IllegalStateException when no row comes back.
    check(_stmt.step()) { "The query result was empty, but expected a single row." }
    // Column 0 is the only column these queries select.
    return _stmt.getLong(0)
  }

  /** Reads the current row by column name; each name is looked up once per statement. */
  private class Row(private val stmt: SQLiteStatement) {
    /**
     * Caches name-to-index lookups. A Row serves one statement, whose column layout stays fixed
     * while it is stepped.
     */
    private val indices = HashMap<String, Int>()

    /**
     * getColumnIndexOrThrow throws when the result has no column of that name.
     */
    private fun col(name: String): Int = indices.getOrPut(name) { getColumnIndexOrThrow(stmt, name) }

    private fun isNull(name: String): Boolean = stmt.isNull(col(name))

    fun text(name: String): String = stmt.getText(col(name))

    /**
     * NULL is checked first, so a nullable column reads as Kotlin null.
     */
    fun textOrNull(name: String): String? = if (isNull(name)) null else text(name)

    fun long(name: String): Long = stmt.getLong(col(name))

    /**
     * Reads 64 bits and keeps the low 32, so a value outside Int range wraps.
     */
    fun int(name: String): Int = long(name).toInt()

    fun intOrNull(name: String): Int? = if (isNull(name)) null else int(name)

    fun double(name: String): Double = stmt.getDouble(col(name))

    /**
     * The REAL value is narrowed, so only Float precision is kept.
     */
    fun float(name: String): Float = double(name).toFloat()

    fun floatOrNull(name: String): Float? = if (isNull(name)) null else float(name)

    /**
     * Any nonzero integer reads as true, matching the 1 or 0 that __run binds.
     */
    fun bool(name: String): Boolean = long(name) != 0L

    /**
     * NULL, blank or malformed JSON gives MusicAttribute.emptyInstance() instead of an error.
     */
    fun attr(name: String): MusicAttribute = Converters.stringToMusicAttribute(textOrNull(name))

    /**
     * NULL, blank or malformed JSON gives an empty list.
     */
    fun attrs(name: String): List<MusicAttribute> = Converters.stringToMusicAttributeList(textOrNull(name))

    /**
     * A NULL or non-ISO text throws, since stringToLocalDateTime returns null for both.
     */
    fun date(name: String): LocalDateTime = Converters.stringToLocalDateTime(textOrNull(name))
      ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
  }

  /**
   * One Row is made per statement, so column indices are looked up once and reused for every row.
   */
  private fun <T> __readRows(_stmt: SQLiteStatement, read: Row.() -> T): List<T> {
    val _row = Row(_stmt)
    val _result = mutableListOf<T>()
    // Each step moves to the next row, and read sees the current one. An empty result gives an
    // empty list.
    while (_stmt.step()) _result.add(_row.read())
    return _result
  }

  /**
   * Arguments are positional, so their order must follow AlbumEntity's constructor parameters.
   */
  private fun __readAlbumEntityList(_stmt: SQLiteStatement): List<AlbumEntity> = __readRows(_stmt) {
    AlbumEntity(
      text("id"), text("name"), text("basename"), text("artistId"), text("artistName"), attrs("artists"),
      int("time"), int("year"), int("songCount"), int("diskCount"), attrs("genre"), text("artUrl"), int("flag"),
      int("rating"), float("averageRating"), text("multiUserId"), text("searchName"),
    )
  }

  /**
   * Nullable columns use textOrNull, intOrNull or floatOrNull. albumArtist is one JSON attribute,
   * while genre and artists are JSON lists.
   */
  private fun __readSongEntityList(_stmt: SQLiteStatement): List<SongEntity> = __readRows(_stmt) {
    SongEntity(
      text("mediaId"), text("title"), text("albumId"), text("albumName"), text("artistId"), text("artistName"),
      attr("albumArtist"), text("songUrl"), text("imageUrl"), int("bitrate"), int("streamBitrate"),
      int("catalog"), int("channels"), text("composer"), text("filename"), attrs("genre"), textOrNull("mime"),
      int("playCount"), int("playlistTrackNumber"), int("rateHz"), int("size"), intOrNull("time"),
      int("trackNumber"), int("year"), text("name"), textOrNull("mode"), attrs("artists"), int("flag"),
      textOrNull("streamFormat"), textOrNull("format"), textOrNull("streamMime"), textOrNull("publisher"),
      floatOrNull("replayGainTrackGain"), floatOrNull("replayGainTrackPeak"), int("disk"), text("diskSubtitle"),
      text("mbId"), text("comment"), text("language"), text("lyrics"), text("albumMbId"), text("artistMbId"),
      text("albumArtistMbId"), float("averageRating"), float("preciseRating"), float("rating"),
      text("multiUserId"), text("searchTitle"),
    )
  }

  /**
   * summary and placeFormed read as null when NULL, mirroring their null branches in
   * ArtistEntityInsertAdapter.
   */
  private fun __readArtistEntityList(_stmt: SQLiteStatement): List<ArtistEntity> = __readRows(_stmt) {
    ArtistEntity(
      text("id"), text("name"), int("albumCount"), int("songCount"), attrs("genre"), text("artUrl"),
      int("flag"), textOrNull("summary"), int("time"), int("yearFormed"), textOrNull("placeFormed"),
      text("multiUserId"), text("searchName"),
    )
  }

  /**
   * items, type and artUrl may be NULL and read as null.
   */
  private fun __readPlaylistEntityList(_stmt: SQLiteStatement): List<PlaylistEntity> = __readRows(_stmt) {
    PlaylistEntity(
      text("id"), text("name"), text("owner"), intOrNull("items"), textOrNull("type"), textOrNull("artUrl"),
      int("flag"), float("preciseRating"), int("rating"), float("averageRating"), text("multiUserId"),
    )
  }

  /**
   * Four date columns throw if they are NULL or unparsable, so one bad session row fails the whole
   * read.
   */
  private fun __readSessionEntityList(_stmt: SQLiteStatement): List<SessionEntity> = __readRows(_stmt) {
    SessionEntity(
      text("primaryKey"), date("add"), long("albums"), text("api"), long("artists"), text("auth"),
      long("catalogs"), date("clean"), long("genres"), long("labels"), long("licenses"), long("liveStreams"),
      long("playlists"), long("playlistsSearches"), long("podcastEpisodes"), long("podcasts"), long("searches"),
      date("sessionExpire"), long("shares"), long("songs"), date("update"), long("users"), long("videos"),
    )
  }

  /**
   * All six columns are read as text, matching the six bindText calls of
   * CredentialsEntityInsertAdapter.
   */
  private fun __readCredentialsEntityList(_stmt: SQLiteStatement): List<CredentialsEntity> = __readRows(_stmt) {
    CredentialsEntity(
      text("primaryKey"), text("username"), text("password"), text("authToken"), text("serverUrl"),
      text("multiUserId"),
    )
  }

  /**
   * disabled is stored as an integer and read as a Boolean, while createDate and lastSeen stay
   * Long.
   */
  private fun __readUserEntityList(_stmt: SQLiteStatement): List<UserEntity> = __readRows(_stmt) {
    UserEntity(
      text("id"), text("username"), text("email"), int("access"), textOrNull("streamToken"),
      int("fullNamePublic"), textOrNull("fullName"), bool("disabled"), long("createDate"), long("lastSeen"),
      text("website"), text("state"), text("city"), text("art"), text("serverUrl"), text("multiUserId"),
    )
  }

  /**
   * streamingQuality is stored as a bitrate and mapped back by StreamingQuality.fromBitrate. The
   * sort text maps by name, ignoring case, and an unknown name gives SortMode.ASC.
   */
  private fun __readLocalSettingsEntityList(_stmt: SQLiteStatement): List<LocalSettingsEntity> = __readRows(_stmt) {
    LocalSettingsEntity(
      text("username"), text("theme"), bool("enableRemoteLogging"), bool("hideDonationButton"),
      bool("smartDownloadEnabled"), bool("enableAutoUpdates"),
      Converters.bitrateToStreamingQuality(int("streamingQuality")), bool("isNormalizeVolumeEnabled"),
      bool("isMonoAudioEnabled"), bool("isGlobalShuffleEnabled"),
      Converters.stringToSortMode(text("playlistSongsSorting")), bool("isOfflineModeEnabled"),
      bool("isDownloadsSdCard"), long("sleepTimerMinutes"), bool("saveSongAfterPlayback"),
      bool("saveFavouriteSongAfterPlayback"), text("downloadRootUri"),
    )
  }

  /**
   * preciseRating is read as a Double here but as a Float for songs. flag is a Boolean, matching
   * updateDownloadedSongFlag.
   */
  private fun __readDownloadedSongEntityList(_stmt: SQLiteStatement): List<DownloadedSongEntity> = __readRows(_stmt) {
    DownloadedSongEntity(
      text("mediaId"), text("title"), text("albumId"), text("albumName"), text("artistId"), text("artistName"),
      text("songUri"), long("bitrate"), int("channels"), attrs("genre"), textOrNull("mime"), text("name"),
      textOrNull("mode"), textOrNull("streamFormat"), textOrNull("format"), int("disk"), text("composer"),
      int("rateHz"), int("size"), long("time"), int("trackNumber"), int("year"), text("imageUrl"),
      attr("albumArtist"), float("averageRating"), double("preciseRating"), float("rating"), text("lyrics"),
      text("comment"), text("language"), text("relativePath"), text("owner"), bool("flag"), text("multiUserId"),
      text("searchTitle"), text("searchAlbum"), text("searchArtist"),
    )
  }

  /**
   * lastPlayed is a Long, the value getRecentSongs sorts by in descending order.
   */
  private fun __readHistoryEntityList(_stmt: SQLiteStatement): List<HistoryEntity> = __readRows(_stmt) {
    HistoryEntity(
      text("mediaId"), int("playCount"), long("lastPlayed"), text("multiUserId"), text("id"),
    )
  }

  public companion object {
    /** Converters is an object called directly, so no converter instance is needed. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
