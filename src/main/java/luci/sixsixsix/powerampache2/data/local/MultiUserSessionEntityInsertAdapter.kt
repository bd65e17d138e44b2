/*
 * Saves a MultiUserSessionEntity as a row of MultiUserSessionEntity using INSERT OR REPLACE. bind
 * walks the 25 placeholders in column order. Converters.localDateTimeToString turns the four
 * date-time fields add, clean, sessionExpire and update into text, and a null result is stored as
 * NULL. The counts are bound as Long, and api and auth as text. Unlike in
 * SessionEntityInsertAdapter, username, serverUrl and primaryKey come last, at indices 23 to 25.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.MultiUserSessionEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MultiUserSessionEntityInsertAdapter : EntityInsertAdapter<MultiUserSessionEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `MultiUserSessionEntity` (`add`,`albums`,`api`,`artists`,`auth`,`catalogs`,`clean`,`genres`,`labels`,`licenses`,`liveStreams`,`playlists`,`playlistsSearches`,`podcastEpisodes`,`podcasts`,`searches`,`sessionExpire`,`shares`,`songs`,`update`,`users`,`videos`,`username`,`serverUrl`,`primaryKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Every index must match the column list. For example, clean is column 7, after catalogs at 6,
   * so both of its branches bind at 7.
   */
  protected override fun bind(statement: SQLiteStatement, entity: MultiUserSessionEntity) {
    val _tmpAdd: String? = Converters.localDateTimeToString(entity.add)
    if (_tmpAdd == null) {
      statement.bindNull(1)
    } else {
      statement.bindText(1, _tmpAdd)
    }
    statement.bindLong(2, entity.albums)
    statement.bindText(3, entity.api)
    statement.bindLong(4, entity.artists)
    statement.bindText(5, entity.auth)
    statement.bindLong(6, entity.catalogs)
    val _tmpClean: String? = Converters.localDateTimeToString(entity.clean)
    if (_tmpClean == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpClean)
    }
    statement.bindLong(8, entity.genres)
    statement.bindLong(9, entity.labels)
    statement.bindLong(10, entity.licenses)
    statement.bindLong(11, entity.liveStreams)
    statement.bindLong(12, entity.playlists)
    statement.bindLong(13, entity.playlistsSearches)
    statement.bindLong(14, entity.podcastEpisodes)
    statement.bindLong(15, entity.podcasts)
    statement.bindLong(16, entity.searches)
    // Both branches use index 17, so the sessionExpire column is written whether the converted
    // text is null or not.
    val _tmpSessionExpire: String? = Converters.localDateTimeToString(entity.sessionExpire)
    if (_tmpSessionExpire == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpSessionExpire)
    }
    statement.bindLong(18, entity.shares)
    statement.bindLong(19, entity.songs)
    val _tmpUpdate: String? = Converters.localDateTimeToString(entity.update)
    if (_tmpUpdate == null) {
      statement.bindNull(20)
    } else {
      statement.bindText(20, _tmpUpdate)
    }
    statement.bindLong(21, entity.users)
    statement.bindLong(22, entity.videos)
    // username, serverUrl and primaryKey are bound as plain text with no null branch.
    statement.bindText(23, entity.username)
    statement.bindText(24, entity.serverUrl)
    statement.bindText(25, entity.primaryKey)
  }
}
