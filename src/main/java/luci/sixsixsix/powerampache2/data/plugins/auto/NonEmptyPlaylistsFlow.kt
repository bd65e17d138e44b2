/*
 * Wraps a playlist-list flow so collecting it routes values through NonEmptyPlaylistsCollector,
 * skipping empty lists; each collect call collects the wrapped flow again.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Playlist

class NonEmptyPlaylistsFlow(
    private val flow: Flow<List<Playlist>>
) : Flow<List<Playlist>> {
    override suspend fun collect(collector: FlowCollector<List<Playlist>>) {
        flow.collect(NonEmptyPlaylistsCollector(collector))
    }
}
