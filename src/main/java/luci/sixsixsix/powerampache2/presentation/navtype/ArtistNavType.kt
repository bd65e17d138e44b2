/*
 * Moves a nullable Artist navigation argument between Bundles, SavedStateHandle and route text.
 * parseValue and serializeValue have to agree on the null sentinel, and non-null values round-trip
 * through the injected Parcelable serializer.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.Artist

class ArtistNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<Artist?>() {
    override fun get(bundle: Bundle, key: String): Artist? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): Artist? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): Artist? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            // The cast throws ClassCastException if the serializer returns a Parcelable that is
            // not an Artist.
            stringSerializer.fromRouteString(value) as Artist
        }
    }

    override fun put(bundle: Bundle, key: String, value: Artist?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: Artist?): String {
        // Percent-encoded null sentinel; once the route is decoded it equals the string parseValue
        // tests for.
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
