/*
 * Turns a RecommendedArtistEntity into one row through an INSERT OR REPLACE with five
 * placeholders, all bound as non-null.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.RecommendedArtistEntity

/**
 * Writes one artist recommendation, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class RecommendedArtistEntityInsertAdapter : EntityInsertAdapter<RecommendedArtistEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `RecommendedArtistEntity` (`recommendedArtistId`,`baseArtistId`,`timestamp`,`multiUserId`,`id`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RecommendedArtistEntity) {
    statement.bindText(1, entity.recommendedArtistId)
    statement.bindText(2, entity.baseArtistId)
    statement.bindLong(3, entity.timestamp)
    statement.bindText(4, entity.multiUserId)
    // id is last in the statement's column list, so it is bound at index 5; moving it in the SQL
    // or here without the other would put values in the wrong columns.
    statement.bindText(5, entity.id)
  }
}
