/*
 * Writes a MultiUserCredentialEntity with INSERT OR REPLACE, binding its five fields to the
 * placeholders in column order. All five go through bindText with no null branch, so each is
 * stored as the text the entity holds.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.MultiUserCredentialEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MultiUserCredentialEntityInsertAdapter : EntityInsertAdapter<MultiUserCredentialEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `MultiUserCredentialEntity` (`username`,`password`,`authToken`,`serverUrl`,`primaryKey`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MultiUserCredentialEntity) {
    statement.bindText(1, entity.username)
    statement.bindText(2, entity.password)
    statement.bindText(3, entity.authToken)
    statement.bindText(4, entity.serverUrl)
    statement.bindText(5, entity.primaryKey)
  }
}
