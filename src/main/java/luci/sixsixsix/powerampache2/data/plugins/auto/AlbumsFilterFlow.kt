/*
 * Wraps a flow of album-list resources so that collecting it yields only the Success results, in
 * upstream order, and other Resource states never reach the collector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album

class AlbumsFilterFlow(
    private val upstream: Flow<Resource<List<Album>>>,
) : Flow<Resource<List<Album>>> {

    override suspend fun collect(collector: FlowCollector<Resource<List<Album>>>) =
        upstream.collect(AlbumsFilterCollector(collector))
}
