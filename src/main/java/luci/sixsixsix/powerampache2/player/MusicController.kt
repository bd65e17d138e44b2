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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import luci.sixsixsix.powerampache2.domain.SleepTimerEvent
import luci.sixsixsix.powerampache2.domain.SleepTimerEventBus
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd
import java.lang.ref.WeakReference

/**
 * The app's entry to playback. It edits the queue in [playlistManager] and sends player commands
 * through it (SimpleMediaServiceHandler runs them on the player), starts SimpleMediaService when
 * playback starts, and runs the sleep timer: when the timer ends it pauses (or pauses at the end of
 * the current song when SleepTimerWaitSongEnd says so) and resets the timer.
 * Songs given here must already carry the url to play (see MainViewModel).
 */
class MusicController(
    private val context: Context,
    private val weakContext: WeakReference<Context>,
    private val sleepTimerEventBus: SleepTimerEventBus,
    private val sleepTimerWaitSongEnd: SleepTimerWaitSongEnd,
    private val sleepTimerEndTimestampFlow: SleepTimerEndTimestampFlow,
    private val sleepTimerResetUseCase: SleepTimerResetUseCase,
    private val applicationCoroutineScope: CoroutineScope,
    private val playlistManager: MusicPlaylistManager,
    private val errorHandler: ErrorHandler
) {
    val currentSongState: StateFlow<Song?> = playlistManager.currentSongState
    val queueState: StateFlow<List<Song>> = playlistManager.queueState
    /** When the sleep timer ends (epoch milliseconds), 0 when no timer runs. */
    val sleepTimerEndTimestamp: StateFlow<Long> = sleepTimerEndTimestampFlow()

    private var sleepTimerJob: Job? = null

    init {
        applicationCoroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            sleepTimerEventBus.events.collect { event ->
                when (event) {
                    is SleepTimerEvent.Set -> armSleepTimer(event.endTimestamp)
                    SleepTimerEvent.Cancelled -> disarmSleepTimer()
                }
            }
        }
        val endTimestamp = sleepTimerEndTimestamp.value
        if (endTimestamp > 0) {
            armSleepTimer(endTimestamp)
        } else {
            // minutes kept from a timer that ran when the app was stopped
            applicationCoroutineScope.launch {
                try {
                    sleepTimerResetUseCase.resetIfNotRunning()
                } catch (e: Exception) {
                    errorHandler.logError("MusicController sleep timer reset: ${e.localizedMessage}")
                }
            }
        }
    }

    /** Plays [song] now, putting it at the top of the queue. */
    fun play(song: Song) {
        playlistManager.addToQueueTop(song)
        playlistManager.updateCurrentSong(song)
        playerCommand(PlayerEvent.PlaySong(song.mediaId))
        startMusicService()
    }

    /** Replaces the queue with [songs] and plays from [startSong] (the first song when null). */
    fun playSongs(songs: List<Song>, startSong: Song? = null) {
        if (songs.isEmpty()) return
        playlistManager.replaceQueue(songs)
        val start = startSong?.let { s -> songs.firstOrNull { it.mediaId == s.mediaId } } ?: songs.first()
        playlistManager.updateCurrentSong(start)
        playerCommand(PlayerEvent.PlaySong(start.mediaId))
        startMusicService()
    }

    fun addToQueue(song: Song) = playlistManager.addToQueue(song)

    fun addToQueue(songs: List<Song>) = playlistManager.addToQueue(songs)

    fun removeFromQueue(song: Song) = playlistManager.removeFromQueue(song)

    fun moveSong(from: Int, to: Int) = playlistManager.moveSong(from, to)

    /** Empties the queue and stops playback. */
    fun clearQueue() {
        playlistManager.clearQueue()
        playerCommand(PlayerEvent.Stop)
    }

    /** Changes the queued (and current) song with [mediaId], e.g. its favourite flag. */
    fun updateSong(mediaId: String, transform: (Song) -> Song) = playlistManager.updateSong(mediaId, transform)

    fun playPause() {
        playerCommand(PlayerEvent.PlayPause)
        startMusicService()
    }

    fun play() {
        playerCommand(PlayerEvent.Play)
        startMusicService()
    }

    fun pause() = playerCommand(PlayerEvent.Pause)

    fun skipNext() = playerCommand(PlayerEvent.Next)

    fun skipPrevious() = playerCommand(PlayerEvent.Previous)

    fun seekTo(positionMs: Long) = playerCommand(PlayerEvent.SeekTo(positionMs))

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

    @Synchronized
    private fun armSleepTimer(endTimestamp: Long) {
        sleepTimerJob?.cancel()
        sleepTimerJob = applicationCoroutineScope.launch {
            delay((endTimestamp - System.currentTimeMillis()).coerceAtLeast(0L))
            withContext(NonCancellable) { onSleepTimerEnd() }
        }
    }

    @Synchronized
    private fun disarmSleepTimer() {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
    }

    private suspend fun onSleepTimerEnd() {
        if (sleepTimerWaitSongEnd()) {
            playerCommand(PlayerEvent.PauseAtEndOfSong)
        } else {
            playerCommand(PlayerEvent.Pause)
        }
        try {
            sleepTimerResetUseCase()
        } catch (e: Exception) {
            errorHandler<Any>("MusicController.onSleepTimerEnd", e)
        }
    }
}
