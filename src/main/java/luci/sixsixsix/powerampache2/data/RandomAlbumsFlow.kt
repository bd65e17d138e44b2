/*
 * Turns a flow of downloaded-song lists into a flow of album lists by collecting the upstream
 * through a RandomAlbumsCollector.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.data.local.entities.DownloadedSongEntity

class RandomAlbumsFlow(
    private val upstream: Flow<List<DownloadedSongEntity>>,
    private val repository: AlbumsRepositoryImpl
): Flow<List<Album>> {
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        // This call returns only when the upstream collection ends.
        upstream.collect(RandomAlbumsCollector(collector, repository))
    }
}
