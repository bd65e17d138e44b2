/*
 * Stores a GenreEntity as a row of GenreEntity with INSERT OR REPLACE, so a row that conflicts on
 * a unique or primary key is replaced. bind fills the seven placeholders in column order, and the
 * four counts are widened to Long for bindLong.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.GenreEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class GenreEntityInsertAdapter : EntityInsertAdapter<GenreEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `GenreEntity` (`id`,`name`,`albums`,`artists`,`songs`,`playlists`,`multiUserId`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: GenreEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.albums.toLong())
    statement.bindLong(4, entity.artists.toLong())
    statement.bindLong(5, entity.songs.toLong())
    statement.bindLong(6, entity.playlists.toLong())
    statement.bindText(7, entity.multiUserId)
  }
}
