package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/** A cached song of one user ([multiUserId]); [searchTitle] is the lowercase title for searches. */
@Entity
data class SongEntity(
    @PrimaryKey val mediaId: String,
    val title: String,
    val albumId: String,
    val albumName: String,
    val artistId: String,
    val artistName: String,
    val albumArtist: MusicAttribute,
    val songUrl: String,
    val imageUrl: String,
    val bitrate: Int,
    val streamBitrate: Int,
    val catalog: Int,
    val channels: Int,
    val composer: String,
    val filename: String,
    val genre: List<MusicAttribute>,
    val mime: String?,
    val playCount: Int,
    val playlistTrackNumber: Int,
    val rateHz: Int,
    val size: Int,
    val time: Int?,
    val trackNumber: Int,
    val year: Int,
    val name: String,
    val mode: String?,
    val artists: List<MusicAttribute>,
    val flag: Int,
    val streamFormat: String?,
    val format: String?,
    val streamMime: String?,
    val publisher: String?,
    val replayGainTrackGain: Float?,
    val replayGainTrackPeak: Float?,
    val disk: Int,
    val diskSubtitle: String,
    val mbId: String,
    val comment: String,
    val language: String,
    val lyrics: String,
    val albumMbId: String,
    val artistMbId: String,
    val albumArtistMbId: String,
    val averageRating: Float,
    val preciseRating: Float,
    val rating: Float,
    @ColumnInfo(defaultValue = "''") val multiUserId: String,
    @ColumnInfo(defaultValue = "''") val searchTitle: String
)
