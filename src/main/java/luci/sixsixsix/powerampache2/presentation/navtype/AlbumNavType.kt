/*
 * Carries a nullable Album as a navigation argument through Bundles, SavedStateHandle and route
 * strings. Non-null values go through the injected Parcelable serializer and are escaped for the
 * route, while null travels as a fixed sentinel string.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.Album

class AlbumNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<Album?>() {
    override fun get(bundle: Bundle, key: String): Album? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): Album? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): Album? {
        // Matches the sentinel written by serializeValue once its percent escapes are decoded; any
        // other string must deserialize to an Album, or the cast throws ClassCastException.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as Album
        }
    }

    override fun put(bundle: Bundle, key: String, value: Album?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: Album?): String {
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
