/*
 * Drops empty album lists from upstream by collecting it through ArtistAlbumsNonEmptyCollector.
 * For example, emissions of [], [a], [] reach the collector as just [a].
 */
package luci.sixsixsix.powerampache2.data.plugins.auto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import luci.sixsixsix.powerampache2.domain.models.Album

class ArtistAlbumsNonEmptyFlow(
    private val upstream: Flow<List<Album>>
) : Flow<List<Album>> {
    override suspend fun collect(collector: FlowCollector<List<Album>>) {
        upstream.collect(ArtistAlbumsNonEmptyCollector(collector))
    }
}
