package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A genre with its counts, as the server gives it. */
@Entity
data class GenreEntity(
    @PrimaryKey val id: String,
    val name: String,
    val albums: Int,
    val artists: Int,
    val songs: Int,
    val playlists: Int,
    @ColumnInfo(defaultValue = "''") val multiUserId: String
)
