package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute

/** A cached artist of one user ([multiUserId]); [searchName] is the lowercase name for searches. */
@Entity
data class ArtistEntity(
    @PrimaryKey val id: String,
    val name: String,
    val albumCount: Int,
    val songCount: Int,
    val genre: List<MusicAttribute>,
    val artUrl: String,
    val flag: Int,
    val summary: String?,
    val time: Int,
    val yearFormed: Int,
    val placeFormed: String?,
    @ColumnInfo(defaultValue = "''") val multiUserId: String,
    @ColumnInfo(defaultValue = "''") val searchName: String
)
