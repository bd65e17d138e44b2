/*
 * Turns one ArtistEntity into a row of the ArtistEntity table. createQuery gives the INSERT OR
 * REPLACE statement with 13 placeholders, and bind fills them by 1-based position in column order.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.ArtistEntity

/**
 * Writes one cached artist, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class ArtistEntityInsertAdapter : EntityInsertAdapter<ArtistEntity>() {
  /**
   * A row that clashes on a key is deleted and rewritten, so reinserting an artist refreshes every
   * column.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `ArtistEntity` (`id`,`name`,`albumCount`,`songCount`,`genre`,`artUrl`,`flag`,`summary`,`time`,`yearFormed`,`placeFormed`,`multiUserId`,`searchName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.albumCount.toLong())
    statement.bindLong(4, entity.songCount.toLong())
    // genre is stored as the JSON text from Converters, and MusicDao_Impl reads it back through
    // the same converter.
    val _tmpGenre: String? = Converters.musicAttributeListToString(entity.genre)
    if (_tmpGenre == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpGenre)
    }
    statement.bindText(6, entity.artUrl)
    statement.bindLong(7, entity.flag.toLong())
    // summary and placeFormed are nullable, so each is bound as SQL NULL when absent.
    // MusicDao_Impl reads them back with textOrNull.
    val _tmpSummary: String? = entity.summary
    if (_tmpSummary == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpSummary)
    }
    statement.bindLong(9, entity.time.toLong())
    statement.bindLong(10, entity.yearFormed.toLong())
    val _tmpPlaceFormed: String? = entity.placeFormed
    if (_tmpPlaceFormed == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpPlaceFormed)
    }
    statement.bindText(12, entity.multiUserId)
    statement.bindText(13, entity.searchName)
  }
}
