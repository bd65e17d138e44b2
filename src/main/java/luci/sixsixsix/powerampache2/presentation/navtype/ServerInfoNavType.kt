/*
 * Serializes a nullable ServerInfo navigation argument for routes and stores it as a Parcelable in
 * Bundles and SavedStateHandle. The injected serializer handles non-null values in both
 * directions, while null is represented by a sentinel shared between serializeValue and
 * parseValue.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.ServerInfo

class ServerInfoNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<ServerInfo?>() {
    override fun get(bundle: Bundle, key: String): ServerInfo? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): ServerInfo? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): ServerInfo? {
        // Only the exact decoded sentinel yields null; every other string is passed to the
        // serializer and cast to ServerInfo, which throws ClassCastException on a mismatched type.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as ServerInfo
        }
    }

    override fun put(bundle: Bundle, key: String, value: ServerInfo?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: ServerInfo?): String {
        // The null branch emits the percent-encoded sentinel; the non-null branch escapes the
        // serializer output for the route.
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
