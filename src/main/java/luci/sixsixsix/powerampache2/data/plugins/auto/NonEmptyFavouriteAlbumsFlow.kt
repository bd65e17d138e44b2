/*
 * Wraps an album-list flow so collecting it routes values through
 * NonEmptyFavouriteAlbumsCollector, skipping empty lists; each collect call collects the wrapped
 * flow again.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class NonEmptyFavouriteAlbumsFlow(
    private val flow: Flow<List<Album>>
) : Flow<List<Album>> {
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        flow.collect(NonEmptyFavouriteAlbumsCollector(collector))
    }
}
