/*
 * Wraps a downstream collector and drops empty playlist lists, so it only ever receives lists
 * holding at least one playlist.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Playlist

class NonEmptyPlaylistsCollector(
    private val collector: FlowCollector<List<Playlist>>
): FlowCollector<List<Playlist>> {

    override suspend fun emit(value: List<Playlist>) {
        if(value.isNotEmpty()) collector.emit(value)
    }
}
