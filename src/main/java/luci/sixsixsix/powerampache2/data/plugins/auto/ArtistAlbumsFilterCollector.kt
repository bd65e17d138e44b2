/*
 * Forwards only Resource.Success values to the wrapped collector and silently drops every other
 * value.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource

class ArtistAlbumsFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The star projection checks only the Success class, not the type of data it carries.
        if (value is Resource.Success<*>) {
            downstream.emit(value)
        }
    }
}
