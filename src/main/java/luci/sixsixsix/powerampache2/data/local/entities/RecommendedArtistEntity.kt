package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An artist the server recommends for [baseArtistId], fetched at [timestamp] (epoch millis). */
@Entity
data class RecommendedArtistEntity(
    val recommendedArtistId: String,
    val baseArtistId: String,
    val timestamp: Long,
    val multiUserId: String,
    @PrimaryKey val id: String
)
