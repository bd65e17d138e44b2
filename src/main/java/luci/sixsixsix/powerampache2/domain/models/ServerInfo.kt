package luci.sixsixsix.powerampache2.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the server says of itself: its version, the API version it speaks and its url. */
@Parcelize
data class ServerInfo(
    val server: String? = null,
    val version: String? = null,
    val compatible: String? = null,
    val serverUrl: String? = null
) : Parcelable
