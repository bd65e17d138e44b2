package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/**
 * A song saved on the device at [songUri] ([relativePath] inside the download folder), downloaded
 * by [owner]. The search columns hold lowercase copies of title, album and artist.
 */
@Entity
data class DownloadedSongEntity(
    @PrimaryKey val mediaId: String,
    val title: String,
    val albumId: String,
    val albumName: String,
    val artistId: String,
    val artistName: String,
    val songUri: String,
    val bitrate: Long,
    val channels: Int,
    val genre: List<MusicAttribute>,
    val mime: String?,
    val name: String,
    val mode: String?,
    val streamFormat: String?,
    val format: String?,
    val disk: Int,
    val composer: String,
    val rateHz: Int,
    val size: Int,
    val time: Long,
    val trackNumber: Int,
    val year: Int,
    val imageUrl: String,
    val albumArtist: MusicAttribute,
    val averageRating: Float,
    val preciseRating: Double,
    val rating: Float,
    val lyrics: String,
    val comment: String,
    val language: String,
    val relativePath: String,
    val owner: String,
    @ColumnInfo(defaultValue = "false") val flag: Boolean,
    @ColumnInfo(defaultValue = "''") val multiUserId: String,
    @ColumnInfo(defaultValue = "''") val searchTitle: String,
    @ColumnInfo(defaultValue = "''") val searchAlbum: String,
    @ColumnInfo(defaultValue = "''") val searchArtist: String
)
