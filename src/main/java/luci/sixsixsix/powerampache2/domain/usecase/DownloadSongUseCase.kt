package luci.sixsixsix.powerampache2.domain.usecase

import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song

/** Downloads a song's file and records it as downloaded; the flow carries the progress (0..100). */
class DownloadSongUseCase(private val songsRepository: SongsRepository) {
    suspend operator fun invoke(song: Song) = songsRepository.downloadSong(song)
}
