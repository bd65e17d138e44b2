/*
 * A server artist as the app holds it, parcelable so it can be put in a Bundle. summary and
 * placeFormed are null when unknown; the counts and flag default to 0.
 */
package luci.sixsixsix.powerampache2.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Artist(
    val id: String,
    val name: String,
    val albumCount: Int = 0,
    val songCount: Int = 0,
    val genre: List<MusicAttribute> = emptyList(),
    val artUrl: String = "",
    val flag: Int = 0,
    val summary: String? = null,
    val time: Int = 0,
    val yearFormed: Int = 0,
    val placeFormed: String? = null
) : Parcelable {
    companion object {
        /**
         * An Artist with an empty id and name, and every other field at its default.
         */
        fun empty() = Artist(id = "", name = "")
    }
}
