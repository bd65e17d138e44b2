/*
 * Turns a SongEntity into one SongEntity row through an INSERT OR REPLACE with forty-eight
 * placeholders, bound by position in column-list order. Plain text and number fields are bound
 * directly, and nullable fields become NULL when absent. Converters first turns albumArtist, genre
 * and artists into Strings. A replace overwrites the whole matching row, so every column,
 * including playCount and the ratings, takes its value from the entity passed in.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.SongEntity

/**
 * Writes one cached song, replacing any row with the same mediaId.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class SongEntityInsertAdapter : EntityInsertAdapter<SongEntity>() {
  /**
   * The column order here fixes the bind indexes below, from mediaId at 1 to searchTitle at 48; a
   * new column needs a matching placeholder and bind call, and placing it anywhere but the end
   * shifts every later index.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `SongEntity` (`mediaId`,`title`,`albumId`,`albumName`,`artistId`,`artistName`,`albumArtist`,`songUrl`,`imageUrl`,`bitrate`,`streamBitrate`,`catalog`,`channels`,`composer`,`filename`,`genre`,`mime`,`playCount`,`playlistTrackNumber`,`rateHz`,`size`,`time`,`trackNumber`,`year`,`name`,`mode`,`artists`,`flag`,`streamFormat`,`format`,`streamMime`,`publisher`,`replayGainTrackGain`,`replayGainTrackPeak`,`disk`,`diskSubtitle`,`mbId`,`comment`,`language`,`lyrics`,`albumMbId`,`artistMbId`,`albumArtistMbId`,`averageRating`,`preciseRating`,`rating`,`multiUserId`,`searchTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: SongEntity) {
    statement.bindText(1, entity.mediaId)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.albumId)
    statement.bindText(4, entity.albumName)
    statement.bindText(5, entity.artistId)
    statement.bindText(6, entity.artistName)
    // albumArtist is stored as the String that Converters.musicAttributeToString returns, and a
    // null result leaves column 7 NULL.
    val _tmpAlbumArtist: String? = Converters.musicAttributeToString(entity.albumArtist)
    if (_tmpAlbumArtist == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpAlbumArtist)
    }
    statement.bindText(8, entity.songUrl)
    statement.bindText(9, entity.imageUrl)
    statement.bindLong(10, entity.bitrate.toLong())
    statement.bindLong(11, entity.streamBitrate.toLong())
    statement.bindLong(12, entity.catalog.toLong())
    statement.bindLong(13, entity.channels.toLong())
    statement.bindText(14, entity.composer)
    statement.bindText(15, entity.filename)
    // genre, and artists at index 27, are lists flattened to one String by
    // musicAttributeListToString, and a null result is bound as NULL.
    val _tmpGenre: String? = Converters.musicAttributeListToString(entity.genre)
    if (_tmpGenre == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpGenre)
    }
    val _tmpMime: String? = entity.mime
    if (_tmpMime == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpMime)
    }
    statement.bindLong(18, entity.playCount.toLong())
    statement.bindLong(19, entity.playlistTrackNumber.toLong())
    statement.bindLong(20, entity.rateHz.toLong())
    statement.bindLong(21, entity.size.toLong())
    // time is a nullable Int, so an unknown length is stored as NULL rather than 0, while 245 is
    // bound as 245L.
    val _tmpTime: Int? = entity.time
    if (_tmpTime == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, _tmpTime.toLong())
    }
    statement.bindLong(23, entity.trackNumber.toLong())
    statement.bindLong(24, entity.year.toLong())
    statement.bindText(25, entity.name)
    val _tmpMode: String? = entity.mode
    if (_tmpMode == null) {
      statement.bindNull(26)
    } else {
      statement.bindText(26, _tmpMode)
    }
    val _tmpArtists: String? = Converters.musicAttributeListToString(entity.artists)
    if (_tmpArtists == null) {
      statement.bindNull(27)
    } else {
      statement.bindText(27, _tmpArtists)
    }
    statement.bindLong(28, entity.flag.toLong())
    val _tmpStreamFormat: String? = entity.streamFormat
    if (_tmpStreamFormat == null) {
      statement.bindNull(29)
    } else {
      statement.bindText(29, _tmpStreamFormat)
    }
    val _tmpFormat: String? = entity.format
    if (_tmpFormat == null) {
      statement.bindNull(30)
    } else {
      statement.bindText(30, _tmpFormat)
    }
    val _tmpStreamMime: String? = entity.streamMime
    if (_tmpStreamMime == null) {
      statement.bindNull(31)
    } else {
      statement.bindText(31, _tmpStreamMime)
    }
    val _tmpPublisher: String? = entity.publisher
    if (_tmpPublisher == null) {
      statement.bindNull(32)
    } else {
      statement.bindText(32, _tmpPublisher)
    }
    // Replay gain values are nullable Floats: when present they are widened to Double, so -6.5f is
    // stored exactly as -6.5, while a missing gain or peak is stored as NULL.
    val _tmpReplayGainTrackGain: Float? = entity.replayGainTrackGain
    if (_tmpReplayGainTrackGain == null) {
      statement.bindNull(33)
    } else {
      statement.bindDouble(33, _tmpReplayGainTrackGain.toDouble())
    }
    val _tmpReplayGainTrackPeak: Float? = entity.replayGainTrackPeak
    if (_tmpReplayGainTrackPeak == null) {
      statement.bindNull(34)
    } else {
      statement.bindDouble(34, _tmpReplayGainTrackPeak.toDouble())
    }
    statement.bindLong(35, entity.disk.toLong())
    statement.bindText(36, entity.diskSubtitle)
    statement.bindText(37, entity.mbId)
    statement.bindText(38, entity.comment)
    statement.bindText(39, entity.language)
    statement.bindText(40, entity.lyrics)
    statement.bindText(41, entity.albumMbId)
    statement.bindText(42, entity.artistMbId)
    statement.bindText(43, entity.albumArtistMbId)
    // If averageRating holds 3.7f, the REAL stored is 3.700000047683716; column 46, rating, also
    // goes in as REAL, unlike the integer rating column that PlaylistEntityInsertAdapter binds.
    statement.bindDouble(44, entity.averageRating.toDouble())
    statement.bindDouble(45, entity.preciseRating.toDouble())
    statement.bindDouble(46, entity.rating.toDouble())
    statement.bindText(47, entity.multiUserId)
    // multiUserId and searchTitle are bound as non-null text; multiUserId is also written by each
    // of the other insert adapters.
    statement.bindText(48, entity.searchTitle)
  }
}
