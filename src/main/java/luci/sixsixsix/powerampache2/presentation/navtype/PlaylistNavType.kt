/*
 * Passes a nullable Playlist between screens as a navigation argument, reading and writing it in
 * Bundles and SavedStateHandle directly. For routes, the injected serializer turns a Playlist into
 * text and back, and a fixed sentinel stands for null.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.Playlist

class PlaylistNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<Playlist?>() {
    override fun get(bundle: Bundle, key: String): Playlist? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): Playlist? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): Playlist? {
        // The sentinel is checked before deserializing, so a null never reaches the serializer or
        // the cast to Playlist.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as Playlist
        }
    }

    override fun put(bundle: Bundle, key: String, value: Playlist?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: Playlist?): String {
        // The serializer output is escaped so that it can sit inside a route segment; the null
        // sentinel is written already percent-encoded.
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
