/*
 * Turns one AlbumEntity into a row of the AlbumEntity table. createQuery gives the INSERT OR
 * REPLACE statement with 17 placeholders, and bind fills them by position. The column list and the
 * bind indices must therefore stay in the same order.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity

/**
 * Writes one cached album, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class AlbumEntityInsertAdapter : EntityInsertAdapter<AlbumEntity>() {
  /**
   * INSERT OR REPLACE deletes a row that clashes on a key and writes the new one, so inserting the
   * same album again refreshes every column instead of failing.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `AlbumEntity` (`id`,`name`,`basename`,`artistId`,`artistName`,`artists`,`time`,`year`,`songCount`,`diskCount`,`genre`,`artUrl`,`flag`,`rating`,`averageRating`,`multiUserId`,`searchName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Indices are 1-based and follow the column list above: index n binds the nth named column.
   */
  protected override fun bind(statement: SQLiteStatement, entity: AlbumEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.basename)
    statement.bindText(4, entity.artistId)
    statement.bindText(5, entity.artistName)
    // The artist list is stored as JSON text from Converters. The NULL branch runs only if the
    // converter returns null, which its String? type allows.
    val _tmpArtists: String? = Converters.musicAttributeListToString(entity.artists)
    if (_tmpArtists == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArtists)
    }
    // Int fields go through bindLong, since the statement has no int binder. They widen without
    // loss.
    statement.bindLong(7, entity.time.toLong())
    statement.bindLong(8, entity.year.toLong())
    statement.bindLong(9, entity.songCount.toLong())
    statement.bindLong(10, entity.diskCount.toLong())
    val _tmpGenre: String? = Converters.musicAttributeListToString(entity.genre)
    if (_tmpGenre == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpGenre)
    }
    statement.bindText(12, entity.artUrl)
    statement.bindLong(13, entity.flag.toLong())
    statement.bindLong(14, entity.rating.toLong())
    // averageRating is widened to Double for bindDouble, and MusicDao_Impl reads it back as a
    // Float.
    statement.bindDouble(15, entity.averageRating.toDouble())
    statement.bindText(16, entity.multiUserId)
    statement.bindText(17, entity.searchName)
  }
}
