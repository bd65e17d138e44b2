package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.errors.MusicError
import luci.sixsixsix.powerampache2.domain.errors.MusicException

/** Ampache answers {"error":{...}} instead of the expected object when a call fails. */
abstract class AmpacheBaseResponse {
    @SerializedName("error")
    val error: ErrorDto? = null
}

data class ErrorDto(
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("errorAction") val errorAction: String?,
    @SerializedName("errorType") val errorType: String?,
    @SerializedName("errorMessage") val errorMessage: String?
) {
    fun toMusicError() = MusicError(
        errorCode = errorCode ?: "",
        errorAction = errorAction ?: "",
        errorType = errorType ?: "",
        errorMessage = errorMessage ?: "Error $errorCode"
    )
}

/** Throws the server's error as a [MusicException], else returns the answer. */
fun <T : AmpacheBaseResponse> T.throwIfError(): T {
    error?.let { throw MusicException(it.toMusicError()) }
    return this
}

/** The answer of actions that only report success (flag, rate, goodbye, playlist edits...). */
data class SuccessResponse(@SerializedName("success") val success: String?) : AmpacheBaseResponse()

/** {"id","name"} as Ampache gives an artist, album or genre inside another object. */
data class MusicAttributeDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)

/** Ampache 6 gives flags as booleans, older servers as 0/1 (numbers or strings). */
internal fun Any?.lenientInt(): Int = when (this) {
    is Boolean -> if (this) 1 else 0
    is Number -> toInt()
    is String -> toIntOrNull() ?: toDoubleOrNull()?.toInt() ?: if (equals("true", ignoreCase = true)) 1 else 0
    else -> 0
}

internal fun Any?.lenientBoolean(): Boolean = lenientInt() != 0
