/*
 * Hands out MusicRepository's server info state flow as it is, so callers can observe it.
 */
package luci.sixsixsix.powerampache2.domain.usecase

import luci.sixsixsix.powerampache2.domain.MusicRepository

class ServerInfoStateFlowUseCase(private val musicRepository: MusicRepository) {
    operator fun invoke() = musicRepository.serverInfoStateFlow
}
