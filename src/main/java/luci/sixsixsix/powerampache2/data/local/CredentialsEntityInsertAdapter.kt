/*
 * Turns one CredentialsEntity into a row of the CredentialsEntity table, binding its six fields to
 * the INSERT OR REPLACE statement in column order.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity

/**
 * Writes the credentials row, replacing the one stored under the same primaryKey.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class CredentialsEntityInsertAdapter : EntityInsertAdapter<CredentialsEntity>() {
  /**
   * With REPLACE, a second write under the same primaryKey overwrites the stored row, so
   * MusicDao.updateCredentials updates in place instead of adding a row.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `CredentialsEntity` (`primaryKey`,`username`,`password`,`authToken`,`serverUrl`,`multiUserId`) VALUES (?,?,?,?,?,?)"

  /**
   * All six columns are bound with bindText and none has a null branch, so every field is written
   * as text.
   */
  protected override fun bind(statement: SQLiteStatement, entity: CredentialsEntity) {
    statement.bindText(1, entity.primaryKey)
    statement.bindText(2, entity.username)
    statement.bindText(3, entity.password)
    statement.bindText(4, entity.authToken)
    statement.bindText(5, entity.serverUrl)
    statement.bindText(6, entity.multiUserId)
  }
}
