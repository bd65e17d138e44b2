/*
 * Writes a HistoryEntity row with INSERT OR REPLACE, so a conflicting row is deleted and this one
 * is stored in its place. The placeholders follow the column list, where id comes last at index 5;
 * playCount is widened to Long, and lastPlayed is bound as it is.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class HistoryEntityInsertAdapter : EntityInsertAdapter<HistoryEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `HistoryEntity` (`mediaId`,`playCount`,`lastPlayed`,`multiUserId`,`id`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
    statement.bindText(1, entity.mediaId)
    statement.bindLong(2, entity.playCount.toLong())
    statement.bindLong(3, entity.lastPlayed)
    statement.bindText(4, entity.multiUserId)
    statement.bindText(5, entity.id)
  }
}
