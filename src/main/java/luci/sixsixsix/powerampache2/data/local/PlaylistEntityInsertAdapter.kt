/*
 * Turns a PlaylistEntity into one PlaylistEntity row: createQuery gives the statement with eleven
 * placeholders, and bind fills them by position, in the same order as its column list.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.PlaylistEntity

/**
 * Writes one cached playlist, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PlaylistEntityInsertAdapter : EntityInsertAdapter<PlaylistEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `PlaylistEntity` (`id`,`name`,`owner`,`items`,`type`,`artUrl`,`flag`,`preciseRating`,`rating`,`averageRating`,`multiUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.owner)
    // items, type and artArt may be null; for example, an items value of 12 is bound as 12, while
    // a null items leaves the column NULL rather than 0.
    val _tmpItems: Int? = entity.items
    if (_tmpItems == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpItems.toLong())
    }
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpType)
    }
    val _tmpArtUrl: String? = entity.artUrl
    if (_tmpArtUrl == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArtUrl)
    }
    statement.bindLong(7, entity.flag.toLong())
    // Ratings are Floats widened to Double for a REAL column, so 3.7f is stored as
    // 3.700000047683716.
    statement.bindDouble(8, entity.preciseRating.toDouble())
    statement.bindLong(9, entity.rating.toLong())
    statement.bindDouble(10, entity.averageRating.toDouble())
    statement.bindText(11, entity.multiUserId)
  }
}
