package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** How often and when a user last played a song; [id] joins song and user. */
@Entity
data class HistoryEntity(
    val mediaId: String,
    val playCount: Int,
    val lastPlayed: Long,
    val multiUserId: String,
    @PrimaryKey val id: String
)
