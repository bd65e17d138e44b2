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
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import kotlin.math.pow

/** Commands for the player, run by SimpleMediaServiceHandler. */
sealed class PlayerEvent {
    data object PlayPause : PlayerEvent()
    data object Pause : PlayerEvent()
    data object Stop : PlayerEvent()
    data object Next : PlayerEvent()
    data object Previous : PlayerEvent()
    /** The previous song, however far the current one has played. */
    data object PreviousSong : PlayerEvent()
    /** Plays the queued song with [mediaId] from its start. */
    data class PlaySong(val mediaId: String) : PlayerEvent()
    /** Seeks to a fraction (0..1) of the current song. */
    data class SeekToFraction(val fraction: Float) : PlayerEvent()
    /** Pauses when the current song ends (the sleep timer's wait-for-song-end). */
    data object PauseAtEndOfSong : PlayerEvent()
}

data class SimpleMediaState(
    val isPlaying: Boolean = false,
    val playWhenReady: Boolean = false,
    val isBuffering: Boolean = false,
    val positionMs: Long = 0,
    val durationMs: Long = 0
) {
    val progress: Float
        get() = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
}

/**
 * Sits between the ExoPlayer and MusicPlaylistManager: keeps the player's media items equal to the
 * queue, runs the player commands, reports the player's state and sets the current song to the
 * player's current item. Everything touching the player runs on the main thread.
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
    val simpleMediaState: StateFlow<SimpleMediaState> = _simpleMediaState

    private var progressJob: Job? = null

    init {
        scope.launch {
            player.addListener(this@SimpleMediaServiceHandler)
            launch { playlistManager.queueState.collect { syncQueue(it) } }
            launch { playlistManager.playerCommandsFlow.collect { onPlayerEvent(it) } }
        }
    }

    private fun onPlayerEvent(event: PlayerEvent) {
        syncQueue(playlistManager.queueState.value)
        when (event) {
            PlayerEvent.PlayPause -> if (player.isPlaying) player.pause() else playCurrent()
            PlayerEvent.Pause -> player.pause()
            PlayerEvent.Stop -> player.stop()
            PlayerEvent.Next -> if (player.hasNextMediaItem()) player.seekToNextMediaItem()
            PlayerEvent.Previous -> player.seekToPrevious()
            PlayerEvent.PreviousSong -> if (player.hasPreviousMediaItem()) player.seekToPreviousMediaItem()
            is PlayerEvent.PlaySong -> {
                val index = mediaIds().indexOf(event.mediaId)
                if (index >= 0) {
                    player.seekTo(index, 0L)
                    playCurrent()
                }
            }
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
        playerManager.isMonoAudioEnabled = isMonoAudioEnabled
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
        }
        player.play()
    }

    private fun mediaIds() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }

    /** What an item plays: its song, read from its url. */
    private fun MediaItem?.plays() = this?.mediaId to this?.localConfiguration?.uri

    /**
     * Makes the player's media items equal to [queue] (what they play, not only their ids). When the current
     * item is still queued as it is it keeps playing and only the items around it change.
     */
    private fun syncQueue(queue: List<Song>) {
        val queueIds = queue.map { it.mediaId }
        val items = queue.map { it.toMediaItem() }
        if ((0 until player.mediaItemCount).map { player.getMediaItemAt(it).plays() } == items.map { it.plays() }) return
        if (queue.isEmpty()) {
            player.stop()
            player.clearMediaItems()
            return
        }
        val currentIndexInQueue = items.indexOfFirst { it.plays() == player.currentMediaItem.plays() }
        if (currentIndexInQueue >= 0) {
            val currentIndex = player.currentMediaItemIndex
            player.removeMediaItems(currentIndex + 1, player.mediaItemCount)
            player.removeMediaItems(0, currentIndex)
            player.addMediaItems(0, items.subList(0, currentIndexInQueue))
            player.addMediaItems(items.subList(currentIndexInQueue + 1, items.size))
        } else {
            val start = queueIds.indexOf(playlistManager.currentSongState.value?.mediaId).coerceAtLeast(0)
            player.setMediaItems(items, start, 0L)
        }
    }

    /** Scales the volume by the song's replay gain (at most 1) when normalising is on. */
    private fun applyVolume(song: Song?) {
        var volume = 1f
        if (playerManager.isNormalizeVolumeEnabled && song?.replayGainTrackGain != null) {
            volume = 10.0.pow(song.replayGainTrackGain / 20.0).toFloat()
            song.replayGainTrackPeak?.takeIf { it > 0f }?.let { volume = minOf(volume, 1f / it) }
        }
        player.volume = volume.coerceIn(0f, 1f)
    }

    private fun updateState() {
        _simpleMediaState.value = SimpleMediaState(
            isPlaying = player.isPlaying,
            playWhenReady = player.playWhenReady,
            isBuffering = player.playbackState == Player.STATE_BUFFERING,
            positionMs = player.currentPosition.coerceAtLeast(0L),
            durationMs = player.duration.coerceAtLeast(0L)
        )
    }

    override fun onEvents(player: Player, events: Player.Events) = updateState()

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        progressJob?.cancel()
        progressJob = if (!isPlaying) null else scope.launch {
            while (true) {
                updateState()
                delay(500L)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) player.pauseAtEndOfMediaItems = false
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // the sleep timer's pause at the end of the song happened
        if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) player.pauseAtEndOfMediaItems = false
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val song = playlistManager.queueState.value.firstOrNull { it.mediaId == mediaItem?.mediaId }
        playlistManager.currentSongState.value = song
        applyVolume(song)
    }

    override fun onPlayerError(error: PlaybackException) {
        scope.launch {
            errorHandler<Any>("SimpleMediaServiceHandler.onPlayerError", error) { message ->
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}

private fun Song.toMediaItem() = MediaItem.Builder()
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
