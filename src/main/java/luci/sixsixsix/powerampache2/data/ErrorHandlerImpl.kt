package luci.sixsixsix.powerampache2.data

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.errors.MusicException
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.errorlogger.BuildConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Turns an exception into the message shown to the user, logs it, and, while the user's remote
 * logging setting is on, POSTs the error text to the error-log server (BuildConfig.URL_ERROR_LOG,
 * or the url in the system property [ERROR_LOG_URL_PROPERTY] when set).
 */
class ErrorHandlerImpl(
    private val db: MusicDatabase,
    private val okHttpClient: OkHttpClient = OkHttpClient(),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) : ErrorHandler {

    override suspend fun <T> invoke(
        label: String,
        e: Throwable,
        fc: FlowCollector<Resource<T>>?,
        onError: (message: String) -> Unit
    ) {
        if (e is CancellationException) throw e
        val message = messageOf(e)
        L.e(label, message, e)
        fc?.emit(Resource.Error(message = message, exception = e))
        onError(message)
        sendToErrorLog("$label: $message\n${e.stackTraceToString()}")
    }

    override fun logError(message: String) {
        L.e(message)
        sendToErrorLog(message)
    }

    private fun messageOf(e: Throwable): String = when (e) {
        is MusicException -> e.musicError.errorMessage
        is HttpException -> "Server error ${e.code()} ${e.message()}".trim()
        is MalformedJsonException, is JsonParseException -> "Unexpected answer from the server"
        is FileNotFoundException -> e.localizedMessage ?: "File not found"
        is IOException -> "Cannot reach the server" + (e.localizedMessage?.let { ": $it" } ?: "")
        else -> e.localizedMessage ?: e.javaClass.simpleName
    }

    private fun sendToErrorLog(text: String) {
        scope.launch {
            try {
                if (isRemoteLoggingEnabled()) {
                    val url = System.getProperty(ERROR_LOG_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                        ?: BuildConfig.URL_ERROR_LOG
                    val request = Request.Builder()
                        .url(url)
                        .post(text.toRequestBody("text/plain; charset=utf-8".toMediaType()))
                        .build()
                    okHttpClient.newCall(request).execute().close()
                }
            } catch (e: Exception) {
                L.e("error log not sent", e)
            }
        }
    }

    private suspend fun isRemoteLoggingEnabled(): Boolean {
        val dao = db.getDao()
        val username = dao.getCredentials(CREDENTIALS_PRIMARY_KEY)?.username ?: LocalSettings.SETTINGS_DEFAULT_USERNAME
        return dao.getSettings(username)?.enableRemoteLogging == true
    }

    companion object {
        /** A system property that points the error log at another server (e.g. the stand-in). */
        const val ERROR_LOG_URL_PROPERTY = "powerampache2.errorlog.url"
    }
}
