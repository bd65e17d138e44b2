/*
 * Handles a nullable PowerAmpTheme as a navigation argument, storing it as a Parcelable in Bundles
 * and SavedStateHandle. Route strings come from the injected serializer and are escaped with
 * encodeForRoute, and null is written as a sentinel that parseValue turns back into null.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme

class PowerAmpThemeNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<PowerAmpTheme?>() {
    override fun get(bundle: Bundle, key: String): PowerAmpTheme? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): PowerAmpTheme? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): PowerAmpTheme? {
        // A decoded sentinel means null; any other string is deserialized, and the cast throws
        // ClassCastException if the result is not a PowerAmpTheme.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as PowerAmpTheme
        }
    }

    override fun put(bundle: Bundle, key: String, value: PowerAmpTheme?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: PowerAmpTheme?): String {
        // Writing null as "%02null%03" keeps it in step with the decoded sentinel parseValue
        // checks.
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
