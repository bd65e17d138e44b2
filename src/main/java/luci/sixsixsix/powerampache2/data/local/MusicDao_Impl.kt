package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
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
import luci.sixsixsix.powerampache2.domain.models.SortMode
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
/**
 * Runs the SQL of each MusicDao query on the database's connections. Written by hand in the shape
 * Room's processor gives a DAO: reads go through performSuspending or createFlow, writes through
 * the insert adapters of this package, and every table read by a Flow is named so the flow
 * re-runs after a write to it.
 */
public class MusicDao_Impl(
  __db: RoomDatabase,
) : MusicDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAlbumEntity: EntityInsertAdapter<AlbumEntity>
  private val __insertAdapterOfSongEntity: EntityInsertAdapter<SongEntity>
  private val __insertAdapterOfArtistEntity: EntityInsertAdapter<ArtistEntity>
  private val __insertAdapterOfRecommendedArtistEntity: EntityInsertAdapter<RecommendedArtistEntity>
  private val __insertAdapterOfPlaylistEntity: EntityInsertAdapter<PlaylistEntity>
  private val __insertAdapterOfPlaylistSongEntity: EntityInsertAdapter<PlaylistSongEntity>
  private val __insertAdapterOfGenreEntity: EntityInsertAdapter<GenreEntity>
  private val __insertAdapterOfSessionEntity: EntityInsertAdapter<SessionEntity>
  private val __insertAdapterOfCredentialsEntity: EntityInsertAdapter<CredentialsEntity>
  private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>
  private val __insertAdapterOfMultiUserSessionEntity: EntityInsertAdapter<MultiUserSessionEntity>
  private val __insertAdapterOfMultiUserCredentialEntity: EntityInsertAdapter<MultiUserCredentialEntity>
  private val __insertAdapterOfMultiUserEntity: EntityInsertAdapter<MultiUserEntity>
  private val __insertAdapterOfLocalSettingsEntity: EntityInsertAdapter<LocalSettingsEntity>
  private val __insertAdapterOfDownloadedSongEntity: EntityInsertAdapter<DownloadedSongEntity>
  private val __insertAdapterOfHistoryEntity: EntityInsertAdapter<HistoryEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfAlbumEntity = AlbumEntityInsertAdapter()
    this.__insertAdapterOfSongEntity = SongEntityInsertAdapter()
    this.__insertAdapterOfArtistEntity = ArtistEntityInsertAdapter()
    this.__insertAdapterOfRecommendedArtistEntity = RecommendedArtistEntityInsertAdapter()
    this.__insertAdapterOfPlaylistEntity = PlaylistEntityInsertAdapter()
    this.__insertAdapterOfPlaylistSongEntity = PlaylistSongEntityInsertAdapter()
    this.__insertAdapterOfGenreEntity = GenreEntityInsertAdapter()
    this.__insertAdapterOfSessionEntity = SessionEntityInsertAdapter()
    this.__insertAdapterOfCredentialsEntity = CredentialsEntityInsertAdapter()
    this.__insertAdapterOfUserEntity = UserEntityInsertAdapter()
    this.__insertAdapterOfMultiUserSessionEntity = MultiUserSessionEntityInsertAdapter()
    this.__insertAdapterOfMultiUserCredentialEntity = MultiUserCredentialEntityInsertAdapter()
    this.__insertAdapterOfMultiUserEntity = MultiUserEntityInsertAdapter()
    this.__insertAdapterOfLocalSettingsEntity = LocalSettingsEntityInsertAdapter()
    this.__insertAdapterOfDownloadedSongEntity = DownloadedSongReplaceInsertAdapter()
    this.__insertAdapterOfHistoryEntity = HistoryEntityInsertAdapter()
  }

  public override suspend fun insertAlbums(albums: List<AlbumEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAlbumEntity.insert(_connection, albums)
  }

  public override suspend fun searchAlbums(query: String, multiUserId: String): List<AlbumEntity> {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (searchName LIKE '%' || LOWER(?) || '%' OR LOWER(artistName) LIKE '%' || LOWER(?) || '%') ORDER BY name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        __readAlbumEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAlbumsFromArtist(artistId: String, multiUserId: String): List<AlbumEntity> {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (artistId = ? OR artists LIKE '%\"id\":\"' || ? || '\"%') ORDER BY year DESC, name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, artistId)
        _argIndex = 3
        _stmt.bindText(_argIndex, artistId)
        __readAlbumEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAlbum(albumId: String, multiUserId: String): AlbumEntity? {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readAlbumEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun favouriteAlbumsFlow(multiUserId: String): Flow<List<AlbumEntity>> {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND flag = 1 ORDER BY name COLLATE NOCASE"
    return createFlow(__db, false, arrayOf("AlbumEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        __readAlbumEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun highestRatedAlbumsFlow(multiUserId: String, limit: Int): Flow<List<AlbumEntity>> {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE multiUserId = ? AND (rating > 0 OR averageRating > 0) ORDER BY rating DESC, averageRating DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("AlbumEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        __readAlbumEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getRandomAlbums(multiUserId: String, limit: Int): List<AlbumEntity> {
    val _sql: String = "SELECT * FROM AlbumEntity WHERE multiUserId = ? ORDER BY RANDOM() LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        __readAlbumEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateAlbumFlag(albumId: String, flag: Int, multiUserId: String): Unit {
    val _sql: String = "UPDATE AlbumEntity SET flag = ? WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flag.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAlbumFlags(multiUserId: String): Unit {
    val _sql: String = "UPDATE AlbumEntity SET flag = 0 WHERE multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateAlbumRating(albumId: String, rating: Int, multiUserId: String): Unit {
    val _sql: String = "UPDATE AlbumEntity SET rating = ? WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, rating.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertSongs(songs: List<SongEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSongEntity.insert(_connection, songs)
  }

  public override suspend fun searchSongs(query: String, multiUserId: String): List<SongEntity> {
    val _sql: String = "SELECT * FROM SongEntity WHERE multiUserId = ? AND (searchTitle LIKE '%' || LOWER(?) || '%' OR LOWER(albumName) LIKE '%' || LOWER(?) || '%' OR LOWER(artistName) LIKE '%' || LOWER(?) || '%') ORDER BY title COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        __readSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSongsFromAlbum(albumId: String, multiUserId: String): List<SongEntity> {
    val _sql: String = "SELECT * FROM SongEntity WHERE albumId = ? AND multiUserId = ? ORDER BY disk, trackNumber, title COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSongsFromArtist(artistId: String, multiUserId: String): List<SongEntity> {
    val _sql: String = "SELECT * FROM SongEntity WHERE multiUserId = ? AND (artistId = ? OR artists LIKE '%\"id\":\"' || ? || '\"%') ORDER BY albumName COLLATE NOCASE, disk, trackNumber"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, artistId)
        _argIndex = 3
        _stmt.bindText(_argIndex, artistId)
        __readSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSong(songId: String, multiUserId: String): SongEntity? {
    val _sql: String = "SELECT * FROM SongEntity WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, songId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readSongEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getRecentSongs(multiUserId: String, limit: Int): List<SongEntity> {
    val _sql: String = "SELECT SongEntity.* FROM SongEntity INNER JOIN HistoryEntity ON SongEntity.mediaId = HistoryEntity.mediaId WHERE SongEntity.multiUserId = ? AND HistoryEntity.multiUserId = ? ORDER BY HistoryEntity.lastPlayed DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        __readSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateSongFlag(songId: String, flag: Int, multiUserId: String): Unit {
    val _sql: String = "UPDATE SongEntity SET flag = ? WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flag.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, songId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateSongRating(songId: String, rating: Float, multiUserId: String): Unit {
    val _sql: String = "UPDATE SongEntity SET rating = ? WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindDouble(_argIndex, rating.toDouble())
        _argIndex = 2
        _stmt.bindText(_argIndex, songId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertArtists(artists: List<ArtistEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfArtistEntity.insert(_connection, artists)
  }

  public override suspend fun searchArtists(query: String, multiUserId: String): List<ArtistEntity> {
    val _sql: String = "SELECT * FROM ArtistEntity WHERE multiUserId = ? AND searchName LIKE '%' || LOWER(?) || '%' ORDER BY name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        __readArtistEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getArtist(artistId: String, multiUserId: String): ArtistEntity? {
    val _sql: String = "SELECT * FROM ArtistEntity WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, artistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readArtistEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateArtistFlag(artistId: String, flag: Int, multiUserId: String): Unit {
    val _sql: String = "UPDATE ArtistEntity SET flag = ? WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flag.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, artistId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertRecommendedArtists(recommended: List<RecommendedArtistEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecommendedArtistEntity.insert(_connection, recommended)
  }

  public override suspend fun deleteRecommendedArtists(baseArtistId: String, multiUserId: String): Unit {
    val _sql: String = "DELETE FROM RecommendedArtistEntity WHERE baseArtistId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, baseArtistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getRecommendedArtists(baseArtistId: String, multiUserId: String): List<ArtistEntity> {
    val _sql: String = "SELECT ArtistEntity.* FROM ArtistEntity INNER JOIN RecommendedArtistEntity ON ArtistEntity.id = RecommendedArtistEntity.recommendedArtistId WHERE RecommendedArtistEntity.baseArtistId = ? AND RecommendedArtistEntity.multiUserId = ? AND ArtistEntity.multiUserId = ? ORDER BY ArtistEntity.name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, baseArtistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        __readArtistEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertPlaylists(playlists: List<PlaylistEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistEntity.insert(_connection, playlists)
  }

  public override suspend fun searchPlaylists(query: String, multiUserId: String): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM PlaylistEntity WHERE multiUserId = ? AND LOWER(name) LIKE '%' || LOWER(?) || '%' ORDER BY name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        __readPlaylistEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePlaylist(playlistId: String, multiUserId: String): Unit {
    val _sql: String = "DELETE FROM PlaylistEntity WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPlaylists(multiUserId: String): Unit {
    val _sql: String = "DELETE FROM PlaylistEntity WHERE multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updatePlaylistFlag(playlistId: String, flag: Int, multiUserId: String): Unit {
    val _sql: String = "UPDATE PlaylistEntity SET flag = ? WHERE id = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flag.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertPlaylistSongs(playlistSongs: List<PlaylistSongEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistSongEntity.insert(_connection, playlistSongs)
  }

  public override suspend fun clearPlaylistSongs(playlistId: String, multiUserId: String): Unit {
    val _sql: String = "DELETE FROM PlaylistSongEntity WHERE playlistId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePlaylistSong(playlistId: String, songId: String, multiUserId: String): Unit {
    val _sql: String = "DELETE FROM PlaylistSongEntity WHERE playlistId = ? AND songId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, songId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSongsFromPlaylist(playlistId: String, multiUserId: String): List<SongEntity> {
    val _sql: String = "SELECT SongEntity.* FROM SongEntity INNER JOIN PlaylistSongEntity ON SongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = ? AND PlaylistSongEntity.multiUserId = ? AND SongEntity.multiUserId = ? ORDER BY PlaylistSongEntity.position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        __readSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertGenres(genres: List<GenreEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGenreEntity.insert(_connection, genres)
  }

  public override suspend fun updateSession(session: SessionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSessionEntity.insert(_connection, session)
  }

  public override suspend fun getSession(primaryKey: String): SessionEntity? {
    val _sql: String = "SELECT * FROM SessionEntity WHERE primaryKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        __readSessionEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun sessionLiveData(primaryKey: String): Flow<SessionEntity?> {
    val _sql: String = "SELECT * FROM SessionEntity WHERE primaryKey = ?"
    return createFlow(__db, false, arrayOf("SessionEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        __readSessionEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSession(): Unit {
    val _sql: String = "DELETE FROM SessionEntity"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateCredentials(credentials: CredentialsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCredentialsEntity.insert(_connection, credentials)
  }

  public override suspend fun getCredentials(primaryKey: String): CredentialsEntity? {
    val _sql: String = "SELECT * FROM CredentialsEntity WHERE primaryKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        __readCredentialsEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun credentialsLiveData(primaryKey: String): Flow<CredentialsEntity?> {
    val _sql: String = "SELECT * FROM CredentialsEntity WHERE primaryKey = ?"
    return createFlow(__db, false, arrayOf("CredentialsEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        __readCredentialsEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCredentials(): Unit {
    val _sql: String = "DELETE FROM CredentialsEntity"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateUser(user: UserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, user)
  }

  public override suspend fun getUser(multiUserId: String): UserEntity? {
    val _sql: String = "SELECT * FROM UserEntity WHERE multiUserId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        __readUserEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun userLiveData(multiUserId: String): Flow<UserEntity?> {
    val _sql: String = "SELECT * FROM UserEntity WHERE multiUserId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("UserEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        __readUserEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertMultiUserSession(session: MultiUserSessionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMultiUserSessionEntity.insert(_connection, session)
  }

  public override suspend fun insertMultiUserCredential(credential: MultiUserCredentialEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMultiUserCredentialEntity.insert(_connection, credential)
  }

  public override suspend fun insertMultiUser(user: MultiUserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMultiUserEntity.insert(_connection, user)
  }

  public override suspend fun deleteMultiUserSession(primaryKey: String): Unit {
    val _sql: String = "DELETE FROM MultiUserSessionEntity WHERE primaryKey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteMultiUserCredential(primaryKey: String): Unit {
    val _sql: String = "DELETE FROM MultiUserCredentialEntity WHERE primaryKey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, primaryKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun writeSettings(settings: LocalSettingsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalSettingsEntity.insert(_connection, settings)
  }

  public override suspend fun getSettings(username: String): LocalSettingsEntity? {
    val _sql: String = "SELECT * FROM LocalSettingsEntity WHERE username = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        __readLocalSettingsEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun settingsLiveData(username: String): Flow<LocalSettingsEntity?> {
    val _sql: String = "SELECT * FROM LocalSettingsEntity WHERE username = ?"
    return createFlow(__db, false, arrayOf("LocalSettingsEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        __readLocalSettingsEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun offlineModeEnabled(username: String): Flow<Boolean> {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM LocalSettingsEntity WHERE username = ? AND isOfflineModeEnabled = 1)"
    return createFlow(__db, false, arrayOf("LocalSettingsEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        val _result: Boolean
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt() != 0
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.Boolean>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun addDownloadedSong(song: DownloadedSongEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadedSongEntity.insert(_connection, song)
  }

  public override suspend fun getDownloadedSong(songId: String, multiUserId: String): DownloadedSongEntity? {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, songId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadedSongs(multiUserId: String): List<DownloadedSongEntity> {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? ORDER BY searchArtist, searchAlbum, disk, trackNumber"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun downloadedSongsFlow(multiUserId: String): Flow<List<DownloadedSongEntity>> {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? ORDER BY searchArtist, searchAlbum, disk, trackNumber"
    return createFlow(__db, false, arrayOf("DownloadedSongEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun searchDownloadedSongs(query: String, multiUserId: String): List<DownloadedSongEntity> {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE multiUserId = ? AND (searchTitle LIKE '%' || LOWER(?) || '%' OR searchAlbum LIKE '%' || LOWER(?) || '%' OR searchArtist LIKE '%' || LOWER(?) || '%') ORDER BY title COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadedSongsFromAlbum(albumId: String, multiUserId: String): List<DownloadedSongEntity> {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE albumId = ? AND multiUserId = ? ORDER BY disk, trackNumber"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadedSongsFromArtist(artistId: String, multiUserId: String): List<DownloadedSongEntity> {
    val _sql: String = "SELECT * FROM DownloadedSongEntity WHERE artistId = ? AND multiUserId = ? ORDER BY searchAlbum, disk, trackNumber"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, artistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadedSongsFromPlaylist(playlistId: String, multiUserId: String): List<DownloadedSongEntity> {
    val _sql: String = "SELECT DownloadedSongEntity.* FROM DownloadedSongEntity INNER JOIN PlaylistSongEntity ON DownloadedSongEntity.mediaId = PlaylistSongEntity.songId WHERE PlaylistSongEntity.playlistId = ? AND PlaylistSongEntity.multiUserId = ? AND DownloadedSongEntity.multiUserId = ? ORDER BY PlaylistSongEntity.position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        __readDownloadedSongEntityList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countDownloadedSongsFromAlbum(albumId: String, multiUserId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM DownloadedSongEntity WHERE albumId = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, albumId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.Int>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateDownloadedSongFlag(songId: String, flag: Boolean, multiUserId: String): Unit {
    val _sql: String = "UPDATE DownloadedSongEntity SET flag = ? WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
        _argIndex = 2
        _stmt.bindText(_argIndex, songId)
        _argIndex = 3
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteDownloadedSong(songId: String, multiUserId: String): Unit {
    val _sql: String = "DELETE FROM DownloadedSongEntity WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, songId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllDownloadedSongs(multiUserId: String): Unit {
    val _sql: String = "DELETE FROM DownloadedSongEntity WHERE multiUserId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, multiUserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getHistoryItem(songId: String, multiUserId: String): HistoryEntity? {
    val _sql: String = "SELECT * FROM HistoryEntity WHERE mediaId = ? AND multiUserId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, songId)
        _argIndex = 2
        _stmt.bindText(_argIndex, multiUserId)
        __readHistoryEntityList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertHistory(history: HistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryEntity.insert(_connection, history)
  }

  private fun __readAlbumEntityList(_stmt: SQLiteStatement): List<AlbumEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfBasename: Int = getColumnIndexOrThrow(_stmt, "basename")
    val _columnIndexOfArtistId: Int = getColumnIndexOrThrow(_stmt, "artistId")
    val _columnIndexOfArtistName: Int = getColumnIndexOrThrow(_stmt, "artistName")
    val _columnIndexOfArtists: Int = getColumnIndexOrThrow(_stmt, "artists")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
    val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(_stmt, "songCount")
    val _columnIndexOfDiskCount: Int = getColumnIndexOrThrow(_stmt, "diskCount")
    val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
    val _columnIndexOfArtUrl: Int = getColumnIndexOrThrow(_stmt, "artUrl")
    val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
    val _columnIndexOfAverageRating: Int = getColumnIndexOrThrow(_stmt, "averageRating")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _columnIndexOfSearchName: Int = getColumnIndexOrThrow(_stmt, "searchName")
    val _result: MutableList<AlbumEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpBasename: String = _stmt.getText(_columnIndexOfBasename)
      val _tmpArtistId: String = _stmt.getText(_columnIndexOfArtistId)
      val _tmpArtistName: String = _stmt.getText(_columnIndexOfArtistName)
      val _tmpArtists: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfArtists)) null else _stmt.getText(_columnIndexOfArtists))
      val _tmpTime: Int = _stmt.getLong(_columnIndexOfTime).toInt()
      val _tmpYear: Int = _stmt.getLong(_columnIndexOfYear).toInt()
      val _tmpSongCount: Int = _stmt.getLong(_columnIndexOfSongCount).toInt()
      val _tmpDiskCount: Int = _stmt.getLong(_columnIndexOfDiskCount).toInt()
      val _tmpGenre: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfGenre)) null else _stmt.getText(_columnIndexOfGenre))
      val _tmpArtUrl: String = _stmt.getText(_columnIndexOfArtUrl)
      val _tmpFlag: Int = _stmt.getLong(_columnIndexOfFlag).toInt()
      val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
      val _tmpAverageRating: Float = _stmt.getDouble(_columnIndexOfAverageRating).toFloat()
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      val _tmpSearchName: String = _stmt.getText(_columnIndexOfSearchName)
      _result.add(AlbumEntity(_tmpId, _tmpName, _tmpBasename, _tmpArtistId, _tmpArtistName, _tmpArtists, _tmpTime, _tmpYear, _tmpSongCount, _tmpDiskCount, _tmpGenre, _tmpArtUrl, _tmpFlag, _tmpRating, _tmpAverageRating, _tmpMultiUserId, _tmpSearchName))
    }
    return _result
  }

  private fun __readSongEntityList(_stmt: SQLiteStatement): List<SongEntity> {
    val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
    val _columnIndexOfAlbumName: Int = getColumnIndexOrThrow(_stmt, "albumName")
    val _columnIndexOfArtistId: Int = getColumnIndexOrThrow(_stmt, "artistId")
    val _columnIndexOfArtistName: Int = getColumnIndexOrThrow(_stmt, "artistName")
    val _columnIndexOfAlbumArtist: Int = getColumnIndexOrThrow(_stmt, "albumArtist")
    val _columnIndexOfSongUrl: Int = getColumnIndexOrThrow(_stmt, "songUrl")
    val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
    val _columnIndexOfBitrate: Int = getColumnIndexOrThrow(_stmt, "bitrate")
    val _columnIndexOfStreamBitrate: Int = getColumnIndexOrThrow(_stmt, "streamBitrate")
    val _columnIndexOfCatalog: Int = getColumnIndexOrThrow(_stmt, "catalog")
    val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
    val _columnIndexOfComposer: Int = getColumnIndexOrThrow(_stmt, "composer")
    val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
    val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
    val _columnIndexOfMime: Int = getColumnIndexOrThrow(_stmt, "mime")
    val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
    val _columnIndexOfPlaylistTrackNumber: Int = getColumnIndexOrThrow(_stmt, "playlistTrackNumber")
    val _columnIndexOfRateHz: Int = getColumnIndexOrThrow(_stmt, "rateHz")
    val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfTrackNumber: Int = getColumnIndexOrThrow(_stmt, "trackNumber")
    val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
    val _columnIndexOfArtists: Int = getColumnIndexOrThrow(_stmt, "artists")
    val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
    val _columnIndexOfStreamFormat: Int = getColumnIndexOrThrow(_stmt, "streamFormat")
    val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
    val _columnIndexOfStreamMime: Int = getColumnIndexOrThrow(_stmt, "streamMime")
    val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
    val _columnIndexOfReplayGainTrackGain: Int = getColumnIndexOrThrow(_stmt, "replayGainTrackGain")
    val _columnIndexOfReplayGainTrackPeak: Int = getColumnIndexOrThrow(_stmt, "replayGainTrackPeak")
    val _columnIndexOfDisk: Int = getColumnIndexOrThrow(_stmt, "disk")
    val _columnIndexOfDiskSubtitle: Int = getColumnIndexOrThrow(_stmt, "diskSubtitle")
    val _columnIndexOfMbId: Int = getColumnIndexOrThrow(_stmt, "mbId")
    val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
    val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
    val _columnIndexOfLyrics: Int = getColumnIndexOrThrow(_stmt, "lyrics")
    val _columnIndexOfAlbumMbId: Int = getColumnIndexOrThrow(_stmt, "albumMbId")
    val _columnIndexOfArtistMbId: Int = getColumnIndexOrThrow(_stmt, "artistMbId")
    val _columnIndexOfAlbumArtistMbId: Int = getColumnIndexOrThrow(_stmt, "albumArtistMbId")
    val _columnIndexOfAverageRating: Int = getColumnIndexOrThrow(_stmt, "averageRating")
    val _columnIndexOfPreciseRating: Int = getColumnIndexOrThrow(_stmt, "preciseRating")
    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _columnIndexOfSearchTitle: Int = getColumnIndexOrThrow(_stmt, "searchTitle")
    val _result: MutableList<SongEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpMediaId: String = _stmt.getText(_columnIndexOfMediaId)
      val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
      val _tmpAlbumId: String = _stmt.getText(_columnIndexOfAlbumId)
      val _tmpAlbumName: String = _stmt.getText(_columnIndexOfAlbumName)
      val _tmpArtistId: String = _stmt.getText(_columnIndexOfArtistId)
      val _tmpArtistName: String = _stmt.getText(_columnIndexOfArtistName)
      val _tmpAlbumArtist: MusicAttribute = Converters.stringToMusicAttribute(if (_stmt.isNull(_columnIndexOfAlbumArtist)) null else _stmt.getText(_columnIndexOfAlbumArtist))
      val _tmpSongUrl: String = _stmt.getText(_columnIndexOfSongUrl)
      val _tmpImageUrl: String = _stmt.getText(_columnIndexOfImageUrl)
      val _tmpBitrate: Int = _stmt.getLong(_columnIndexOfBitrate).toInt()
      val _tmpStreamBitrate: Int = _stmt.getLong(_columnIndexOfStreamBitrate).toInt()
      val _tmpCatalog: Int = _stmt.getLong(_columnIndexOfCatalog).toInt()
      val _tmpChannels: Int = _stmt.getLong(_columnIndexOfChannels).toInt()
      val _tmpComposer: String = _stmt.getText(_columnIndexOfComposer)
      val _tmpFilename: String = _stmt.getText(_columnIndexOfFilename)
      val _tmpGenre: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfGenre)) null else _stmt.getText(_columnIndexOfGenre))
      val _tmpMime: String? = if (_stmt.isNull(_columnIndexOfMime)) null else _stmt.getText(_columnIndexOfMime)
      val _tmpPlayCount: Int = _stmt.getLong(_columnIndexOfPlayCount).toInt()
      val _tmpPlaylistTrackNumber: Int = _stmt.getLong(_columnIndexOfPlaylistTrackNumber).toInt()
      val _tmpRateHz: Int = _stmt.getLong(_columnIndexOfRateHz).toInt()
      val _tmpSize: Int = _stmt.getLong(_columnIndexOfSize).toInt()
      val _tmpTime: Int? = if (_stmt.isNull(_columnIndexOfTime)) null else _stmt.getLong(_columnIndexOfTime).toInt()
      val _tmpTrackNumber: Int = _stmt.getLong(_columnIndexOfTrackNumber).toInt()
      val _tmpYear: Int = _stmt.getLong(_columnIndexOfYear).toInt()
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpMode: String? = if (_stmt.isNull(_columnIndexOfMode)) null else _stmt.getText(_columnIndexOfMode)
      val _tmpArtists: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfArtists)) null else _stmt.getText(_columnIndexOfArtists))
      val _tmpFlag: Int = _stmt.getLong(_columnIndexOfFlag).toInt()
      val _tmpStreamFormat: String? = if (_stmt.isNull(_columnIndexOfStreamFormat)) null else _stmt.getText(_columnIndexOfStreamFormat)
      val _tmpFormat: String? = if (_stmt.isNull(_columnIndexOfFormat)) null else _stmt.getText(_columnIndexOfFormat)
      val _tmpStreamMime: String? = if (_stmt.isNull(_columnIndexOfStreamMime)) null else _stmt.getText(_columnIndexOfStreamMime)
      val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
      val _tmpReplayGainTrackGain: Float? = if (_stmt.isNull(_columnIndexOfReplayGainTrackGain)) null else _stmt.getDouble(_columnIndexOfReplayGainTrackGain).toFloat()
      val _tmpReplayGainTrackPeak: Float? = if (_stmt.isNull(_columnIndexOfReplayGainTrackPeak)) null else _stmt.getDouble(_columnIndexOfReplayGainTrackPeak).toFloat()
      val _tmpDisk: Int = _stmt.getLong(_columnIndexOfDisk).toInt()
      val _tmpDiskSubtitle: String = _stmt.getText(_columnIndexOfDiskSubtitle)
      val _tmpMbId: String = _stmt.getText(_columnIndexOfMbId)
      val _tmpComment: String = _stmt.getText(_columnIndexOfComment)
      val _tmpLanguage: String = _stmt.getText(_columnIndexOfLanguage)
      val _tmpLyrics: String = _stmt.getText(_columnIndexOfLyrics)
      val _tmpAlbumMbId: String = _stmt.getText(_columnIndexOfAlbumMbId)
      val _tmpArtistMbId: String = _stmt.getText(_columnIndexOfArtistMbId)
      val _tmpAlbumArtistMbId: String = _stmt.getText(_columnIndexOfAlbumArtistMbId)
      val _tmpAverageRating: Float = _stmt.getDouble(_columnIndexOfAverageRating).toFloat()
      val _tmpPreciseRating: Float = _stmt.getDouble(_columnIndexOfPreciseRating).toFloat()
      val _tmpRating: Float = _stmt.getDouble(_columnIndexOfRating).toFloat()
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      val _tmpSearchTitle: String = _stmt.getText(_columnIndexOfSearchTitle)
      _result.add(SongEntity(_tmpMediaId, _tmpTitle, _tmpAlbumId, _tmpAlbumName, _tmpArtistId, _tmpArtistName, _tmpAlbumArtist, _tmpSongUrl, _tmpImageUrl, _tmpBitrate, _tmpStreamBitrate, _tmpCatalog, _tmpChannels, _tmpComposer, _tmpFilename, _tmpGenre, _tmpMime, _tmpPlayCount, _tmpPlaylistTrackNumber, _tmpRateHz, _tmpSize, _tmpTime, _tmpTrackNumber, _tmpYear, _tmpName, _tmpMode, _tmpArtists, _tmpFlag, _tmpStreamFormat, _tmpFormat, _tmpStreamMime, _tmpPublisher, _tmpReplayGainTrackGain, _tmpReplayGainTrackPeak, _tmpDisk, _tmpDiskSubtitle, _tmpMbId, _tmpComment, _tmpLanguage, _tmpLyrics, _tmpAlbumMbId, _tmpArtistMbId, _tmpAlbumArtistMbId, _tmpAverageRating, _tmpPreciseRating, _tmpRating, _tmpMultiUserId, _tmpSearchTitle))
    }
    return _result
  }

  private fun __readArtistEntityList(_stmt: SQLiteStatement): List<ArtistEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfAlbumCount: Int = getColumnIndexOrThrow(_stmt, "albumCount")
    val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(_stmt, "songCount")
    val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
    val _columnIndexOfArtUrl: Int = getColumnIndexOrThrow(_stmt, "artUrl")
    val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
    val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfYearFormed: Int = getColumnIndexOrThrow(_stmt, "yearFormed")
    val _columnIndexOfPlaceFormed: Int = getColumnIndexOrThrow(_stmt, "placeFormed")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _columnIndexOfSearchName: Int = getColumnIndexOrThrow(_stmt, "searchName")
    val _result: MutableList<ArtistEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpAlbumCount: Int = _stmt.getLong(_columnIndexOfAlbumCount).toInt()
      val _tmpSongCount: Int = _stmt.getLong(_columnIndexOfSongCount).toInt()
      val _tmpGenre: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfGenre)) null else _stmt.getText(_columnIndexOfGenre))
      val _tmpArtUrl: String = _stmt.getText(_columnIndexOfArtUrl)
      val _tmpFlag: Int = _stmt.getLong(_columnIndexOfFlag).toInt()
      val _tmpSummary: String? = if (_stmt.isNull(_columnIndexOfSummary)) null else _stmt.getText(_columnIndexOfSummary)
      val _tmpTime: Int = _stmt.getLong(_columnIndexOfTime).toInt()
      val _tmpYearFormed: Int = _stmt.getLong(_columnIndexOfYearFormed).toInt()
      val _tmpPlaceFormed: String? = if (_stmt.isNull(_columnIndexOfPlaceFormed)) null else _stmt.getText(_columnIndexOfPlaceFormed)
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      val _tmpSearchName: String = _stmt.getText(_columnIndexOfSearchName)
      _result.add(ArtistEntity(_tmpId, _tmpName, _tmpAlbumCount, _tmpSongCount, _tmpGenre, _tmpArtUrl, _tmpFlag, _tmpSummary, _tmpTime, _tmpYearFormed, _tmpPlaceFormed, _tmpMultiUserId, _tmpSearchName))
    }
    return _result
  }

  private fun __readPlaylistEntityList(_stmt: SQLiteStatement): List<PlaylistEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
    val _columnIndexOfItems: Int = getColumnIndexOrThrow(_stmt, "items")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfArtUrl: Int = getColumnIndexOrThrow(_stmt, "artUrl")
    val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
    val _columnIndexOfPreciseRating: Int = getColumnIndexOrThrow(_stmt, "preciseRating")
    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
    val _columnIndexOfAverageRating: Int = getColumnIndexOrThrow(_stmt, "averageRating")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _result: MutableList<PlaylistEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpOwner: String = _stmt.getText(_columnIndexOfOwner)
      val _tmpItems: Int? = if (_stmt.isNull(_columnIndexOfItems)) null else _stmt.getLong(_columnIndexOfItems).toInt()
      val _tmpType: String? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getText(_columnIndexOfType)
      val _tmpArtUrl: String? = if (_stmt.isNull(_columnIndexOfArtUrl)) null else _stmt.getText(_columnIndexOfArtUrl)
      val _tmpFlag: Int = _stmt.getLong(_columnIndexOfFlag).toInt()
      val _tmpPreciseRating: Float = _stmt.getDouble(_columnIndexOfPreciseRating).toFloat()
      val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
      val _tmpAverageRating: Float = _stmt.getDouble(_columnIndexOfAverageRating).toFloat()
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      _result.add(PlaylistEntity(_tmpId, _tmpName, _tmpOwner, _tmpItems, _tmpType, _tmpArtUrl, _tmpFlag, _tmpPreciseRating, _tmpRating, _tmpAverageRating, _tmpMultiUserId))
    }
    return _result
  }

  private fun __readSessionEntityList(_stmt: SQLiteStatement): List<SessionEntity> {
    val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
    val _columnIndexOfAdd: Int = getColumnIndexOrThrow(_stmt, "add")
    val _columnIndexOfAlbums: Int = getColumnIndexOrThrow(_stmt, "albums")
    val _columnIndexOfApi: Int = getColumnIndexOrThrow(_stmt, "api")
    val _columnIndexOfArtists: Int = getColumnIndexOrThrow(_stmt, "artists")
    val _columnIndexOfAuth: Int = getColumnIndexOrThrow(_stmt, "auth")
    val _columnIndexOfCatalogs: Int = getColumnIndexOrThrow(_stmt, "catalogs")
    val _columnIndexOfClean: Int = getColumnIndexOrThrow(_stmt, "clean")
    val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
    val _columnIndexOfLabels: Int = getColumnIndexOrThrow(_stmt, "labels")
    val _columnIndexOfLicenses: Int = getColumnIndexOrThrow(_stmt, "licenses")
    val _columnIndexOfLiveStreams: Int = getColumnIndexOrThrow(_stmt, "liveStreams")
    val _columnIndexOfPlaylists: Int = getColumnIndexOrThrow(_stmt, "playlists")
    val _columnIndexOfPlaylistsSearches: Int = getColumnIndexOrThrow(_stmt, "playlistsSearches")
    val _columnIndexOfPodcastEpisodes: Int = getColumnIndexOrThrow(_stmt, "podcastEpisodes")
    val _columnIndexOfPodcasts: Int = getColumnIndexOrThrow(_stmt, "podcasts")
    val _columnIndexOfSearches: Int = getColumnIndexOrThrow(_stmt, "searches")
    val _columnIndexOfSessionExpire: Int = getColumnIndexOrThrow(_stmt, "sessionExpire")
    val _columnIndexOfShares: Int = getColumnIndexOrThrow(_stmt, "shares")
    val _columnIndexOfSongs: Int = getColumnIndexOrThrow(_stmt, "songs")
    val _columnIndexOfUpdate: Int = getColumnIndexOrThrow(_stmt, "update")
    val _columnIndexOfUsers: Int = getColumnIndexOrThrow(_stmt, "users")
    val _columnIndexOfVideos: Int = getColumnIndexOrThrow(_stmt, "videos")
    val _result: MutableList<SessionEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpPrimaryKey: String = _stmt.getText(_columnIndexOfPrimaryKey)
      val _tmpAdd: LocalDateTime = Converters.stringToLocalDateTime(if (_stmt.isNull(_columnIndexOfAdd)) null else _stmt.getText(_columnIndexOfAdd)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
      val _tmpAlbums: Long = _stmt.getLong(_columnIndexOfAlbums)
      val _tmpApi: String = _stmt.getText(_columnIndexOfApi)
      val _tmpArtists: Long = _stmt.getLong(_columnIndexOfArtists)
      val _tmpAuth: String = _stmt.getText(_columnIndexOfAuth)
      val _tmpCatalogs: Long = _stmt.getLong(_columnIndexOfCatalogs)
      val _tmpClean: LocalDateTime = Converters.stringToLocalDateTime(if (_stmt.isNull(_columnIndexOfClean)) null else _stmt.getText(_columnIndexOfClean)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
      val _tmpGenres: Long = _stmt.getLong(_columnIndexOfGenres)
      val _tmpLabels: Long = _stmt.getLong(_columnIndexOfLabels)
      val _tmpLicenses: Long = _stmt.getLong(_columnIndexOfLicenses)
      val _tmpLiveStreams: Long = _stmt.getLong(_columnIndexOfLiveStreams)
      val _tmpPlaylists: Long = _stmt.getLong(_columnIndexOfPlaylists)
      val _tmpPlaylistsSearches: Long = _stmt.getLong(_columnIndexOfPlaylistsSearches)
      val _tmpPodcastEpisodes: Long = _stmt.getLong(_columnIndexOfPodcastEpisodes)
      val _tmpPodcasts: Long = _stmt.getLong(_columnIndexOfPodcasts)
      val _tmpSearches: Long = _stmt.getLong(_columnIndexOfSearches)
      val _tmpSessionExpire: LocalDateTime = Converters.stringToLocalDateTime(if (_stmt.isNull(_columnIndexOfSessionExpire)) null else _stmt.getText(_columnIndexOfSessionExpire)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
      val _tmpShares: Long = _stmt.getLong(_columnIndexOfShares)
      val _tmpSongs: Long = _stmt.getLong(_columnIndexOfSongs)
      val _tmpUpdate: LocalDateTime = Converters.stringToLocalDateTime(if (_stmt.isNull(_columnIndexOfUpdate)) null else _stmt.getText(_columnIndexOfUpdate)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
      val _tmpUsers: Long = _stmt.getLong(_columnIndexOfUsers)
      val _tmpVideos: Long = _stmt.getLong(_columnIndexOfVideos)
      _result.add(SessionEntity(_tmpPrimaryKey, _tmpAdd, _tmpAlbums, _tmpApi, _tmpArtists, _tmpAuth, _tmpCatalogs, _tmpClean, _tmpGenres, _tmpLabels, _tmpLicenses, _tmpLiveStreams, _tmpPlaylists, _tmpPlaylistsSearches, _tmpPodcastEpisodes, _tmpPodcasts, _tmpSearches, _tmpSessionExpire, _tmpShares, _tmpSongs, _tmpUpdate, _tmpUsers, _tmpVideos))
    }
    return _result
  }

  private fun __readCredentialsEntityList(_stmt: SQLiteStatement): List<CredentialsEntity> {
    val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
    val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
    val _columnIndexOfAuthToken: Int = getColumnIndexOrThrow(_stmt, "authToken")
    val _columnIndexOfServerUrl: Int = getColumnIndexOrThrow(_stmt, "serverUrl")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _result: MutableList<CredentialsEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpPrimaryKey: String = _stmt.getText(_columnIndexOfPrimaryKey)
      val _tmpUsername: String = _stmt.getText(_columnIndexOfUsername)
      val _tmpPassword: String = _stmt.getText(_columnIndexOfPassword)
      val _tmpAuthToken: String = _stmt.getText(_columnIndexOfAuthToken)
      val _tmpServerUrl: String = _stmt.getText(_columnIndexOfServerUrl)
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      _result.add(CredentialsEntity(_tmpPrimaryKey, _tmpUsername, _tmpPassword, _tmpAuthToken, _tmpServerUrl, _tmpMultiUserId))
    }
    return _result
  }

  private fun __readUserEntityList(_stmt: SQLiteStatement): List<UserEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
    val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
    val _columnIndexOfStreamToken: Int = getColumnIndexOrThrow(_stmt, "streamToken")
    val _columnIndexOfFullNamePublic: Int = getColumnIndexOrThrow(_stmt, "fullNamePublic")
    val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
    val _columnIndexOfDisabled: Int = getColumnIndexOrThrow(_stmt, "disabled")
    val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
    val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
    val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
    val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
    val _columnIndexOfArt: Int = getColumnIndexOrThrow(_stmt, "art")
    val _columnIndexOfServerUrl: Int = getColumnIndexOrThrow(_stmt, "serverUrl")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _result: MutableList<UserEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpUsername: String = _stmt.getText(_columnIndexOfUsername)
      val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
      val _tmpAccess: Int = _stmt.getLong(_columnIndexOfAccess).toInt()
      val _tmpStreamToken: String? = if (_stmt.isNull(_columnIndexOfStreamToken)) null else _stmt.getText(_columnIndexOfStreamToken)
      val _tmpFullNamePublic: Int = _stmt.getLong(_columnIndexOfFullNamePublic).toInt()
      val _tmpFullName: String? = if (_stmt.isNull(_columnIndexOfFullName)) null else _stmt.getText(_columnIndexOfFullName)
      val _tmpDisabled: Boolean = _stmt.getLong(_columnIndexOfDisabled).toInt() != 0
      val _tmpCreateDate: Long = _stmt.getLong(_columnIndexOfCreateDate)
      val _tmpLastSeen: Long = _stmt.getLong(_columnIndexOfLastSeen)
      val _tmpWebsite: String = _stmt.getText(_columnIndexOfWebsite)
      val _tmpState: String = _stmt.getText(_columnIndexOfState)
      val _tmpCity: String = _stmt.getText(_columnIndexOfCity)
      val _tmpArt: String = _stmt.getText(_columnIndexOfArt)
      val _tmpServerUrl: String = _stmt.getText(_columnIndexOfServerUrl)
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      _result.add(UserEntity(_tmpId, _tmpUsername, _tmpEmail, _tmpAccess, _tmpStreamToken, _tmpFullNamePublic, _tmpFullName, _tmpDisabled, _tmpCreateDate, _tmpLastSeen, _tmpWebsite, _tmpState, _tmpCity, _tmpArt, _tmpServerUrl, _tmpMultiUserId))
    }
    return _result
  }

  private fun __readLocalSettingsEntityList(_stmt: SQLiteStatement): List<LocalSettingsEntity> {
    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
    val _columnIndexOfTheme: Int = getColumnIndexOrThrow(_stmt, "theme")
    val _columnIndexOfEnableRemoteLogging: Int = getColumnIndexOrThrow(_stmt, "enableRemoteLogging")
    val _columnIndexOfHideDonationButton: Int = getColumnIndexOrThrow(_stmt, "hideDonationButton")
    val _columnIndexOfSmartDownloadEnabled: Int = getColumnIndexOrThrow(_stmt, "smartDownloadEnabled")
    val _columnIndexOfEnableAutoUpdates: Int = getColumnIndexOrThrow(_stmt, "enableAutoUpdates")
    val _columnIndexOfStreamingQuality: Int = getColumnIndexOrThrow(_stmt, "streamingQuality")
    val _columnIndexOfIsNormalizeVolumeEnabled: Int = getColumnIndexOrThrow(_stmt, "isNormalizeVolumeEnabled")
    val _columnIndexOfIsMonoAudioEnabled: Int = getColumnIndexOrThrow(_stmt, "isMonoAudioEnabled")
    val _columnIndexOfIsGlobalShuffleEnabled: Int = getColumnIndexOrThrow(_stmt, "isGlobalShuffleEnabled")
    val _columnIndexOfPlaylistSongsSorting: Int = getColumnIndexOrThrow(_stmt, "playlistSongsSorting")
    val _columnIndexOfIsOfflineModeEnabled: Int = getColumnIndexOrThrow(_stmt, "isOfflineModeEnabled")
    val _columnIndexOfIsDownloadsSdCard: Int = getColumnIndexOrThrow(_stmt, "isDownloadsSdCard")
    val _columnIndexOfSleepTimerMinutes: Int = getColumnIndexOrThrow(_stmt, "sleepTimerMinutes")
    val _columnIndexOfSaveSongAfterPlayback: Int = getColumnIndexOrThrow(_stmt, "saveSongAfterPlayback")
    val _columnIndexOfSaveFavouriteSongAfterPlayback: Int = getColumnIndexOrThrow(_stmt, "saveFavouriteSongAfterPlayback")
    val _columnIndexOfDownloadRootUri: Int = getColumnIndexOrThrow(_stmt, "downloadRootUri")
    val _result: MutableList<LocalSettingsEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpUsername: String = _stmt.getText(_columnIndexOfUsername)
      val _tmpTheme: String = _stmt.getText(_columnIndexOfTheme)
      val _tmpEnableRemoteLogging: Boolean = _stmt.getLong(_columnIndexOfEnableRemoteLogging).toInt() != 0
      val _tmpHideDonationButton: Boolean = _stmt.getLong(_columnIndexOfHideDonationButton).toInt() != 0
      val _tmpSmartDownloadEnabled: Boolean = _stmt.getLong(_columnIndexOfSmartDownloadEnabled).toInt() != 0
      val _tmpEnableAutoUpdates: Boolean = _stmt.getLong(_columnIndexOfEnableAutoUpdates).toInt() != 0
      val _tmpStreamingQuality: StreamingQuality = Converters.bitrateToStreamingQuality(_stmt.getLong(_columnIndexOfStreamingQuality).toInt())
      val _tmpIsNormalizeVolumeEnabled: Boolean = _stmt.getLong(_columnIndexOfIsNormalizeVolumeEnabled).toInt() != 0
      val _tmpIsMonoAudioEnabled: Boolean = _stmt.getLong(_columnIndexOfIsMonoAudioEnabled).toInt() != 0
      val _tmpIsGlobalShuffleEnabled: Boolean = _stmt.getLong(_columnIndexOfIsGlobalShuffleEnabled).toInt() != 0
      val _tmpPlaylistSongsSorting: SortMode = Converters.stringToSortMode(_stmt.getText(_columnIndexOfPlaylistSongsSorting))
      val _tmpIsOfflineModeEnabled: Boolean = _stmt.getLong(_columnIndexOfIsOfflineModeEnabled).toInt() != 0
      val _tmpIsDownloadsSdCard: Boolean = _stmt.getLong(_columnIndexOfIsDownloadsSdCard).toInt() != 0
      val _tmpSleepTimerMinutes: Long = _stmt.getLong(_columnIndexOfSleepTimerMinutes)
      val _tmpSaveSongAfterPlayback: Boolean = _stmt.getLong(_columnIndexOfSaveSongAfterPlayback).toInt() != 0
      val _tmpSaveFavouriteSongAfterPlayback: Boolean = _stmt.getLong(_columnIndexOfSaveFavouriteSongAfterPlayback).toInt() != 0
      val _tmpDownloadRootUri: String = _stmt.getText(_columnIndexOfDownloadRootUri)
      _result.add(LocalSettingsEntity(_tmpUsername, _tmpTheme, _tmpEnableRemoteLogging, _tmpHideDonationButton, _tmpSmartDownloadEnabled, _tmpEnableAutoUpdates, _tmpStreamingQuality, _tmpIsNormalizeVolumeEnabled, _tmpIsMonoAudioEnabled, _tmpIsGlobalShuffleEnabled, _tmpPlaylistSongsSorting, _tmpIsOfflineModeEnabled, _tmpIsDownloadsSdCard, _tmpSleepTimerMinutes, _tmpSaveSongAfterPlayback, _tmpSaveFavouriteSongAfterPlayback, _tmpDownloadRootUri))
    }
    return _result
  }

  private fun __readDownloadedSongEntityList(_stmt: SQLiteStatement): List<DownloadedSongEntity> {
    val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
    val _columnIndexOfAlbumName: Int = getColumnIndexOrThrow(_stmt, "albumName")
    val _columnIndexOfArtistId: Int = getColumnIndexOrThrow(_stmt, "artistId")
    val _columnIndexOfArtistName: Int = getColumnIndexOrThrow(_stmt, "artistName")
    val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
    val _columnIndexOfBitrate: Int = getColumnIndexOrThrow(_stmt, "bitrate")
    val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
    val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
    val _columnIndexOfMime: Int = getColumnIndexOrThrow(_stmt, "mime")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
    val _columnIndexOfStreamFormat: Int = getColumnIndexOrThrow(_stmt, "streamFormat")
    val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
    val _columnIndexOfDisk: Int = getColumnIndexOrThrow(_stmt, "disk")
    val _columnIndexOfComposer: Int = getColumnIndexOrThrow(_stmt, "composer")
    val _columnIndexOfRateHz: Int = getColumnIndexOrThrow(_stmt, "rateHz")
    val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
    val _columnIndexOfTrackNumber: Int = getColumnIndexOrThrow(_stmt, "trackNumber")
    val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
    val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
    val _columnIndexOfAlbumArtist: Int = getColumnIndexOrThrow(_stmt, "albumArtist")
    val _columnIndexOfAverageRating: Int = getColumnIndexOrThrow(_stmt, "averageRating")
    val _columnIndexOfPreciseRating: Int = getColumnIndexOrThrow(_stmt, "preciseRating")
    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
    val _columnIndexOfLyrics: Int = getColumnIndexOrThrow(_stmt, "lyrics")
    val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
    val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
    val _columnIndexOfRelativePath: Int = getColumnIndexOrThrow(_stmt, "relativePath")
    val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
    val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _columnIndexOfSearchTitle: Int = getColumnIndexOrThrow(_stmt, "searchTitle")
    val _columnIndexOfSearchAlbum: Int = getColumnIndexOrThrow(_stmt, "searchAlbum")
    val _columnIndexOfSearchArtist: Int = getColumnIndexOrThrow(_stmt, "searchArtist")
    val _result: MutableList<DownloadedSongEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpMediaId: String = _stmt.getText(_columnIndexOfMediaId)
      val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
      val _tmpAlbumId: String = _stmt.getText(_columnIndexOfAlbumId)
      val _tmpAlbumName: String = _stmt.getText(_columnIndexOfAlbumName)
      val _tmpArtistId: String = _stmt.getText(_columnIndexOfArtistId)
      val _tmpArtistName: String = _stmt.getText(_columnIndexOfArtistName)
      val _tmpSongUri: String = _stmt.getText(_columnIndexOfSongUri)
      val _tmpBitrate: Long = _stmt.getLong(_columnIndexOfBitrate)
      val _tmpChannels: Int = _stmt.getLong(_columnIndexOfChannels).toInt()
      val _tmpGenre: List<MusicAttribute> = Converters.stringToMusicAttributeList(if (_stmt.isNull(_columnIndexOfGenre)) null else _stmt.getText(_columnIndexOfGenre))
      val _tmpMime: String? = if (_stmt.isNull(_columnIndexOfMime)) null else _stmt.getText(_columnIndexOfMime)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpMode: String? = if (_stmt.isNull(_columnIndexOfMode)) null else _stmt.getText(_columnIndexOfMode)
      val _tmpStreamFormat: String? = if (_stmt.isNull(_columnIndexOfStreamFormat)) null else _stmt.getText(_columnIndexOfStreamFormat)
      val _tmpFormat: String? = if (_stmt.isNull(_columnIndexOfFormat)) null else _stmt.getText(_columnIndexOfFormat)
      val _tmpDisk: Int = _stmt.getLong(_columnIndexOfDisk).toInt()
      val _tmpComposer: String = _stmt.getText(_columnIndexOfComposer)
      val _tmpRateHz: Int = _stmt.getLong(_columnIndexOfRateHz).toInt()
      val _tmpSize: Int = _stmt.getLong(_columnIndexOfSize).toInt()
      val _tmpTime: Long = _stmt.getLong(_columnIndexOfTime)
      val _tmpTrackNumber: Int = _stmt.getLong(_columnIndexOfTrackNumber).toInt()
      val _tmpYear: Int = _stmt.getLong(_columnIndexOfYear).toInt()
      val _tmpImageUrl: String = _stmt.getText(_columnIndexOfImageUrl)
      val _tmpAlbumArtist: MusicAttribute = Converters.stringToMusicAttribute(if (_stmt.isNull(_columnIndexOfAlbumArtist)) null else _stmt.getText(_columnIndexOfAlbumArtist))
      val _tmpAverageRating: Float = _stmt.getDouble(_columnIndexOfAverageRating).toFloat()
      val _tmpPreciseRating: Double = _stmt.getDouble(_columnIndexOfPreciseRating)
      val _tmpRating: Float = _stmt.getDouble(_columnIndexOfRating).toFloat()
      val _tmpLyrics: String = _stmt.getText(_columnIndexOfLyrics)
      val _tmpComment: String = _stmt.getText(_columnIndexOfComment)
      val _tmpLanguage: String = _stmt.getText(_columnIndexOfLanguage)
      val _tmpRelativePath: String = _stmt.getText(_columnIndexOfRelativePath)
      val _tmpOwner: String = _stmt.getText(_columnIndexOfOwner)
      val _tmpFlag: Boolean = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      val _tmpSearchTitle: String = _stmt.getText(_columnIndexOfSearchTitle)
      val _tmpSearchAlbum: String = _stmt.getText(_columnIndexOfSearchAlbum)
      val _tmpSearchArtist: String = _stmt.getText(_columnIndexOfSearchArtist)
      _result.add(DownloadedSongEntity(_tmpMediaId, _tmpTitle, _tmpAlbumId, _tmpAlbumName, _tmpArtistId, _tmpArtistName, _tmpSongUri, _tmpBitrate, _tmpChannels, _tmpGenre, _tmpMime, _tmpName, _tmpMode, _tmpStreamFormat, _tmpFormat, _tmpDisk, _tmpComposer, _tmpRateHz, _tmpSize, _tmpTime, _tmpTrackNumber, _tmpYear, _tmpImageUrl, _tmpAlbumArtist, _tmpAverageRating, _tmpPreciseRating, _tmpRating, _tmpLyrics, _tmpComment, _tmpLanguage, _tmpRelativePath, _tmpOwner, _tmpFlag, _tmpMultiUserId, _tmpSearchTitle, _tmpSearchAlbum, _tmpSearchArtist))
    }
    return _result
  }

  private fun __readHistoryEntityList(_stmt: SQLiteStatement): List<HistoryEntity> {
    val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
    val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
    val _columnIndexOfLastPlayed: Int = getColumnIndexOrThrow(_stmt, "lastPlayed")
    val _columnIndexOfMultiUserId: Int = getColumnIndexOrThrow(_stmt, "multiUserId")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _result: MutableList<HistoryEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpMediaId: String = _stmt.getText(_columnIndexOfMediaId)
      val _tmpPlayCount: Int = _stmt.getLong(_columnIndexOfPlayCount).toInt()
      val _tmpLastPlayed: Long = _stmt.getLong(_columnIndexOfLastPlayed)
      val _tmpMultiUserId: String = _stmt.getText(_columnIndexOfMultiUserId)
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      _result.add(HistoryEntity(_tmpMediaId, _tmpPlayCount, _tmpLastPlayed, _tmpMultiUserId, _tmpId))
    }
    return _result
  }

  public companion object {
    /** Converters is an object called directly, so no converter instance is needed. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
