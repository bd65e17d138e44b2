package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/** A cached album of one user ([multiUserId]); [searchName] is the lowercase name for searches. */
@Entity
data class AlbumEntity(
    @PrimaryKey val id: String,
    val name: String,
    val basename: String,
    val artistId: String,
    val artistName: String,
    val artists: List<MusicAttribute>,
    val time: Int,
    val year: Int,
    val songCount: Int,
    val diskCount: Int,
    val genre: List<MusicAttribute>,
    val artUrl: String,
    val flag: Int,
    val rating: Int,
    val averageRating: Float,
    @ColumnInfo(defaultValue = "''") val multiUserId: String,
    @ColumnInfo(defaultValue = "''") val searchName: String
)
