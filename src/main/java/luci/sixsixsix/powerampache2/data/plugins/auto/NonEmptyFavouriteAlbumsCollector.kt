/*
 * Wraps a downstream collector and drops empty album lists, so it only ever receives lists holding
 * at least one album.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class NonEmptyFavouriteAlbumsCollector(
    private val collector: FlowCollector<List<Album>>
): FlowCollector<List<Album>> {

    override suspend fun emit(value: List<Album>) {
        if(value.isNotEmpty()) collector.emit(value)
    }
}
