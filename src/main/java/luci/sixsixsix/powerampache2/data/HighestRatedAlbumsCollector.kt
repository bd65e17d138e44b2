/*
 * Passes each emitted album list to a downstream collector and, when offline mode is on, removes
 * every album the repository does not report as offline.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector

import luci.sixsixsix.powerampache2.domain.models.Album

class HighestRatedAlbumsCollector(
    private val collector: FlowCollector<List<Album>>,
    private val isOfflineModeEnabled: Boolean,
    private val repository: AlbumsRepositoryImpl
): FlowCollector<List<Album>> {
    override suspend fun emit(value: List<Album>) {
        // in offline mode only albums available locally are emitted
        val albums = if (isOfflineModeEnabled) {
            // The filter keeps the original order, and if no albums pass, an empty list is still
            // emitted.
            value.filter { repository.isAlbumOffline(it) }
        } else value
        collector.emit(albums)
    }
}
