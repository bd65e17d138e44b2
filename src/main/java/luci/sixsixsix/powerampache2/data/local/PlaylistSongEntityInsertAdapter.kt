/*
 * Turns a PlaylistSongEntity into one row through a five-placeholder INSERT OR REPLACE, with every
 * field bound as non-null.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.PlaylistSongEntity

/**
 * Writes one playlist position, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PlaylistSongEntityInsertAdapter : EntityInsertAdapter<PlaylistSongEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `PlaylistSongEntity` (`id`,`songId`,`playlistId`,`position`,`multiUserId`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PlaylistSongEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.songId)
    statement.bindText(3, entity.playlistId)
    // position is widened from Int to Long for bindLong; the other four fields go in as text.
    statement.bindLong(4, entity.position.toLong())
    statement.bindText(5, entity.multiUserId)
  }
}
