/*
 * Wraps a flow of song lists so collectors never receive an empty list, while non-empty lists pass
 * through unchanged and in order.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Song

class AlbumSongsNonEmptyFlow(
    private val upstream: Flow<List<Song>>
) : Flow<List<Song>> {

    override suspend fun collect(collector: FlowCollector<List<Song>>) =
        upstream.collect(AlbumSongsNonEmptyCollector(collector))
}
