package luci.sixsixsix.powerampache2.player

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import luci.sixsixsix.powerampache2.domain.SleepTimerEventBus
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd
import java.lang.ref.WeakReference

/**
 * The app's entry to playback: edits the queue, sends player commands (run by
 * SimpleMediaServiceHandler), starts SimpleMediaService, and runs the sleep timer, which pauses (at
 * the end of the song when SleepTimerWaitSongEnd says so) and then resets itself.
 * Songs given here must already carry the url to play (see MainViewModel).
 */
class MusicController(
    private val context: Context,
    private val weakContext: WeakReference<Context>,
    sleepTimerEventBus: SleepTimerEventBus,
    private val sleepTimerWaitSongEnd: SleepTimerWaitSongEnd,
    private val sleepTimerEndTimestampFlow: SleepTimerEndTimestampFlow,
    private val sleepTimerResetUseCase: SleepTimerResetUseCase,
    private val applicationCoroutineScope: CoroutineScope,
    private val playlistManager: MusicPlaylistManager,
    private val errorHandler: ErrorHandler
) {
    val currentSongState: StateFlow<Song?> = playlistManager.currentSongState
    val queueState: StateFlow<List<Song>> = playlistManager.queueState

    private var sleepTimerJob: Job? = null

    init {
        applicationCoroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            sleepTimerEventBus.events.collect { setSleepTimer(it) }
        }
        val endTimestamp = sleepTimerEndTimestampFlow.endTimestamp.value
        if (endTimestamp > 0) {
            setSleepTimer(endTimestamp)
        } else applicationCoroutineScope.launch {
            // minutes kept from a timer that ran when the app was stopped
            if (sleepTimerEndTimestampFlow.endTimestamp.value == 0L) resetSleepTimer()
        }
    }

    /** Replaces the queue with [songs] and plays from [startSong] (the first song when null). */
    fun playSongs(songs: List<Song>, startSong: Song? = null) {
        if (songs.isEmpty()) return
        val start = songs.firstOrNull { it.mediaId == startSong?.mediaId } ?: songs.first()
        // current first: the player's new items start at it
        playlistManager.currentSongState.value = start
        playlistManager.queueState.value = songs.distinctBy { it.mediaId }
        playerCommand(PlayerEvent.PlaySong(start.mediaId))
        startMusicService()
    }

    fun removeFromQueue(song: Song) =
        playlistManager.queueState.update { queue -> queue.filter { it.mediaId != song.mediaId } }

    /** Empties the queue and stops playback. */
    fun clearQueue() {
        playlistManager.queueState.value = emptyList()
        playlistManager.currentSongState.value = null
        playerCommand(PlayerEvent.Stop)
    }

    /** Changes the queued (and current) song with [mediaId], e.g. its favourite flag. */
    fun updateSong(mediaId: String, transform: (Song) -> Song) {
        playlistManager.queueState.update { queue -> queue.map { if (it.mediaId == mediaId) transform(it) else it } }
        playlistManager.currentSongState.update { if (it?.mediaId == mediaId) transform(it) else it }
    }

    fun playPause() {
        playerCommand(PlayerEvent.PlayPause)
        startMusicService()
    }

    fun skipNext() = playerCommand(PlayerEvent.Next)

    fun skipPrevious() = playerCommand(PlayerEvent.Previous)

    fun previousSong() = playerCommand(PlayerEvent.PreviousSong)

    /** Seeks to a fraction (0..1) of the current song. */
    fun seekToFraction(fraction: Float) = playerCommand(PlayerEvent.SeekToFraction(fraction))

    private fun playerCommand(event: PlayerEvent) = playlistManager.sendPlayerCommand(event)

    private fun startMusicService() {
        if (SimpleMediaService.isRunning) return
        val ctx = weakContext.get() ?: context
        try {
            ContextCompat.startForegroundService(ctx, Intent(ctx, SimpleMediaService::class.java))
        } catch (e: Exception) {
            // e.g. a foreground service may not start while the app is in the background
            errorHandler.logError("MusicController cannot start SimpleMediaService: ${e.localizedMessage}")
        }
    }

    /** Counts down to [endTimestamp] (epoch ms); 0 cancels the countdown. */
    @Synchronized
    private fun setSleepTimer(endTimestamp: Long) {
        sleepTimerJob?.cancel()
        sleepTimerJob = if (endTimestamp <= 0) null else applicationCoroutineScope.launch {
            delay(endTimestamp - System.currentTimeMillis())
            withContext(NonCancellable) {
                playerCommand(if (sleepTimerWaitSongEnd()) PlayerEvent.PauseAtEndOfSong else PlayerEvent.Pause)
                resetSleepTimer()
            }
        }
    }

    private suspend fun resetSleepTimer() = try {
        sleepTimerResetUseCase()
    } catch (e: Exception) {
        errorHandler<Any>("MusicController sleep timer reset", e)
    }
}
