/*
 * Declares the Room database over sixteen entity tables at schema version 87, registers the
 * Converters type converters, and exposes one DAO through getDao. Upgrades from version 73 onward
 * go through the auto-migration list, which mostly steps one version at a time. Two shortcuts, 78
 * to 80 and 81 to 83, sit beside the single steps that cover the same ranges. Every migration
 * class runs no SQL, so either path leaves an upgraded database's tables as they were.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity
import luci.sixsixsix.powerampache2.data.local.entities.ArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.CredentialsEntity
import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.GenreEntity
import luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity
import luci.sixsixsix.powerampache2.data.local.entities.LocalSettingsEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserCredentialEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserEntity
import luci.sixsixsix.powerampache2.data.local.entities.MultiUserSessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.PlaylistEntity
import luci.sixsixsix.powerampache2.data.local.entities.PlaylistSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.RecommendedArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.SessionEntity
import luci.sixsixsix.powerampache2.data.local.entities.SongEntity
import luci.sixsixsix.powerampache2.data.local.entities.UserEntity

/**
 * The app's database. No annotation processor runs: MusicDatabase_Impl, MusicDao_Impl and the
 * auto migrations are written by hand, and the annotations below only document them.
 */
@Database(
    entities = [
        AlbumEntity::class,
        SongEntity::class,
        ArtistEntity::class,
        PlaylistEntity::class,
        SessionEntity::class,
        CredentialsEntity::class,
        UserEntity::class,
        LocalSettingsEntity::class,
        DownloadedSongEntity::class,
        GenreEntity::class,
        PlaylistSongEntity::class,
        MultiUserSessionEntity::class,
        MultiUserEntity::class,
        MultiUserCredentialEntity::class,
        HistoryEntity::class,
        RecommendedArtistEntity::class
    ],
    version = 87,
    autoMigrations = [
        AutoMigration(from = 73, to = 74),
        AutoMigration(from = 74, to = 75),
        AutoMigration(from = 75, to = 76),
        AutoMigration(from = 76, to = 77),
        AutoMigration(from = 77, to = 78),
        AutoMigration(from = 78, to = 79),
        AutoMigration(from = 78, to = 80),
        AutoMigration(from = 79, to = 80),
        AutoMigration(from = 80, to = 81),
        AutoMigration(from = 81, to = 82),
        AutoMigration(from = 81, to = 83),
        AutoMigration(from = 82, to = 83),
        AutoMigration(from = 83, to = 84),
        AutoMigration(from = 84, to = 85),
        AutoMigration(from = 85, to = 86),
        AutoMigration(from = 86, to = 87)
    ]
)
/**
 * Converters supplies the String forms that the insert adapters bind for SongEntity.albumArtist,
 * genre and artists, so any change to its output format changes what is stored in those columns.
 */
@TypeConverters(Converters::class)
abstract class MusicDatabase : RoomDatabase() {
    /**
     * MusicDatabase_Impl provides the body; callers get their MusicDao from here rather than
     * building one themselves.
     */
    abstract fun getDao(): MusicDao
}
