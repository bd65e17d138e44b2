/*
 * Sits between an album flow and its consumer and, when offline mode is on, keeps only albums the
 * repository reports as offline before forwarding each list.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class OfflineFilterCollector(
    private val collector : FlowCollector<List<Album>>,
    private val isOfflineModeEnabled : Boolean,
    private val impl: AlbumsRepositoryImpl
    ) : FlowCollector<List<Album>> {
    override suspend fun emit(albums: List<Album>) {
        // in offline mode only albums that are available offline are passed on
        val localAlbums = if(isOfflineModeEnabled) {
            // isAlbumOffline is called once per album for every emitted list.
            albums.filter {
                impl.isAlbumOffline(it)
            }
        } else albums
        // A list with no offline albums is still forwarded, as an empty list.
        collector.emit(localAlbums)
    }
}
