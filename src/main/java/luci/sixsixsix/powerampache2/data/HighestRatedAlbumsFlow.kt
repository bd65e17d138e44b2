/*
 * A cold flow: each call to collect runs the upstream collection again through a new
 * HighestRatedAlbumsCollector, so the offline filter is applied to every list.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import luci.sixsixsix.powerampache2.domain.models.Album

class HighestRatedAlbumsFlow(
    private val upstream: Flow<List<Album>>,
    private val isOfflineModeEnabled: Boolean,
    private val repository: AlbumsRepositoryImpl
): Flow<List<Album>> {
    /**
     * The offline flag is fixed when the flow is built, so a change of mode needs a new flow
     * instance.
     */
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        upstream.collect(
            HighestRatedAlbumsCollector(
                collector = collector,
                isOfflineModeEnabled = isOfflineModeEnabled,
                repository = repository
            )
        )
    }
}
