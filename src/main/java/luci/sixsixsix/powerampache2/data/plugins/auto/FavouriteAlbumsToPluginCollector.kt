/*
 * Passes every album list a flow emits straight to the plugin client as favourite albums, empty
 * lists included, with no filtering.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

internal class FavouriteAlbumsToPluginCollector(
    private val client: AutoPluginClient,
): FlowCollector<List<Album>> {

    override suspend fun emit(value: List<Album>) {
        client.sendFavouriteAlbumsToPlugin(value)
    }
}
