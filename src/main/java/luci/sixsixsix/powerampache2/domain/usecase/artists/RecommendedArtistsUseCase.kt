package luci.sixsixsix.powerampache2.domain.usecase.artists

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.models.Artist

class RecommendedArtistsUseCase(private val artistsRepository: ArtistsRepository) {
    suspend operator fun invoke(artistId: String): Flow<Resource<List<Artist>>> =
        artistsRepository.getRecommendedArtists(artistId)
}
