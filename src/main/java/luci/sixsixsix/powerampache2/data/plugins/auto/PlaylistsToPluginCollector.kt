/*
 * Passes every playlist list a flow emits straight to the plugin client, empty lists included,
 * with no filtering or transformation.
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Playlist

internal class PlaylistsToPluginCollector(
    private val client: AutoPluginClient,
): FlowCollector<List<Playlist>> {

    override suspend fun emit(value: List<Playlist>) {
        client.sendPlaylistsToPlugin(value)
    }
}
