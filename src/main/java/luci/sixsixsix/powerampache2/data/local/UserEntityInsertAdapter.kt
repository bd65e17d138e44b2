/*
 * Binds the sixteen fields of a UserEntity to the numbered parameters of the insert statement, so
 * one call stores one user row. Room takes the SQL text from createQuery and calls bind once per
 * entity. The parameter numbers in bind must follow the column order in the query. If an index
 * shifts, a value is written into the wrong column.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.UserEntity

/**
 * Writes one user row, replacing any row with the same id.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class UserEntityInsertAdapter : EntityInsertAdapter<UserEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `UserEntity` (`id`,`username`,`email`,`access`,`streamToken`,`fullNamePublic`,`fullName`,`disabled`,`createDate`,`lastSeen`,`website`,`state`,`city`,`art`,`serverUrl`,`multiUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.username)
    statement.bindText(3, entity.email)
    statement.bindLong(4, entity.access.toLong())
    // Nullable fields go through bindNull when absent, because bindText only takes a non-null
    // String; fullName below follows the same pattern.
    val _tmpStreamToken: String? = entity.streamToken
    if (_tmpStreamToken == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpStreamToken)
    }
    statement.bindLong(6, entity.fullNamePublic.toLong())
    val _tmpFullName: String? = entity.fullName
    if (_tmpFullName == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpFullName)
    }
    // SQLite has no boolean type, so disabled is stored as 1 or 0.
    statement.bindLong(8, if (entity.disabled) 1L else 0L)
    statement.bindLong(9, entity.createDate)
    statement.bindLong(10, entity.lastSeen)
    statement.bindText(11, entity.website)
    statement.bindText(12, entity.state)
    statement.bindText(13, entity.city)
    statement.bindText(14, entity.art)
    statement.bindText(15, entity.serverUrl)
    statement.bindText(16, entity.multiUserId)
  }
}
