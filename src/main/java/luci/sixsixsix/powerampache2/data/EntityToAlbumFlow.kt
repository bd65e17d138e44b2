/*
 * Presents a flow of album entity lists as a flow of albums; nothing is converted until something
 * collects it.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity
import luci.sixsixsix.powerampache2.domain.models.Album

class EntityToAlbumFlow(
    private val flow : Flow<List<AlbumEntity>>
    ) : Flow<List<Album>> {
    /**
     * Collecting subscribes to the source flow through an EntityToAlbumCollector, so each upstream
     * list arrives already converted.
     */
    override suspend fun collect(collector: FlowCollector<List<Album>>) =
        flow.collect(
            EntityToAlbumCollector(collector)
        )
}
