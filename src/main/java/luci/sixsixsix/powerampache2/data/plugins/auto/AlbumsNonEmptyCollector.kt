/*
 * Sends a list on only if it has elements, so empty album lists are skipped.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector

class AlbumsNonEmptyCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a List throws ClassCastException at this cast.
        if ((value as List<*>).isNotEmpty()) {
            collector.emit(value)
        }
    }
}
