/*
 * Gives artists as flows of Resource for the caller to collect.
 */
package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Artist

interface ArtistsRepository {
    /**
     * query filters the list and offset pages it.
     */
    suspend fun getArtists(fetchRemote: Boolean = true, query: String = "", offset: Int = 0): Flow<Resource<List<Artist>>>
    suspend fun getArtist(artistId: String, fetchRemote: Boolean = true): Flow<Resource<Artist>>
    /** Artists like this one (kept in RecommendedArtistEntity). */
    suspend fun getRecommendedArtists(artistId: String, fetchRemote: Boolean = true): Flow<Resource<List<Artist>>>
    suspend fun likeArtist(id: String, like: Boolean): Flow<Resource<Any>>
}
