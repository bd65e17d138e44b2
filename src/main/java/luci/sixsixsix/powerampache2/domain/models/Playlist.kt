/*
 * Parcelable playlist data where only id and name are required. type and artUrl may be null, and
 * every other field defaults to empty or zero.
 */
package luci.sixsixsix.powerampache2.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Playlist(
    val id: String,
    val name: String,
    val owner: String = "",
    val items: Int = 0,
    val type: String? = null,
    val artUrl: String? = null,
    val flag: Int = 0,
    val preciseRating: Float = 0f,
    val rating: Int = 0,
    val averageRating: Float = 0f
) : Parcelable
