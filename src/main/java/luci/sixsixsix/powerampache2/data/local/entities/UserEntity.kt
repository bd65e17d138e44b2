package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A server user as the server describes it, with the server it belongs to. */
@Entity
data class UserEntity(
    @PrimaryKey val id: String,
    val username: String,
    val email: String,
    val access: Int,
    val streamToken: String?,
    val fullNamePublic: Int,
    val fullName: String?,
    val disabled: Boolean,
    val createDate: Long,
    val lastSeen: Long,
    val website: String,
    val state: String,
    val city: String,
    @ColumnInfo(defaultValue = "''") val art: String,
    @ColumnInfo(defaultValue = "''") val serverUrl: String,
    @ColumnInfo(defaultValue = "''") val multiUserId: String
)
