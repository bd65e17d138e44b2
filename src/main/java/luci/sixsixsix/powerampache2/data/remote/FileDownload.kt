package luci.sixsixsix.powerampache2.data.remote

import com.google.gson.Gson
import luci.sixsixsix.powerampache2.data.remote.dto.SuccessResponse
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * The url of a song's file: `action=download` (the original file) or `action=stream` (transcoded to
 * [format] at most [bitrate] kbps).
 */
fun songFileUrl(
    serverUrl: String,
    auth: String,
    songId: String,
    action: String,
    format: String = "raw",
    bitrate: Int? = null
): String = "${normaliseServerUrl(serverUrl)}${MainNetwork.API_PATH}".toHttpUrl().newBuilder()
    .addQueryParameter("action", action)
    .addQueryParameter("auth", auth)
    .addQueryParameter("type", "song")
    .addQueryParameter("id", songId)
    .addQueryParameter("format", format)
    .apply { bitrate?.let { addQueryParameter("bitrate", it.toString()) } }
    .build()
    .toString()

/** The file's body; an answer that is an Ampache error (JSON) or an HTTP failure is thrown. */
fun Response<ResponseBody>.fileBodyOrThrow(): ResponseBody {
    val body = body()
    val contentType = body?.contentType() ?: errorBody()?.contentType()
    val isJson = contentType?.subtype?.contains("json", ignoreCase = true) == true
    if (isSuccessful && body != null && !isJson) return body
    val text = (body ?: errorBody())?.string().orEmpty()
    val answer = runCatching { Gson().fromJson(text, SuccessResponse::class.java) }.getOrNull()
    answer?.throwIfError()
    throw HttpException(this)
}

/** The file name the server gives in Content-Disposition, if any. */
fun Response<ResponseBody>.serverFileName(): String? =
    headers()["Content-Disposition"]
        ?.let { Regex("filename=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
