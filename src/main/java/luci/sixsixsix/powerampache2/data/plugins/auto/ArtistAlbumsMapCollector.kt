/*
 * Unwraps each incoming value, taken as a Resource.Success holding albums, and emits only its
 * album data downstream.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album

class ArtistAlbumsMapCollector<T>(
    private val downstream: FlowCollector<List<Album>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws unless upstream yields only Resource.Success values, which
        // ArtistAlbumsFilterFlow output provides.
        downstream.emit((value as Resource.Success<List<Album>>).data)
    }
}
