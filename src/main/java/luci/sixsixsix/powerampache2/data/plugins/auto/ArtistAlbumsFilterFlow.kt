/*
 * Narrows a Resource album flow to its Success values by collecting upstream through
 * ArtistAlbumsFilterCollector on each collect. This output suits ArtistAlbumsMapFlow, whose cast
 * accepts nothing but Success values.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album

class ArtistAlbumsFilterFlow(
    private val upstream: Flow<Resource<List<Album>>>
) : Flow<Resource<List<Album>>> {
    override suspend fun collect(collector: FlowCollector<Resource<List<Album>>>) {
        upstream.collect(ArtistAlbumsFilterCollector(collector))
    }
}
