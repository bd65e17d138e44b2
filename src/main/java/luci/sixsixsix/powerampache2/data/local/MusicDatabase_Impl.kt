/*
 * Builds the concrete Room database behind MusicDatabase: it holds the SQL that creates sixteen
 * tables, a check that compares each live table against the expected columns, the table list
 * watched for changes, bulk clearing, the chain of automatic schema upgrades and a lazily made
 * DAO. Room's runtime calls createOpenDelegate while opening the file. The delegate it returns
 * creates the tables on a new file, runs the upgrades and the schema check on an older one, and
 * sets up change tracking on every open. The sixteen table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so adding or
 * renaming an entity means editing every one of those lists together.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room loads this subclass of MusicDatabase when the app builds the database. The class has no
 * mutable state of its own apart from the lazy DAO; everything else is rebuilt on each call by the
 * framework methods it overrides. The schema version, identity hash, table definitions and
 * migration list must all describe the same schema, or opening fails or throws away data.
 */
@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
public class MusicDatabase_Impl : MusicDatabase() {
  /**
   * The DAO is built on the first getDao call and reused after that. Kotlin's lazy with no mode
   * argument is synchronized, so threads that race on the first call still share one
   * MusicDao_Impl, and every caller works against this same database instance.
   */
  private val musicDao: Lazy<MusicDao> = lazy {
    MusicDao_Impl(this)
  }



  /**
   * Room calls this once while opening. The returned object supplies schema version 87 plus the
   * hooks Room runs when it creates, opens, upgrades or checks the file. 87 is also the target of
   * the last automatic upgrade in createAutoMigrations, so a file upgraded through the full chain
   * ends at exactly the version declared here.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string must equal the value that createAllTables writes into
    // room_master_table. On open, Room compares the stored value with this one to detect a schema
    // that changed without a version bump. Both strings stand as given and must change only
    // together with the table definitions below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(87, "966a1b39abfcc10989bfe8588b2a0fea", "35913168c2eda18be054911cc82f316b") {
      // Runs on a brand-new file, and also after dropAllTables when Room rebuilds destructively.
      // IF NOT EXISTS stops a rerun from failing, but it also means a table that already exists is
      // left exactly as it is, never altered. Each column's type, nullability, primary key and
      // DEFAULT text must match the expected entry in onValidateSchema, or the next check reports
      // a mismatch.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Album ids are TEXT primary keys, so inserting a second row with the same id depends on
        // the DAO's conflict strategy. The DEFAULT '' on multiUserId and searchName gives rows
        // inserted without those columns an empty string instead of failing the NOT NULL rule.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AlbumEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `basename` TEXT NOT NULL, `artistId` TEXT NOT NULL, `artistName` TEXT NOT NULL, `artists` TEXT NOT NULL, `time` INTEGER NOT NULL, `year` INTEGER NOT NULL, `songCount` INTEGER NOT NULL, `diskCount` INTEGER NOT NULL, `genre` TEXT NOT NULL, `artUrl` TEXT NOT NULL, `flag` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `averageRating` REAL NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', `searchName` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // Song rows are keyed by mediaId. Only a few columns may hold NULL: mime, time, mode,
        // streamFormat, format, streamMime, publisher and the two replay-gain values. Every other
        // column is NOT NULL and has no default unless one is written here, so an insert must
        // supply it. rating is REAL here, while AlbumEntity stores rating as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`mediaId` TEXT NOT NULL, `title` TEXT NOT NULL, `albumId` TEXT NOT NULL, `albumName` TEXT NOT NULL, `artistId` TEXT NOT NULL, `artistName` TEXT NOT NULL, `albumArtist` TEXT NOT NULL, `songUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `bitrate` INTEGER NOT NULL, `streamBitrate` INTEGER NOT NULL, `catalog` INTEGER NOT NULL, `channels` INTEGER NOT NULL, `composer` TEXT NOT NULL, `filename` TEXT NOT NULL, `genre` TEXT NOT NULL, `mime` TEXT, `playCount` INTEGER NOT NULL, `playlistTrackNumber` INTEGER NOT NULL, `rateHz` INTEGER NOT NULL, `size` INTEGER NOT NULL, `time` INTEGER, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `name` TEXT NOT NULL, `mode` TEXT, `artists` TEXT NOT NULL, `flag` INTEGER NOT NULL, `streamFormat` TEXT, `format` TEXT, `streamMime` TEXT, `publisher` TEXT, `replayGainTrackGain` REAL, `replayGainTrackPeak` REAL, `disk` INTEGER NOT NULL, `diskSubtitle` TEXT NOT NULL, `mbId` TEXT NOT NULL, `comment` TEXT NOT NULL, `language` TEXT NOT NULL, `lyrics` TEXT NOT NULL, `albumMbId` TEXT NOT NULL, `artistMbId` TEXT NOT NULL, `albumArtistMbId` TEXT NOT NULL, `averageRating` REAL NOT NULL, `preciseRating` REAL NOT NULL, `rating` REAL NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', `searchTitle` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`mediaId`))")
        // Only summary and placeFormed may be NULL for artists. The two trailing TEXT columns
        // default to an empty string, the same way as in AlbumEntity.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ArtistEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `albumCount` INTEGER NOT NULL, `songCount` INTEGER NOT NULL, `genre` TEXT NOT NULL, `artUrl` TEXT NOT NULL, `flag` INTEGER NOT NULL, `summary` TEXT, `time` INTEGER NOT NULL, `yearFormed` INTEGER NOT NULL, `placeFormed` TEXT, `multiUserId` TEXT NOT NULL DEFAULT '', `searchName` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // items, type and artUrl may be NULL for a playlist. rating is INTEGER here, next to the
        // REAL columns preciseRating and averageRating.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `owner` TEXT NOT NULL, `items` INTEGER, `type` TEXT, `artUrl` TEXT, `flag` INTEGER NOT NULL, `preciseRating` REAL NOT NULL, `rating` INTEGER NOT NULL, `averageRating` REAL NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // The columns add and update are SQL keywords, and the backticks around every identifier
        // are what let them work as column names. Removing the quoting for those two would turn
        // this statement into a syntax error.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SessionEntity` (`primaryKey` TEXT NOT NULL, `add` TEXT NOT NULL, `albums` INTEGER NOT NULL, `api` TEXT NOT NULL, `artists` INTEGER NOT NULL, `auth` TEXT NOT NULL, `catalogs` INTEGER NOT NULL, `clean` TEXT NOT NULL, `genres` INTEGER NOT NULL, `labels` INTEGER NOT NULL, `licenses` INTEGER NOT NULL, `liveStreams` INTEGER NOT NULL, `playlists` INTEGER NOT NULL, `playlistsSearches` INTEGER NOT NULL, `podcastEpisodes` INTEGER NOT NULL, `podcasts` INTEGER NOT NULL, `searches` INTEGER NOT NULL, `sessionExpire` TEXT NOT NULL, `shares` INTEGER NOT NULL, `songs` INTEGER NOT NULL, `update` TEXT NOT NULL, `users` INTEGER NOT NULL, `videos` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CredentialsEntity` (`primaryKey` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `authToken` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`primaryKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`id` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `access` INTEGER NOT NULL, `streamToken` TEXT, `fullNamePublic` INTEGER NOT NULL, `fullName` TEXT, `disabled` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, `website` TEXT NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `art` TEXT NOT NULL DEFAULT '', `serverUrl` TEXT NOT NULL DEFAULT '', `multiUserId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // One settings row exists per username, because username is the primary key. The flags are
        // INTEGER columns whose defaults are written as false, and onValidateSchema expects that
        // same default text, so writing 0 instead would be read back as a different default. New
        // rows start at streamingQuality 320, sleepTimerMinutes 0 and playlistSongsSorting 'ASC'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LocalSettingsEntity` (`username` TEXT NOT NULL, `theme` TEXT NOT NULL, `enableRemoteLogging` INTEGER NOT NULL DEFAULT false, `hideDonationButton` INTEGER NOT NULL DEFAULT false, `smartDownloadEnabled` INTEGER NOT NULL DEFAULT false, `enableAutoUpdates` INTEGER NOT NULL DEFAULT false, `streamingQuality` INTEGER NOT NULL DEFAULT 320, `isNormalizeVolumeEnabled` INTEGER NOT NULL DEFAULT false, `isMonoAudioEnabled` INTEGER NOT NULL DEFAULT false, `isGlobalShuffleEnabled` INTEGER NOT NULL DEFAULT false, `playlistSongsSorting` TEXT NOT NULL DEFAULT 'ASC', `isOfflineModeEnabled` INTEGER NOT NULL DEFAULT false, `isDownloadsSdCard` INTEGER NOT NULL DEFAULT false, `sleepTimerMinutes` INTEGER NOT NULL DEFAULT 0, `saveSongAfterPlayback` INTEGER NOT NULL DEFAULT false, `saveFavouriteSongAfterPlayback` INTEGER NOT NULL DEFAULT false, `downloadRootUri` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`username`))")
        // Unlike SongEntity, time is NOT NULL here and flag defaults to false. Rows also carry
        // three search columns, each with an empty-string default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedSongEntity` (`mediaId` TEXT NOT NULL, `title` TEXT NOT NULL, `albumId` TEXT NOT NULL, `albumName` TEXT NOT NULL, `artistId` TEXT NOT NULL, `artistName` TEXT NOT NULL, `songUri` TEXT NOT NULL, `bitrate` INTEGER NOT NULL, `channels` INTEGER NOT NULL, `genre` TEXT NOT NULL, `mime` TEXT, `name` TEXT NOT NULL, `mode` TEXT, `streamFormat` TEXT, `format` TEXT, `disk` INTEGER NOT NULL, `composer` TEXT NOT NULL, `rateHz` INTEGER NOT NULL, `size` INTEGER NOT NULL, `time` INTEGER NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `albumArtist` TEXT NOT NULL, `averageRating` REAL NOT NULL, `preciseRating` REAL NOT NULL, `rating` REAL NOT NULL, `lyrics` TEXT NOT NULL, `comment` TEXT NOT NULL, `language` TEXT NOT NULL, `relativePath` TEXT NOT NULL, `owner` TEXT NOT NULL, `flag` INTEGER NOT NULL DEFAULT false, `multiUserId` TEXT NOT NULL DEFAULT '', `searchTitle` TEXT NOT NULL DEFAULT '', `searchAlbum` TEXT NOT NULL DEFAULT '', `searchArtist` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`mediaId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GenreEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `albums` INTEGER NOT NULL, `artists` INTEGER NOT NULL, `songs` INTEGER NOT NULL, `playlists` INTEGER NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // No FOREIGN KEY clause links songId or playlistId to the song or playlist tables, so the
        // database itself neither checks those ids nor cascades deletes. Keeping the rows
        // consistent is left to whoever writes them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistSongEntity` (`id` TEXT NOT NULL, `songId` TEXT NOT NULL, `playlistId` TEXT NOT NULL, `position` INTEGER NOT NULL, `multiUserId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // The key column, primaryKey, comes last in this table. Column order has no effect on
        // validation, which matches columns by name and records the primary-key position
        // separately.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MultiUserSessionEntity` (`add` TEXT NOT NULL, `albums` INTEGER NOT NULL, `api` TEXT NOT NULL, `artists` INTEGER NOT NULL, `auth` TEXT NOT NULL, `catalogs` INTEGER NOT NULL, `clean` TEXT NOT NULL, `genres` INTEGER NOT NULL, `labels` INTEGER NOT NULL, `licenses` INTEGER NOT NULL, `liveStreams` INTEGER NOT NULL, `playlists` INTEGER NOT NULL, `playlistsSearches` INTEGER NOT NULL, `podcastEpisodes` INTEGER NOT NULL, `podcasts` INTEGER NOT NULL, `searches` INTEGER NOT NULL, `sessionExpire` TEXT NOT NULL, `shares` INTEGER NOT NULL, `songs` INTEGER NOT NULL, `update` TEXT NOT NULL, `users` INTEGER NOT NULL, `videos` INTEGER NOT NULL, `username` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))")
        // Here id is an ordinary NOT NULL column and primaryKey is the key. Two rows may therefore
        // share an id as long as their primaryKey values differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MultiUserEntity` (`id` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `access` INTEGER NOT NULL, `streamToken` TEXT, `fullNamePublic` INTEGER NOT NULL, `fullName` TEXT, `disabled` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, `website` TEXT NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MultiUserCredentialEntity` (`username` TEXT NOT NULL, `password` TEXT NOT NULL, `authToken` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))")
        // In HistoryEntity, multiUserId has no DEFAULT, unlike most tables, so every insert must
        // supply it. The key is the separate id column, so one mediaId may appear in several rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`mediaId` TEXT NOT NULL, `playCount` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `multiUserId` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecommendedArtistEntity` (`recommendedArtistId` TEXT NOT NULL, `baseArtistId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `multiUserId` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // This bookkeeping table holds a single row with a fixed id. INSERT OR REPLACE overwrites
        // that row instead of adding a second one when the tables are created again. The stored
        // hash is the one Room reads back on open and compares with the delegate's identity hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '966a1b39abfcc10989bfe8588b2a0fea')")
      }

      // Used when Room falls back to rebuilding the file from scratch. All sixteen entity tables
      // are dropped and their data is lost. room_master_table is not in the list, and
      // createAllTables overwrites its row afterwards. A table missing from this list would
      // survive a rebuild with its old columns, because IF NOT EXISTS would then skip recreating
      // it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `AlbumEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SongEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ArtistEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PlaylistEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SessionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CredentialsEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `UserEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LocalSettingsEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `DownloadedSongEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `GenreEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PlaylistSongEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MultiUserSessionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MultiUserEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `MultiUserCredentialEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `HistoryEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RecommendedArtistEntity`")
      }

      // Nothing runs here after createAllTables, so a new file starts with empty tables and relies
      // only on the column defaults written into the CREATE statements.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs each time the file is opened. It prepares the invalidation tracker on this connection
      // so that writes to the tracked tables can notify observers. Skipping it would stop observed
      // queries from refreshing after data changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any upgrade step. dropFtsSyncTriggers removes Room's full-text-search sync
      // triggers so a migration can change tables without them firing. The shadow-table map in
      // createInvalidationTracker is empty, which shows that no full-text tables are declared in
      // this schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work follows the upgrade steps. The schema check in onValidateSchema is the only
      // thing that judges whether an upgrade worked.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each of the sixteen tables, in order, this builds the expected TableInfo from a column
      // map with empty foreign-key and index sets, reads the live table, and compares the two. It
      // stops at the first table that differs and returns false with a message naming it, so later
      // tables go unchecked in that pass. Only when all sixteen match does it return true. Room
      // runs this after an upgrade and treats a false result as a failed migration.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAlbumEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, declared type, NOT NULL flag, position in the primary key (0
        // means not part of it), default text and source. For example, ("id","TEXT",true,1,null)
        // stands for TEXT NOT NULL, first primary-key column, no default, which matches the id
        // definition in the AlbumEntity CREATE statement.
        _columnsAlbumEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("basename", TableInfo.Column("basename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("artistId", TableInfo.Column("artistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("artistName", TableInfo.Column("artistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("artists", TableInfo.Column("artists", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("songCount", TableInfo.Column("songCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("diskCount", TableInfo.Column("diskCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("genre", TableInfo.Column("genre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("artUrl", TableInfo.Column("artUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("averageRating", TableInfo.Column("averageRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Here the default text is the SQL literal '' with its quote marks, copied from the
        // DEFAULT clause in createAllTables. A live column with no default, or with a different
        // default, would not compare equal.
        _columnsAlbumEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumEntity.put("searchName", TableInfo.Column("searchName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty because the table declares no foreign keys or indices. If a
        // migration adds an index or a foreign key to the live table, the table read back will no
        // longer equal this expectation and validation fails.
        val _foreignKeysAlbumEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlbumEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlbumEntity: TableInfo = TableInfo("AlbumEntity", _columnsAlbumEntity, _foreignKeysAlbumEntity, _indicesAlbumEntity)
        val _existingAlbumEntity: TableInfo = read(connection, "AlbumEntity")
        // Equality covers the table name, the column map, the foreign keys and the indices. Map
        // equality ignores insertion order, so the order of the put calls above has no effect.
        if (!_infoAlbumEntity.equals(_existingAlbumEntity)) {
          // trimMargin strips everything up to and including each leading '|', so the message
          // reads as the table name with its entity class, then a line " Expected:" followed by
          // the expected info, then a blank line, " Found:" and the live info. Comparing the two
          // dumps shows which column differs.
          return RoomOpenDelegate.ValidationResult(false, """
              |AlbumEntity(luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity).
              | Expected:
              |""".trimMargin() + _infoAlbumEntity + """
              |
              | Found:
              |""".trimMargin() + _existingAlbumEntity)
        }
        // SongEntity's map has 48 entries, one for each column in its CREATE statement. When
        // adding a column, update both places with the same type, nullability and default.
        val _columnsSongEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSongEntity.put("mediaId", TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("albumId", TableInfo.Column("albumId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("albumName", TableInfo.Column("albumName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("artistId", TableInfo.Column("artistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("artistName", TableInfo.Column("artistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("albumArtist", TableInfo.Column("albumArtist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("songUrl", TableInfo.Column("songUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("bitrate", TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("streamBitrate", TableInfo.Column("streamBitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("catalog", TableInfo.Column("catalog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("channels", TableInfo.Column("channels", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("composer", TableInfo.Column("composer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("filename", TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("genre", TableInfo.Column("genre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false as the third argument marks mime as nullable, matching the plain TEXT column with
        // no NOT NULL. Any nullable field in the song table must be marked this way, or validation
        // will fail on it.
        _columnsSongEntity.put("mime", TableInfo.Column("mime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("playCount", TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("playlistTrackNumber", TableInfo.Column("playlistTrackNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("rateHz", TableInfo.Column("rateHz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // time is nullable for songs, but the same column in DownloadedSongEntity is expected to
        // be NOT NULL. Code that copies between the two tables has to supply a value when this one
        // is NULL.
        _columnsSongEntity.put("time", TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("trackNumber", TableInfo.Column("trackNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("mode", TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("artists", TableInfo.Column("artists", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("streamFormat", TableInfo.Column("streamFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("format", TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("streamMime", TableInfo.Column("streamMime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("publisher", TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("replayGainTrackGain", TableInfo.Column("replayGainTrackGain", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("replayGainTrackPeak", TableInfo.Column("replayGainTrackPeak", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("disk", TableInfo.Column("disk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("diskSubtitle", TableInfo.Column("diskSubtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("mbId", TableInfo.Column("mbId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("comment", TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("lyrics", TableInfo.Column("lyrics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("albumMbId", TableInfo.Column("albumMbId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("artistMbId", TableInfo.Column("artistMbId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("albumArtistMbId", TableInfo.Column("albumArtistMbId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("averageRating", TableInfo.Column("averageRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("preciseRating", TableInfo.Column("preciseRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Song rating is REAL, whereas album and playlist rating are INTEGER. Validation compares
        // type affinity, so changing one of them without a migration makes that table fail the
        // check.
        _columnsSongEntity.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsSongEntity.put("searchTitle", TableInfo.Column("searchTitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSongEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSongEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSongEntity: TableInfo = TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity)
        val _existingSongEntity: TableInfo = read(connection, "SongEntity")
        if (!_infoSongEntity.equals(_existingSongEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SongEntity(luci.sixsixsix.powerampache2.data.local.entities.SongEntity).
              | Expected:
              |""".trimMargin() + _infoSongEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSongEntity)
        }
        // ArtistEntity expects 13 columns, and only summary and placeFormed are nullable.
        val _columnsArtistEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsArtistEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("albumCount", TableInfo.Column("albumCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("songCount", TableInfo.Column("songCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("genre", TableInfo.Column("genre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("artUrl", TableInfo.Column("artUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("yearFormed", TableInfo.Column("yearFormed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("placeFormed", TableInfo.Column("placeFormed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsArtistEntity.put("searchName", TableInfo.Column("searchName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysArtistEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesArtistEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoArtistEntity: TableInfo = TableInfo("ArtistEntity", _columnsArtistEntity, _foreignKeysArtistEntity, _indicesArtistEntity)
        val _existingArtistEntity: TableInfo = read(connection, "ArtistEntity")
        if (!_infoArtistEntity.equals(_existingArtistEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ArtistEntity(luci.sixsixsix.powerampache2.data.local.entities.ArtistEntity).
              | Expected:
              |""".trimMargin() + _infoArtistEntity + """
              |
              | Found:
              |""".trimMargin() + _existingArtistEntity)
        }
        // Playlists expect items, type and artUrl to be nullable, and every other column NOT NULL.
        val _columnsPlaylistEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlaylistEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("owner", TableInfo.Column("owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("items", TableInfo.Column("items", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("artUrl", TableInfo.Column("artUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("preciseRating", TableInfo.Column("preciseRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("averageRating", TableInfo.Column("averageRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylistEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylistEntity: TableInfo = TableInfo("PlaylistEntity", _columnsPlaylistEntity, _foreignKeysPlaylistEntity, _indicesPlaylistEntity)
        val _existingPlaylistEntity: TableInfo = read(connection, "PlaylistEntity")
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PlaylistEntity(luci.sixsixsix.powerampache2.data.local.entities.PlaylistEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylistEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylistEntity)
        }
        // SessionEntity's 23 columns are keyed by the column named primaryKey, which is the only
        // column with position 1.
        val _columnsSessionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionEntity.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The map key is the bare name add. Backtick quoting only matters inside SQL text, and the
        // live column name read back does not include it.
        _columnsSessionEntity.put("add", TableInfo.Column("add", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("albums", TableInfo.Column("albums", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("api", TableInfo.Column("api", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("artists", TableInfo.Column("artists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("auth", TableInfo.Column("auth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("catalogs", TableInfo.Column("catalogs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("clean", TableInfo.Column("clean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("genres", TableInfo.Column("genres", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("labels", TableInfo.Column("labels", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("licenses", TableInfo.Column("licenses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("liveStreams", TableInfo.Column("liveStreams", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("playlists", TableInfo.Column("playlists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("playlistsSearches", TableInfo.Column("playlistsSearches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("podcastEpisodes", TableInfo.Column("podcastEpisodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("podcasts", TableInfo.Column("podcasts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("searches", TableInfo.Column("searches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("sessionExpire", TableInfo.Column("sessionExpire", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("shares", TableInfo.Column("shares", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("songs", TableInfo.Column("songs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("update", TableInfo.Column("update", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("users", TableInfo.Column("users", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity.put("videos", TableInfo.Column("videos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionEntity: TableInfo = TableInfo("SessionEntity", _columnsSessionEntity, _foreignKeysSessionEntity, _indicesSessionEntity)
        val _existingSessionEntity: TableInfo = read(connection, "SessionEntity")
        if (!_infoSessionEntity.equals(_existingSessionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SessionEntity(luci.sixsixsix.powerampache2.data.local.entities.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSessionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSessionEntity)
        }
        // The credential table is keyed by primaryKey, and only multiUserId carries a default.
        val _columnsCredentialsEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCredentialsEntity.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCredentialsEntity.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCredentialsEntity.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCredentialsEntity.put("authToken", TableInfo.Column("authToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCredentialsEntity.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCredentialsEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCredentialsEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCredentialsEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCredentialsEntity: TableInfo = TableInfo("CredentialsEntity", _columnsCredentialsEntity, _foreignKeysCredentialsEntity, _indicesCredentialsEntity)
        val _existingCredentialsEntity: TableInfo = read(connection, "CredentialsEntity")
        if (!_infoCredentialsEntity.equals(_existingCredentialsEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CredentialsEntity(luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity).
              | Expected:
              |""".trimMargin() + _infoCredentialsEntity + """
              |
              | Found:
              |""".trimMargin() + _existingCredentialsEntity)
        }
        // In UserEntity, art, serverUrl and multiUserId each default to an empty string, while
        // streamToken and fullName are the only nullable columns.
        val _columnsUserEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("access", TableInfo.Column("access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("streamToken", TableInfo.Column("streamToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("fullNamePublic", TableInfo.Column("fullNamePublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("disabled", TableInfo.Column("disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("createDate", TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("website", TableInfo.Column("website", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("art", TableInfo.Column("art", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsUserEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserEntity: TableInfo = TableInfo("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity)
        val _existingUserEntity: TableInfo = read(connection, "UserEntity")
        if (!_infoUserEntity.equals(_existingUserEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |UserEntity(luci.sixsixsix.powerampache2.data.local.entities.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUserEntity + """
              |
              | Found:
              |""".trimMargin() + _existingUserEntity)
        }
        val _columnsLocalSettingsEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalSettingsEntity.put("username", TableInfo.Column("username", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("theme", TableInfo.Column("theme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default is the text false, exactly as written in the CREATE statement. The
        // same holds for every other flag in this table.
        _columnsLocalSettingsEntity.put("enableRemoteLogging", TableInfo.Column("enableRemoteLogging", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("hideDonationButton", TableInfo.Column("hideDonationButton", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("smartDownloadEnabled", TableInfo.Column("smartDownloadEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("enableAutoUpdates", TableInfo.Column("enableAutoUpdates", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        // Numeric defaults appear without quotes ("320", "0"), whereas the sorting default on the
        // line below keeps its SQL quotes as "'ASC'", because it is a string literal.
        _columnsLocalSettingsEntity.put("streamingQuality", TableInfo.Column("streamingQuality", "INTEGER", true, 0, "320", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("isNormalizeVolumeEnabled", TableInfo.Column("isNormalizeVolumeEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("isMonoAudioEnabled", TableInfo.Column("isMonoAudioEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("isGlobalShuffleEnabled", TableInfo.Column("isGlobalShuffleEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("playlistSongsSorting", TableInfo.Column("playlistSongsSorting", "TEXT", true, 0, "'ASC'", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("isOfflineModeEnabled", TableInfo.Column("isOfflineModeEnabled", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("isDownloadsSdCard", TableInfo.Column("isDownloadsSdCard", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("sleepTimerMinutes", TableInfo.Column("sleepTimerMinutes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("saveSongAfterPlayback", TableInfo.Column("saveSongAfterPlayback", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("saveFavouriteSongAfterPlayback", TableInfo.Column("saveFavouriteSongAfterPlayback", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalSettingsEntity.put("downloadRootUri", TableInfo.Column("downloadRootUri", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocalSettingsEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalSettingsEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalSettingsEntity: TableInfo = TableInfo("LocalSettingsEntity", _columnsLocalSettingsEntity, _foreignKeysLocalSettingsEntity, _indicesLocalSettingsEntity)
        val _existingLocalSettingsEntity: TableInfo = read(connection, "LocalSettingsEntity")
        if (!_infoLocalSettingsEntity.equals(_existingLocalSettingsEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |LocalSettingsEntity(luci.sixsixsix.powerampache2.data.local.entities.LocalSettingsEntity).
              | Expected:
              |""".trimMargin() + _infoLocalSettingsEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLocalSettingsEntity)
        }
        // DownloadedSongEntity expects 37 columns. Its flag has the default false and its three
        // search columns default to an empty string.
        val _columnsDownloadedSongEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloadedSongEntity.put("mediaId", TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("albumId", TableInfo.Column("albumId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("albumName", TableInfo.Column("albumName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("artistId", TableInfo.Column("artistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("artistName", TableInfo.Column("artistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("songUri", TableInfo.Column("songUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("bitrate", TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("channels", TableInfo.Column("channels", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("genre", TableInfo.Column("genre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("mime", TableInfo.Column("mime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("mode", TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("streamFormat", TableInfo.Column("streamFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("format", TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("disk", TableInfo.Column("disk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("composer", TableInfo.Column("composer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("rateHz", TableInfo.Column("rateHz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("trackNumber", TableInfo.Column("trackNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("albumArtist", TableInfo.Column("albumArtist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("averageRating", TableInfo.Column("averageRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("preciseRating", TableInfo.Column("preciseRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("lyrics", TableInfo.Column("lyrics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("comment", TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("relativePath", TableInfo.Column("relativePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("owner", TableInfo.Column("owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Here flag has a default, while SongEntity's flag has none, so the two song tables differ
        // in this column's definition.
        _columnsDownloadedSongEntity.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("searchTitle", TableInfo.Column("searchTitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("searchAlbum", TableInfo.Column("searchAlbum", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedSongEntity.put("searchArtist", TableInfo.Column("searchArtist", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadedSongEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadedSongEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadedSongEntity: TableInfo = TableInfo("DownloadedSongEntity", _columnsDownloadedSongEntity, _foreignKeysDownloadedSongEntity, _indicesDownloadedSongEntity)
        val _existingDownloadedSongEntity: TableInfo = read(connection, "DownloadedSongEntity")
        if (!_infoDownloadedSongEntity.equals(_existingDownloadedSongEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DownloadedSongEntity(luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity).
              | Expected:
              |""".trimMargin() + _infoDownloadedSongEntity + """
              |
              | Found:
              |""".trimMargin() + _existingDownloadedSongEntity)
        }
        // Genres expect seven columns, keyed by id.
        val _columnsGenreEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGenreEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("albums", TableInfo.Column("albums", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("artists", TableInfo.Column("artists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("songs", TableInfo.Column("songs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("playlists", TableInfo.Column("playlists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGenreEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGenreEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGenreEntity: TableInfo = TableInfo("GenreEntity", _columnsGenreEntity, _foreignKeysGenreEntity, _indicesGenreEntity)
        val _existingGenreEntity: TableInfo = read(connection, "GenreEntity")
        if (!_infoGenreEntity.equals(_existingGenreEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |GenreEntity(luci.sixsixsix.powerampache2.data.local.entities.GenreEntity).
              | Expected:
              |""".trimMargin() + _infoGenreEntity + """
              |
              | Found:
              |""".trimMargin() + _existingGenreEntity)
        }
        // The foreign-key set below stays empty, matching the CREATE statement, which has no
        // references from songId or playlistId.
        val _columnsPlaylistSongEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlaylistSongEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistSongEntity.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistSongEntity.put("playlistId", TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistSongEntity.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistSongEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistSongEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylistSongEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylistSongEntity: TableInfo = TableInfo("PlaylistSongEntity", _columnsPlaylistSongEntity, _foreignKeysPlaylistSongEntity, _indicesPlaylistSongEntity)
        val _existingPlaylistSongEntity: TableInfo = read(connection, "PlaylistSongEntity")
        if (!_infoPlaylistSongEntity.equals(_existingPlaylistSongEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PlaylistSongEntity(luci.sixsixsix.powerampache2.data.local.entities.PlaylistSongEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylistSongEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylistSongEntity)
        }
        // primaryKey is put last, yet it is still the only column with primary-key position 1.
        // Order in this map does not matter.
        val _columnsMultiUserSessionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMultiUserSessionEntity.put("add", TableInfo.Column("add", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("albums", TableInfo.Column("albums", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("api", TableInfo.Column("api", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("artists", TableInfo.Column("artists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("auth", TableInfo.Column("auth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("catalogs", TableInfo.Column("catalogs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("clean", TableInfo.Column("clean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("genres", TableInfo.Column("genres", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("labels", TableInfo.Column("labels", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("licenses", TableInfo.Column("licenses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("liveStreams", TableInfo.Column("liveStreams", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("playlists", TableInfo.Column("playlists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("playlistsSearches", TableInfo.Column("playlistsSearches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("podcastEpisodes", TableInfo.Column("podcastEpisodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("podcasts", TableInfo.Column("podcasts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("searches", TableInfo.Column("searches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("sessionExpire", TableInfo.Column("sessionExpire", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("shares", TableInfo.Column("shares", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("songs", TableInfo.Column("songs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("update", TableInfo.Column("update", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("users", TableInfo.Column("users", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("videos", TableInfo.Column("videos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserSessionEntity.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMultiUserSessionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMultiUserSessionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMultiUserSessionEntity: TableInfo = TableInfo("MultiUserSessionEntity", _columnsMultiUserSessionEntity, _foreignKeysMultiUserSessionEntity, _indicesMultiUserSessionEntity)
        val _existingMultiUserSessionEntity: TableInfo = read(connection, "MultiUserSessionEntity")
        if (!_infoMultiUserSessionEntity.equals(_existingMultiUserSessionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |MultiUserSessionEntity(luci.sixsixsix.powerampache2.data.local.entities.MultiUserSessionEntity).
              | Expected:
              |""".trimMargin() + _infoMultiUserSessionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMultiUserSessionEntity)
        }
        val _columnsMultiUserEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 0 means this id is not the key. primaryKey at the end of this map holds
        // position 1.
        _columnsMultiUserEntity.put("id", TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("access", TableInfo.Column("access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("streamToken", TableInfo.Column("streamToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("fullNamePublic", TableInfo.Column("fullNamePublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("disabled", TableInfo.Column("disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("createDate", TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("website", TableInfo.Column("website", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserEntity.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMultiUserEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMultiUserEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMultiUserEntity: TableInfo = TableInfo("MultiUserEntity", _columnsMultiUserEntity, _foreignKeysMultiUserEntity, _indicesMultiUserEntity)
        val _existingMultiUserEntity: TableInfo = read(connection, "MultiUserEntity")
        if (!_infoMultiUserEntity.equals(_existingMultiUserEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |MultiUserEntity(luci.sixsixsix.powerampache2.data.local.entities.MultiUserEntity).
              | Expected:
              |""".trimMargin() + _infoMultiUserEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMultiUserEntity)
        }
        // Unlike CredentialsEntity, this table has no multiUserId column.
        val _columnsMultiUserCredentialEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMultiUserCredentialEntity.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserCredentialEntity.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserCredentialEntity.put("authToken", TableInfo.Column("authToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserCredentialEntity.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiUserCredentialEntity.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMultiUserCredentialEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMultiUserCredentialEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMultiUserCredentialEntity: TableInfo = TableInfo("MultiUserCredentialEntity", _columnsMultiUserCredentialEntity, _foreignKeysMultiUserCredentialEntity, _indicesMultiUserCredentialEntity)
        val _existingMultiUserCredentialEntity: TableInfo = read(connection, "MultiUserCredentialEntity")
        if (!_infoMultiUserCredentialEntity.equals(_existingMultiUserCredentialEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |MultiUserCredentialEntity(luci.sixsixsix.powerampache2.data.local.entities.MultiUserCredentialEntity).
              | Expected:
              |""".trimMargin() + _infoMultiUserCredentialEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMultiUserCredentialEntity)
        }
        // HistoryEntity's multiUserId has null as its default text, matching the CREATE
        // statement's lack of a DEFAULT clause.
        val _columnsHistoryEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryEntity.put("mediaId", TableInfo.Column("mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("playCount", TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("lastPlayed", TableInfo.Column("lastPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistoryEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryEntity: TableInfo = TableInfo("HistoryEntity", _columnsHistoryEntity, _foreignKeysHistoryEntity, _indicesHistoryEntity)
        val _existingHistoryEntity: TableInfo = read(connection, "HistoryEntity")
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |HistoryEntity(luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryEntity + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryEntity)
        }
        // Recommendations are keyed by id, so the same pair of artist ids may appear in several
        // rows.
        val _columnsRecommendedArtistEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecommendedArtistEntity.put("recommendedArtistId", TableInfo.Column("recommendedArtistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedArtistEntity.put("baseArtistId", TableInfo.Column("baseArtistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedArtistEntity.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedArtistEntity.put("multiUserId", TableInfo.Column("multiUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedArtistEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecommendedArtistEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecommendedArtistEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecommendedArtistEntity: TableInfo = TableInfo("RecommendedArtistEntity", _columnsRecommendedArtistEntity, _foreignKeysRecommendedArtistEntity, _indicesRecommendedArtistEntity)
        val _existingRecommendedArtistEntity: TableInfo = read(connection, "RecommendedArtistEntity")
        if (!_infoRecommendedArtistEntity.equals(_existingRecommendedArtistEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RecommendedArtistEntity(luci.sixsixsix.powerampache2.data.local.entities.RecommendedArtistEntity).
              | Expected:
              |""".trimMargin() + _infoRecommendedArtistEntity + """
              |
              | Found:
              |""".trimMargin() + _existingRecommendedArtistEntity)
        }
        // Reached only when all sixteen tables match. The null message signals to Room that the
        // schema was accepted.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables the tracker watches, so observed queries on any of them are notified after
   * writes. The empty shadow-table map means no full-text tables, and the empty view map means no
   * views depend on these tables. A table left out of this list is never reported as changed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlbumEntity","SongEntity","ArtistEntity","PlaylistEntity","SessionEntity","CredentialsEntity","UserEntity","LocalSettingsEntity","DownloadedSongEntity","GenreEntity","PlaylistSongEntity","MultiUserSessionEntity","MultiUserEntity","MultiUserCredentialEntity","HistoryEntity","RecommendedArtistEntity")
  }

  /**
   * Deletes every row from the sixteen tables but keeps the tables, the schema version and
   * room_master_table. The false argument tells Room that no table declares foreign keys, which
   * matches the empty foreign-key sets in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "AlbumEntity","SongEntity","ArtistEntity","PlaylistEntity","SessionEntity","CredentialsEntity","UserEntity","LocalSettingsEntity","DownloadedSongEntity","GenreEntity","PlaylistSongEntity","MultiUserSessionEntity","MultiUserEntity","MultiUserCredentialEntity","HistoryEntity","RecommendedArtistEntity")
  }

  /**
   * Room reads this map when the database starts up. It matches the converter classes reported by
   * MusicDao_Impl against converter instances given to the builder, and MusicDao is the only DAO
   * listed.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MusicDao::class, MusicDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so none of the automatic upgrades needs a spec object, and the map passed to
   * createAutoMigrations arrives empty and is not read.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Sixteen upgrade steps run from 73 up to 87, including two jumps: 78 to 80 and 81 to 83. When
   * several steps start at the same version, Room picks the one reaching the highest version not
   * above the target. For example, a file at 78 goes 78→80, 80→81, 81→83, 83→84, 84→85, 85→86 and
   * 86→87. No entry here starts below 73.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(MusicDatabase_AutoMigration_73_74_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_74_75_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_75_76_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_76_77_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_77_78_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_78_79_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_78_80_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_79_80_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_80_81_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_81_82_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_81_83_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_82_83_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_83_84_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_84_85_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_85_86_Impl())
    _autoMigrations.add(MusicDatabase_AutoMigration_86_87_Impl())
    return _autoMigrations
  }

  /**
   * Returns the single MusicDao_Impl held by the lazy field, creating it on the first call.
   */
  public override fun getDao(): MusicDao = musicDao.value
}
