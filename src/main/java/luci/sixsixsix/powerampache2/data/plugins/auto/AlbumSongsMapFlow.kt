/*
 * Turns a flow of song-list resources into a flow of bare song lists by collecting the upstream
 * through AlbumSongsMapCollector.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song

class AlbumSongsMapFlow(
    private val upstream: Flow<Resource<List<Song>>>
) : Flow<List<Song>> {

    /**
     * Each call to collect starts its own upstream collect, so nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<Song>>) =
        upstream.collect(AlbumSongsMapCollector(collector))
}
