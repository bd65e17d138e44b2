/*
 * Wraps a downstream album collector so that it can be handed to a flow of album entity lists.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.data.local.entities.AlbumEntity
import luci.sixsixsix.powerampache2.data.local.entities.toAlbum
import luci.sixsixsix.powerampache2.domain.models.Album

class EntityToAlbumCollector(private val collector : FlowCollector<List<Album>>) : FlowCollector<List<AlbumEntity>> {
    /**
     * Each emitted list is converted entity by entity, keeping order and size, then forwarded in a
     * single emit.
     */
    override suspend fun emit(value: List<AlbumEntity>) =
        collector.emit(value.map { it.toAlbum() })
}
