/*
 * Asks ArtistsRepository, in a suspend call, for the artists recommended for an artist id, which
 * it passes through unchanged.
 */
package luci.sixsixsix.powerampache2.domain.usecase.artists

import luci.sixsixsix.powerampache2.domain.ArtistsRepository

class RecommendedArtistsUseCase(private val artistsRepository: ArtistsRepository) {
    suspend operator fun invoke(artistId: String) = artistsRepository.getRecommendedArtists(artistId)
}
