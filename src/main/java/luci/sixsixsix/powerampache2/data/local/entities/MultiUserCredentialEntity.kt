package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The credentials of one user on one server, keyed by [primaryKey] (the multi-user id). */
@Entity
data class MultiUserCredentialEntity(
    val username: String,
    val password: String,
    val authToken: String,
    val serverUrl: String,
    @PrimaryKey val primaryKey: String
)
