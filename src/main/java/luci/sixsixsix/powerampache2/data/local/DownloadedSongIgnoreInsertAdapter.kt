/*
 * Writes a DownloadedSongEntity into the DownloadedSongEntity table as one row, and skips the
 * write when the new row clashes with one already stored. Room's EntityInsertAdapter takes the SQL
 * from createQuery and prepares it. It then calls bind to fill the 37 placeholders from the entity
 * and runs the statement. Column order in the SQL and the indices in bind must stay aligned, so
 * adding or moving a column means editing both.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class DownloadedSongIgnoreInsertAdapter : EntityInsertAdapter<DownloadedSongEntity>() {
  /**
   * With OR IGNORE, SQLite drops the new row when it breaks a unique or primary key constraint, so
   * the stored song keeps its values. DownloadedSongReplaceInsertAdapter overwrites the row
   * instead.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `DownloadedSongEntity` (`mediaId`,`title`,`albumId`,`albumName`,`artistId`,`artistName`,`songUri`,`bitrate`,`channels`,`genre`,`mime`,`name`,`mode`,`streamFormat`,`format`,`disk`,`composer`,`rateHz`,`size`,`time`,`trackNumber`,`year`,`imageUrl`,`albumArtist`,`averageRating`,`preciseRating`,`rating`,`lyrics`,`comment`,`language`,`relativePath`,`owner`,`flag`,`multiUserId`,`searchTitle`,`searchAlbum`,`searchArtist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Indices start at 1 and follow the column list above, so mediaId is 1 and searchArtist is 37. A
   * shifted index silently writes a value into the wrong column.
   */
  protected override fun bind(statement: SQLiteStatement, entity: DownloadedSongEntity) {
    statement.bindText(1, entity.mediaId)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.albumId)
    statement.bindText(4, entity.albumName)
    statement.bindText(5, entity.artistId)
    statement.bindText(6, entity.artistName)
    statement.bindText(7, entity.songUri)
    statement.bindLong(8, entity.bitrate)
    statement.bindLong(9, entity.channels.toLong())
    // Converters turns the genre list into one string; when that result is null, the column gets
    // SQL NULL rather than text.
    val _tmpGenre: String? = Converters.musicAttributeListToString(entity.genre)
    if (_tmpGenre == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpGenre)
    }
    val _tmpMime: String? = entity.mime
    if (_tmpMime == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpMime)
    }
    statement.bindText(12, entity.name)
    val _tmpMode: String? = entity.mode
    if (_tmpMode == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpMode)
    }
    val _tmpStreamFormat: String? = entity.streamFormat
    if (_tmpStreamFormat == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpStreamFormat)
    }
    val _tmpFormat: String? = entity.format
    if (_tmpFormat == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpFormat)
    }
    statement.bindLong(16, entity.disk.toLong())
    statement.bindText(17, entity.composer)
    statement.bindLong(18, entity.rateHz.toLong())
    statement.bindLong(19, entity.size.toLong())
    statement.bindLong(20, entity.time)
    statement.bindLong(21, entity.trackNumber.toLong())
    statement.bindLong(22, entity.year.toLong())
    statement.bindText(23, entity.imageUrl)
    // albumArtist goes through Converters in the same way, and a null result is stored as NULL at
    // index 24.
    val _tmpAlbumArtist: String? = Converters.musicAttributeToString(entity.albumArtist)
    if (_tmpAlbumArtist == null) {
      statement.bindNull(24)
    } else {
      statement.bindText(24, _tmpAlbumArtist)
    }
    statement.bindDouble(25, entity.averageRating.toDouble())
    statement.bindDouble(26, entity.preciseRating)
    statement.bindDouble(27, entity.rating.toDouble())
    statement.bindText(28, entity.lyrics)
    statement.bindText(29, entity.comment)
    statement.bindText(30, entity.language)
    statement.bindText(31, entity.relativePath)
    statement.bindText(32, entity.owner)
    // SQLite has no boolean type, so flag is stored as 1 for true and 0 for false.
    statement.bindLong(33, if (entity.flag) 1L else 0L)
    statement.bindText(34, entity.multiUserId)
    statement.bindText(35, entity.searchTitle)
    statement.bindText(36, entity.searchAlbum)
    statement.bindText(37, entity.searchArtist)
  }
}
