package luci.sixsixsix.powerampache2.domain.usecase

import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.models.ServerInfo

class ServerInfoStateFlowUseCase(private val musicRepository: MusicRepository) {
    operator fun invoke(): StateFlow<ServerInfo> = musicRepository.serverInfoStateFlow
}
