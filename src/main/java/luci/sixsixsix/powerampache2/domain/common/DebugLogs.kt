/*
 * Keeps a rolling list of timestamped log lines in a StateFlow. add prefixes the local time and
 * appends; clear empties the list; collectors of logsFlow get each new list.
 */
package luci.sixsixsix.powerampache2.domain.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's recent errors for the debug logs screen: the newest lines, oldest first. */
object DebugLogs {
    private val _logsFlow = MutableStateFlow<List<String>>(emptyList())
    val logsFlow: StateFlow<List<String>> = _logsFlow.asStateFlow()

    fun add(message: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // update retries its lambda if another thread changed the list in between, so concurrent
        // adds are not lost. Once 500 lines are held, each new line drops the oldest.
        _logsFlow.update { (it + "$time  $message").takeLast(Constants.DEBUG_LOGS_MAX_LINES) }
    }

    fun clear() {
        _logsFlow.value = emptyList()
    }
}
