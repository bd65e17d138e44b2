package luci.sixsixsix.powerampache2.domain.errors

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource

/** Turns an exception into a message for the user, logs it, and sends it to the error log when remote logging is on. */
interface ErrorHandler {
    suspend operator fun <T> invoke(
        label: String,
        e: Throwable,
        fc: FlowCollector<Resource<T>>? = null,
        onError: (message: String) -> Unit = {}
    )

    fun logError(message: String)
}
