package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user of one server, keyed by [primaryKey] (the multi-user id). */
@Entity
data class MultiUserEntity(
    val id: String,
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
    val serverUrl: String,
    @PrimaryKey val primaryKey: String
)
