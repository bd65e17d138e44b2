/*
 * Turns a Resource album flow into plain album lists. Each collect call routes upstream values
 * through a new ArtistAlbumsMapCollector, so mapping happens lazily, per collector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album

class ArtistAlbumsMapFlow(
    private val upstream: Flow<Resource<List<Album>>>
) : Flow<List<Album>> {
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        upstream.collect(ArtistAlbumsMapCollector(collector))
    }
}
