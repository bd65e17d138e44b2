package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One song at [position] in a playlist; [id] joins playlist, song and user. */
@Entity
data class PlaylistSongEntity(
    @PrimaryKey val id: String,
    val songId: String,
    val playlistId: String,
    val position: Int,
    @ColumnInfo(defaultValue = "''") val multiUserId: String
)
