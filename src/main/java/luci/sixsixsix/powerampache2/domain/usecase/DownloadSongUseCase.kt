package luci.sixsixsix.powerampache2.domain.usecase

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song

/** Downloads a song's file and records it as downloaded; the flow carries the progress (0..100). */
class DownloadSongUseCase(private val songsRepository: SongsRepository) {
    suspend operator fun invoke(song: Song): Flow<Resource<Int>> = songsRepository.downloadSong(song)
}
