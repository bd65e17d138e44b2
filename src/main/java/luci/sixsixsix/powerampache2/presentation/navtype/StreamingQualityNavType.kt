/*
 * Lets a nullable StreamingQuality be passed as a navigation argument. Bundles and
 * SavedStateHandle hold it as a Parcelable, and routes hold text produced by the injected
 * serializer and escaped by encodeForRoute. Null is sent as a fixed sentinel that parseValue
 * recognises before deserializing.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality

class StreamingQualityNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<StreamingQuality?>() {
    override fun get(bundle: Bundle, key: String): StreamingQuality? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): StreamingQuality? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): StreamingQuality? {
        // The comparison uses the decoded form of the sentinel that serializeValue writes in
        // percent-encoded form, so both methods must change together.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            // ClassCastException is thrown here if the deserialized Parcelable is not a
            // StreamingQuality.
            stringSerializer.fromRouteString(value) as StreamingQuality
        }
    }

    override fun put(bundle: Bundle, key: String, value: StreamingQuality?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: StreamingQuality?): String {
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
