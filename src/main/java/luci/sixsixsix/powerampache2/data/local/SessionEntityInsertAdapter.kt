/*
 * Writes a SessionEntity into SessionEntity with INSERT OR REPLACE, so a row that conflicts on a
 * unique or primary key is removed and this one is stored. Its columns are those of the multi-user
 * session row without username and serverUrl, and with primaryKey moved first. As a result, each
 * index here is one higher than there, up to videos at 23. Date-time fields become text through
 * Converters.localDateTimeToString and are stored as NULL when that returns null.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.SessionEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class SessionEntityInsertAdapter : EntityInsertAdapter<SessionEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `SessionEntity` (`primaryKey`,`add`,`albums`,`api`,`artists`,`auth`,`catalogs`,`clean`,`genres`,`labels`,`licenses`,`liveStreams`,`playlists`,`playlistsSearches`,`podcastEpisodes`,`podcasts`,`searches`,`sessionExpire`,`shares`,`songs`,`update`,`users`,`videos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * primaryKey is bound at 1 because it leads the column list. For example, update sits at 21
   * here, against 20 in the multi-user adapter.
   */
  protected override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
    statement.bindText(1, entity.primaryKey)
    val _tmpAdd: String? = Converters.localDateTimeToString(entity.add)
    if (_tmpAdd == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpAdd)
    }
    // Counts such as albums already reach bindLong as Long, so they are bound without conversion.
    statement.bindLong(3, entity.albums)
    statement.bindText(4, entity.api)
    statement.bindLong(5, entity.artists)
    statement.bindText(6, entity.auth)
    statement.bindLong(7, entity.catalogs)
    val _tmpClean: String? = Converters.localDateTimeToString(entity.clean)
    if (_tmpClean == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpClean)
    }
    statement.bindLong(9, entity.genres)
    statement.bindLong(10, entity.labels)
    statement.bindLong(11, entity.licenses)
    statement.bindLong(12, entity.liveStreams)
    statement.bindLong(13, entity.playlists)
    statement.bindLong(14, entity.playlistsSearches)
    statement.bindLong(15, entity.podcastEpisodes)
    statement.bindLong(16, entity.podcasts)
    statement.bindLong(17, entity.searches)
    val _tmpSessionExpire: String? = Converters.localDateTimeToString(entity.sessionExpire)
    if (_tmpSessionExpire == null) {
      statement.bindNull(18)
    } else {
      statement.bindText(18, _tmpSessionExpire)
    }
    statement.bindLong(19, entity.shares)
    statement.bindLong(20, entity.songs)
    val _tmpUpdate: String? = Converters.localDateTimeToString(entity.update)
    if (_tmpUpdate == null) {
      statement.bindNull(21)
    } else {
      statement.bindText(21, _tmpUpdate)
    }
    statement.bindLong(22, entity.users)
    statement.bindLong(23, entity.videos)
  }
}
