/*
 * Defines one Migration subclass for each auto-migration pair that MusicDatabase declares, sixteen
 * in all, and each is constructed with the same start and end versions as its pair. Every migrate
 * body is empty, so running any of them sends no statement over the connection. The 78 to 80 and
 * 81 to 83 classes each cover the same range as two single steps, so an upgrade that reaches 80 or
 * 83 by either route has the same effect.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

// The auto-migrations MusicDatabase_Impl lists. No schema older than 87 is kept in the project, so no step has
// recorded changes; a new install never runs them.

internal class MusicDatabase_AutoMigration_73_74_Impl : Migration(73, 74) {
    /**
     * The versions passed to Migration must match the AutoMigration pair in MusicDatabase, since
     * those two numbers are what place this step in an upgrade path.
     */
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_74_75_Impl : Migration(74, 75) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_75_76_Impl : Migration(75, 76) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_76_77_Impl : Migration(76, 77) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_77_78_Impl : Migration(77, 78) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_78_79_Impl : Migration(78, 79) {
    override fun migrate(connection: SQLiteConnection) {}
}

/**
 * Spans two versions at once, in parallel with the 78 to 79 and 79 to 80 classes around it.
 */
internal class MusicDatabase_AutoMigration_78_80_Impl : Migration(78, 80) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_79_80_Impl : Migration(79, 80) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_80_81_Impl : Migration(80, 81) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_81_82_Impl : Migration(81, 82) {
    override fun migrate(connection: SQLiteConnection) {}
}

/**
 * Same shape as 78 to 80: a two-version jump alongside the 81 to 82 and 82 to 83 steps.
 */
internal class MusicDatabase_AutoMigration_81_83_Impl : Migration(81, 83) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_82_83_Impl : Migration(82, 83) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_83_84_Impl : Migration(83, 84) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_84_85_Impl : Migration(84, 85) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_85_86_Impl : Migration(85, 86) {
    override fun migrate(connection: SQLiteConnection) {}
}

internal class MusicDatabase_AutoMigration_86_87_Impl : Migration(86, 87) {
    override fun migrate(connection: SQLiteConnection) {}
}
