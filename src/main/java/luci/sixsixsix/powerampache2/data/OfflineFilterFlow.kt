/*
 * Wraps an album flow so that collecting it routes every emitted list through an
 * OfflineFilterCollector.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class OfflineFilterFlow(
    private val flow : Flow<List<Album>>,
    private val isOfflineModeEnabled : Boolean,
    private val impl: AlbumsRepositoryImpl
    ) : Flow<List<Album>> {
    /**
     * The offline flag comes from the constructor, so every collection of this flow filters by the
     * mode it was built with.
     */
    override suspend fun collect(collector: FlowCollector<List<Album>>) =
        flow.collect(
            OfflineFilterCollector(collector, isOfflineModeEnabled, impl)
        )
}
