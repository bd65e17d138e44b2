package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The logged-in user's credentials; a single row under [primaryKey]. */
@Entity
data class CredentialsEntity(
    @PrimaryKey val primaryKey: String,
    val username: String,
    val password: String,
    val authToken: String,
    val serverUrl: String,
    @ColumnInfo(defaultValue = "''") val multiUserId: String
)
