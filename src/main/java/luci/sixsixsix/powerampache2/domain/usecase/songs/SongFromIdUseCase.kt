package luci.sixsixsix.powerampache2.domain.usecase.songs

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song

class SongFromIdUseCase(private val songsRepository: SongsRepository) {
    suspend operator fun invoke(songId: String): Flow<Resource<Song>> = songsRepository.getSongFromId(songId)
}
