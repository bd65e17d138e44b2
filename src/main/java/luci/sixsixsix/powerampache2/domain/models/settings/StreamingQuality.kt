package luci.sixsixsix.powerampache2.domain.models.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The bitrate the server transcodes streams to, in kbps; the local settings keep [bitrate]. */
@Parcelize
enum class StreamingQuality(val bitrate: Int) : Parcelable {
    VERY_HIGH(320),
    HIGH(256),
    MEDIUM(192),
    MEDIUM_LOW(128),
    LOW(96);

    companion object {
        fun fromBitrate(bitrate: Int) = entries.firstOrNull { it.bitrate == bitrate } ?: VERY_HIGH
    }
}
