/*
 * Converts a nullable User navigation argument to and from route strings, Bundles and
 * SavedStateHandle. Non-null users pass through the injected Parcelable serializer and are escaped
 * for the route, and null uses a sentinel that both string methods share.
 */
package luci.sixsixsix.powerampache2.presentation.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import luci.sixsixsix.powerampache2.domain.models.User

class UserNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<User?>() {
    override fun get(bundle: Bundle, key: String): User? {
        return bundle.getParcelable(key)
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): User? {
        return savedStateHandle[key]
    }

    override fun parseValue(value: String): User? {
        // A null argument arrives as the decoded sentinel; anything else is deserialized and cast
        // to User, and the cast throws ClassCastException on another type.
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as User
        }
    }

    override fun put(bundle: Bundle, key: String, value: User?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: User?): String {
        // Percent-encoded null sentinel, matching what parseValue compares against after decoding.
        return if (value == null)
            "%02null%03"
        else
            stringSerializer.toRouteString(value).encodeForRoute()
    }
}
