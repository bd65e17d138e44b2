/*
 * Stores a MultiUserEntity as one row of MultiUserEntity via INSERT OR REPLACE, so a conflicting
 * row is replaced by this one. bind fills 15 placeholders in column order, widens numbers to Long
 * and writes disabled as 1 or 0.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.MultiUserEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MultiUserEntityInsertAdapter : EntityInsertAdapter<MultiUserEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `MultiUserEntity` (`id`,`username`,`email`,`access`,`streamToken`,`fullNamePublic`,`fullName`,`disabled`,`createDate`,`lastSeen`,`website`,`state`,`city`,`serverUrl`,`primaryKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MultiUserEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.username)
    statement.bindText(3, entity.email)
    statement.bindLong(4, entity.access.toLong())
    // streamToken and fullName may be null, and they are then bound as SQL NULL; every other text
    // column is bound directly.
    val _tmpStreamToken: String? = entity.streamToken
    if (_tmpStreamToken == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpStreamToken)
    }
    // fullNamePublic is bound as an integer widened to Long, not as a 1 or 0 boolean.
    statement.bindLong(6, entity.fullNamePublic.toLong())
    val _tmpFullName: String? = entity.fullName
    if (_tmpFullName == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpFullName)
    }
    // disabled becomes 1 when true and 0 when false.
    statement.bindLong(8, if (entity.disabled) 1L else 0L)
    statement.bindLong(9, entity.createDate)
    statement.bindLong(10, entity.lastSeen)
    statement.bindText(11, entity.website)
    statement.bindText(12, entity.state)
    statement.bindText(13, entity.city)
    statement.bindText(14, entity.serverUrl)
    statement.bindText(15, entity.primaryKey)
  }
}
