/*
 * Unwraps each incoming value, taken as a Resource.Success holding albums, and emits its album
 * data to the wrapped collector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album

class AlbumsMapCollector<T>(
    private val downstream: FlowCollector<List<Album>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a Resource.Success fails this cast with ClassCastException.
        downstream.emit((value as Resource.Success<List<Album>>).data)
    }
}
