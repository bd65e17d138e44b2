/*
 * A server user account as the app holds it, parcelable. Only id and username are required;
 * streamToken and fullName may be null. access can be compared with Constants.ADMIN_ACCESS_LEVEL.
 */
package luci.sixsixsix.powerampache2.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    val id: String,
    val username: String,
    val email: String = "",
    val access: Int = 0,
    val streamToken: String? = null,
    val fullNamePublic: Int = 0,
    val fullName: String? = null,
    val disabled: Boolean = false,
    val createDate: Long = 0,
    val lastSeen: Long = 0,
    val website: String = "",
    val state: String = "",
    val city: String = "",
    val art: String = ""
) : Parcelable
