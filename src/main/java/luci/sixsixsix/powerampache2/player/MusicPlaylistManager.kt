package luci.sixsixsix.powerampache2.player

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import luci.sixsixsix.powerampache2.domain.models.Song

/**
 * The queue (a mediaId at most once) and the current song, edited by MusicController and kept in
 * step with the player by SimpleMediaServiceHandler, plus the player commands sent between them.
 */
class MusicPlaylistManager {
    val currentSongState = MutableStateFlow<Song?>(null)
    val queueState = MutableStateFlow<List<Song>>(emptyList())

    private val playerCommands = Channel<PlayerEvent>(Channel.UNLIMITED)
    val playerCommandsFlow = playerCommands.receiveAsFlow()

    fun sendPlayerCommand(event: PlayerEvent) {
        playerCommands.trySend(event)
    }
}
