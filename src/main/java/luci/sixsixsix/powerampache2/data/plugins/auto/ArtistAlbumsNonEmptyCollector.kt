/*
 * Forwards a value only when it is a non-empty list.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector

class ArtistAlbumsNonEmptyCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a List fails this cast; an empty list is dropped.
        if ((value as List<*>).isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
