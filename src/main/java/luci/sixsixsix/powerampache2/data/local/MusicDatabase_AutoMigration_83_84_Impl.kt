package luci.sixsixsix.powerampache2.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

@Suppress("RedundantVisibilityModifier")
internal class MusicDatabase_AutoMigration_83_84_Impl : Migration(83, 84) {
  public override fun migrate(connection: SQLiteConnection) {
    // No schema older than 87 is kept in the project, so this step has no recorded changes.
  }
}
