package luci.sixsixsix.powerampache2.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An id and a name, as the server gives for an album's artist, a song's album or a genre. */
@Parcelize
data class MusicAttribute(val id: String, val name: String) : Parcelable {
    companion object {
        fun emptyInstance() = MusicAttribute("", "")
    }
}
