/*
 * Passes on to the wrapped collector only the Success values of a flow, dropping Loading and Error
 * ones.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource

class AlbumSongsFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The check is on the runtime type, so if T is not a Resource, nothing is ever forwarded.
        if (value is Resource.Success<*>) {
            collector.emit(value)
        }
    }
}
