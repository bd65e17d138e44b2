/*
 * Turns any error from the repositories into a short user-facing message, logs it, hands it to the
 * flow collector and to the caller's onError, and queues a report. Each report is added to the
 * in-app debug log first. A POST is sent only when the logged-in user, or the default user when
 * logged out, has remote logging enabled in stored settings. Sending runs on its own IO scope, so
 * it never blocks or fails the caller.
 */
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
import luci.sixsixsix.powerampache2.domain.common.DebugLogs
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

/** With remote logging on, errors are POSTed to BuildConfig.URL_ERROR_LOG, or to the system property's url. */
class ErrorHandlerImpl(db: MusicDatabase, private val okHttpClient: OkHttpClient) : ErrorHandler {
    private val dao = db.getDao()
    /**
     * A SupervisorJob keeps one failed report from cancelling the others, and the scope is not
     * tied to any caller, so reports outlive the flow that failed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun <T> invoke(
        label: String,
        e: Throwable,
        fc: FlowCollector<Resource<T>>?,
        onError: (message: String) -> Unit
    ) {
        // Rethrown so that cancelled coroutines end normally instead of reporting an error.
        if (e is CancellationException) throw e
        // Branch order matters: MalformedJsonException and FileNotFoundException are IOException
        // subclasses, so they come before the IOException branch to get their own text. An
        // unreachable host gives "Cannot reach the server: " plus the exception's message, and
        // trim drops the trailing space when an HTTP status has no message.
        val message = when (e) {
            is MusicException -> e.message ?: e.errorCode
            is HttpException -> "Server error ${e.code()} ${e.message()}".trim()
            is MalformedJsonException, is JsonParseException -> "Unexpected answer from the server"
            is FileNotFoundException -> e.localizedMessage ?: "File not found"
            is IOException -> "Cannot reach the server" + (e.localizedMessage?.let { ": $it" } ?: "")
            else -> e.localizedMessage ?: e.javaClass.simpleName
        }
        L.e(label, message, e)
        // Emitted before onError, so a flow's collectors see the Error first.
        fc?.emit(Resource.Error(message, e))
        onError(message)
        // The stack trace goes only into the report, never into the message shown.
        report("$label: $message", "\n${e.stackTraceToString()}")
    }

    /**
     * For failures that should not reach the UI: the message is logged and reported, but no Error
     * is emitted.
     */
    override fun logError(message: String) {
        L.e(message)
        report(message)
    }

    private fun report(message: String, details: String = "") {
        // Added synchronously, before the background send.
        DebugLogs.add(message)
        scope.launch {
            // Any failure here, database or network, is only logged, so reporting never throws.
            runCatching {
                val username = dao.getCredentials(CREDENTIALS_PRIMARY_KEY)?.username
                    ?: LocalSettings.SETTINGS_DEFAULT_USERNAME
                // Only an explicit true enables sending; a missing settings row or false keeps the
                // report local.
                if (dao.getSettings(username)?.enableRemoteLogging == true) {
                    // A non-blank system property overrides the url built into the app.
                    val url = System.getProperty("powerampache2.errorlog.url")?.takeIf { it.isNotBlank() }
                        ?: BuildConfig.URL_ERROR_LOG
                    val body = (message + details).toRequestBody("text/plain; charset=utf-8".toMediaType())
                    // Executed synchronously on the IO dispatcher; the response is closed unread,
                    // so only reaching the server matters.
                    okHttpClient.newCall(Request.Builder().url(url).post(body).build()).execute().close()
                }
            }.onFailure { L.e("error log not sent", it) }
        }
    }
}
