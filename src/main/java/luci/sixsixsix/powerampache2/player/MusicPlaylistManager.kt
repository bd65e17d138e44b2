package luci.sixsixsix.powerampache2.player

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import luci.sixsixsix.powerampache2.domain.models.Song

/**
 * The queue and the current song, shared by MusicController (which edits them and asks for player
 * commands) and SimpleMediaServiceHandler (which keeps the player's media items in step with the
 * queue, runs the commands and reports the player's current song back here).
 * A song is in the queue at most once (songs are told apart by mediaId).
 */
class MusicPlaylistManager {
    private val _currentSongState = MutableStateFlow<Song?>(null)
    val currentSongState: StateFlow<Song?> = _currentSongState.asStateFlow()

    private val _queueState = MutableStateFlow<List<Song>>(emptyList())
    val queueState: StateFlow<List<Song>> = _queueState.asStateFlow()

    /** Commands for the player, consumed by SimpleMediaServiceHandler in the order sent. */
    private val playerCommands = Channel<PlayerEvent>(Channel.UNLIMITED)
    val playerCommandsFlow: Flow<PlayerEvent> = playerCommands.receiveAsFlow()

    fun sendPlayerCommand(event: PlayerEvent) {
        playerCommands.trySend(event)
    }

    fun updateCurrentSong(song: Song?) {
        _currentSongState.value = song
    }

    fun replaceQueue(songs: List<Song>) {
        _queueState.value = songs.distinctBy { it.mediaId }
    }

    fun addToQueue(song: Song) = addToQueue(listOf(song))

    /** Appends the songs that are not in the queue yet. */
    fun addToQueue(songs: List<Song>) = _queueState.update { queue ->
        val ids = queue.mapTo(HashSet()) { it.mediaId }
        queue + songs.filter { ids.add(it.mediaId) }
    }

    /** Puts the song first in the queue (moving it there if it is already queued). */
    fun addToQueueTop(song: Song) = _queueState.update { queue ->
        listOf(song) + queue.filter { it.mediaId != song.mediaId }
    }

    fun removeFromQueue(song: Song) = _queueState.update { queue ->
        queue.filter { it.mediaId != song.mediaId }
    }

    fun clearQueue() {
        _queueState.value = emptyList()
        _currentSongState.value = null
    }

    fun moveSong(from: Int, to: Int) = _queueState.update { queue ->
        if (from !in queue.indices || to !in queue.indices || from == to) {
            queue
        } else {
            queue.toMutableList().apply { add(to, removeAt(from)) }
        }
    }

    /** Changes the queued song (and the current song) with [mediaId], e.g. after a like. */
    fun updateSong(mediaId: String, transform: (Song) -> Song) {
        _queueState.update { queue -> queue.map { if (it.mediaId == mediaId) transform(it) else it } }
        _currentSongState.update { current -> if (current?.mediaId == mediaId) transform(current) else current }
    }
}
