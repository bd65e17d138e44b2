package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached playlist of one user ([multiUserId]). */
@Entity
data class PlaylistEntity(
    @PrimaryKey val id: String,
    val name: String,
    val owner: String,
    val items: Int?,
    val type: String?,
    val artUrl: String?,
    val flag: Int,
    val preciseRating: Float,
    val rating: Int,
    val averageRating: Float,
    @ColumnInfo(defaultValue = "''") val multiUserId: String
)
