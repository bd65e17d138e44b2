/*
 * Wraps a flow of album lists so collectors see only non-empty lists, passing each upstream
 * collect through AlbumsNonEmptyCollector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class AlbumsNonEmptyFlow(
    private val upstream: Flow<List<Album>>
) : Flow<List<Album>> {

    override suspend fun collect(collector: FlowCollector<List<Album>>) =
        upstream.collect(AlbumsNonEmptyCollector(collector))
}
