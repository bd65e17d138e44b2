/*
 * Converts each emitted list of downloaded-song entities into songs and emits the album list that
 * songHistoryToAlbumHistory builds from them.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector

import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong

class RandomAlbumsCollector(
    private val collector: FlowCollector<List<Album>>,
    private val repository: AlbumsRepositoryImpl
): FlowCollector<List<DownloadedSongEntity>> {
    override suspend fun emit(value: List<DownloadedSongEntity>) {
        // Each upstream list produces exactly one downstream emission, even when the list is
        // empty.
        collector.emit(repository.songHistoryToAlbumHistory(value.map { it.toSong() }))
    }
}
