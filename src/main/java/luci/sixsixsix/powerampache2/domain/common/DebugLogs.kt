package luci.sixsixsix.powerampache2.domain.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's recent errors, kept in memory for the debug logs screen: the newest
 * [Constants.DEBUG_LOGS_MAX_LINES] lines, oldest first. The error handler appends to it.
 */
object DebugLogs {
    private val _logsFlow = MutableStateFlow<List<String>>(emptyList())
    val logsFlow: StateFlow<List<String>> = _logsFlow.asStateFlow()

    /** Appends [message] with the time it was recorded, dropping the oldest lines past the limit. */
    fun add(message: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val line = "$time  $message"
        _logsFlow.update { lines -> (lines + line).takeLast(Constants.DEBUG_LOGS_MAX_LINES) }
    }

    fun clear() {
        _logsFlow.value = emptyList()
    }

    /** All lines as one text, for copying. */
    fun asText(): String = _logsFlow.value.joinToString(separator = "\n")
}
