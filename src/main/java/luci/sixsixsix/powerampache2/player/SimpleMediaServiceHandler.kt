package luci.sixsixsix.powerampache2.player

import android.content.Context
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import kotlin.math.pow

/** Commands for the player, run by SimpleMediaServiceHandler.onPlayerEvent. */
sealed class PlayerEvent {
    data object PlayPause : PlayerEvent()
    data object Play : PlayerEvent()
    data object Pause : PlayerEvent()
    data object Stop : PlayerEvent()
    data object Next : PlayerEvent()
    data object Previous : PlayerEvent()
    /** Plays the queued song with [mediaId] from its start. */
    data class PlaySong(val mediaId: String) : PlayerEvent()
    data class SeekTo(val positionMs: Long) : PlayerEvent()
    /** Seeks to a fraction (0..1) of the current song. */
    data class SeekToFraction(val fraction: Float) : PlayerEvent()
    /** Pauses when the current song ends (the sleep timer's wait-for-song-end). */
    data object PauseAtEndOfSong : PlayerEvent()
}

/** The player's state as the UI shows it. */
data class SimpleMediaState(
    val isPlaying: Boolean = false,
    val playWhenReady: Boolean = false,
    val isBuffering: Boolean = false,
    val isEnded: Boolean = false,
    val positionMs: Long = 0,
    val durationMs: Long = 0
) {
    val progress: Float
        get() = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
}

/**
 * Sits between the ExoPlayer and MusicPlaylistManager: keeps the player's media items equal to the
 * queue, runs the commands MusicController sends through the playlist manager, reports the player's
 * state, and sets the playlist manager's current song to the player's current media item.
 * Everything touching the player runs on the main thread.
 */
class SimpleMediaServiceHandler(
    private val playerManager: PlayerManager,
    private val playlistManager: MusicPlaylistManager,
    private val errorHandler: ErrorHandler,
    private val context: Context
) : Player.Listener {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val player get() = playerManager.player

    private val _simpleMediaState = MutableStateFlow(SimpleMediaState())
    val simpleMediaState: StateFlow<SimpleMediaState> = _simpleMediaState.asStateFlow()

    private var progressJob: Job? = null

    init {
        scope.launch {
            player.addListener(this@SimpleMediaServiceHandler)
            launch { playlistManager.queueState.collect { syncQueue(it) } }
            launch { playlistManager.playerCommandsFlow.collect { onPlayerEvent(it) } }
        }
    }

    /** Runs a player command. Call on the main thread. */
    fun onPlayerEvent(event: PlayerEvent) {
        syncQueue(playlistManager.queueState.value)
        when (event) {
            PlayerEvent.PlayPause -> if (player.isPlaying) player.pause() else playCurrent()
            PlayerEvent.Play -> playCurrent()
            PlayerEvent.Pause -> player.pause()
            PlayerEvent.Stop -> player.stop()
            PlayerEvent.Next -> if (player.hasNextMediaItem()) player.seekToNextMediaItem()
            PlayerEvent.Previous -> player.seekToPrevious()
            is PlayerEvent.PlaySong -> {
                val index = indexOfMediaId(event.mediaId)
                if (index >= 0) {
                    player.seekTo(index, 0L)
                    playCurrent()
                }
            }
            is PlayerEvent.SeekTo -> player.seekTo(event.positionMs.coerceAtLeast(0L))
            is PlayerEvent.SeekToFraction -> {
                val duration = player.duration
                if (duration > 0) player.seekTo((duration * event.fraction.coerceIn(0f, 1f)).toLong())
            }
            PlayerEvent.PauseAtEndOfSong ->
                if (player.isPlaying) player.pauseAtEndOfMediaItems = true else player.pause()
        }
        updateState()
    }

    /** Applies the mono and normalise-volume settings (LocalSettings) to the player. */
    fun setAudioEffects(isNormalizeVolumeEnabled: Boolean, isMonoAudioEnabled: Boolean) {
        playerManager.setMonoAudioEnabled(isMonoAudioEnabled)
        if (playerManager.isNormalizeVolumeEnabled != isNormalizeVolumeEnabled) {
            playerManager.isNormalizeVolumeEnabled = isNormalizeVolumeEnabled
            scope.launch { applyVolume(playlistManager.currentSongState.value) }
        }
    }

    private fun playCurrent() {
        if (player.mediaItemCount == 0) return
        when (player.playbackState) {
            Player.STATE_IDLE -> player.prepare()
            Player.STATE_ENDED -> player.seekToDefaultPosition()
            else -> {}
        }
        player.play()
    }

    private fun indexOfMediaId(mediaId: String): Int =
        (0 until player.mediaItemCount).firstOrNull { player.getMediaItemAt(it).mediaId == mediaId } ?: -1

    /**
     * Makes the player's media items equal to [queue]. When the current item is still queued it
     * keeps playing and only the items around it change.
     */
    private fun syncQueue(queue: List<Song>) {
        val playerIds = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }
        val queueIds = queue.map { it.mediaId }
        if (playerIds == queueIds) return
        if (queue.isEmpty()) {
            player.stop()
            player.clearMediaItems()
            return
        }
        val currentIndexInQueue = player.currentMediaItem?.mediaId?.let { queueIds.indexOf(it) } ?: -1
        if (currentIndexInQueue >= 0) {
            val currentIndex = player.currentMediaItemIndex
            if (currentIndex + 1 < player.mediaItemCount) {
                player.removeMediaItems(currentIndex + 1, player.mediaItemCount)
            }
            if (currentIndex > 0) player.removeMediaItems(0, currentIndex)
            player.addMediaItems(0, queue.subList(0, currentIndexInQueue).map { it.toMediaItem() })
            player.addMediaItems(queue.subList(currentIndexInQueue + 1, queue.size).map { it.toMediaItem() })
        } else {
            val startIndex = player.currentMediaItemIndex.coerceIn(0, queue.size - 1)
            player.setMediaItems(queue.map { it.toMediaItem() }, startIndex, 0L)
        }
    }

    private fun applyVolume(song: Song?) {
        player.volume = if (playerManager.isNormalizeVolumeEnabled && song != null) replayGainVolume(song) else 1f
    }

    private fun updateState() {
        _simpleMediaState.value = SimpleMediaState(
            isPlaying = player.isPlaying,
            playWhenReady = player.playWhenReady,
            isBuffering = player.playbackState == Player.STATE_BUFFERING,
            isEnded = player.playbackState == Player.STATE_ENDED,
            positionMs = player.currentPosition.coerceAtLeast(0L),
            durationMs = player.duration.coerceAtLeast(0L)
        )
    }

    private fun startProgressUpdates() {
        if (progressJob?.isActive == true) return
        progressJob = scope.launch {
            while (isActive) {
                updateState()
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            startProgressUpdates()
        } else {
            progressJob?.cancel()
            progressJob = null
        }
        updateState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) player.pauseAtEndOfMediaItems = false
        updateState()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
            // the sleep timer's pause at the end of the song happened
            player.pauseAtEndOfMediaItems = false
        }
        updateState()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val song = mediaItem?.mediaId?.let { id -> playlistManager.queueState.value.firstOrNull { it.mediaId == id } }
        playlistManager.updateCurrentSong(song)
        applyVolume(song)
        updateState()
    }

    override fun onPlayerError(error: PlaybackException) {
        scope.launch {
            errorHandler<Any>("SimpleMediaServiceHandler.onPlayerError", error) { message ->
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
        updateState()
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 500L

        /** The replay-gain volume factor of a song (1 when it has no gain), at most 1. */
        fun replayGainVolume(song: Song): Float {
            val gain = song.replayGainTrackGain ?: return 1f
            var volume = 10.0.pow(gain / 20.0).toFloat()
            song.replayGainTrackPeak?.takeIf { it > 0f }?.let { peak -> volume = minOf(volume, 1f / peak) }
            return volume.coerceIn(0f, 1f)
        }
    }
}

/** The media item the player plays for a song: its (already resolved) url and what the session shows. */
fun Song.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(mediaId)
    .setUri(songUrl)
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(artist.name)
            .setAlbumTitle(album.name)
            .setAlbumArtist(albumArtist.name)
            .setTrackNumber(trackNumber)
            .setIsPlayable(true)
            .setIsBrowsable(false)
            .build()
    )
    .build()
