/*
 * Unwraps each upstream value into its list of songs and sends only that list to the wrapped
 * collector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song

class AlbumSongsMapCollector<T>(
    private val collector: FlowCollector<List<Song>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a Resource.Success fails this cast with ClassCastException, so
        // upstream must carry only Success values.
        collector.emit((value as Resource.Success<List<Song>>).networkData)
    }
}
