/*
 * Wraps a flow of song-list resources so that collecting it collects the upstream through an
 * AlbumSongsFilterCollector, which sees each value before the caller's collector does.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song

class AlbumSongsFilterFlow(
    private val upstream: Flow<Resource<List<Song>>>
) : Flow<Resource<List<Song>>> {

    override suspend fun collect(collector: FlowCollector<Resource<List<Song>>>) =
        upstream.collect(AlbumSongsFilterCollector(collector))
}
