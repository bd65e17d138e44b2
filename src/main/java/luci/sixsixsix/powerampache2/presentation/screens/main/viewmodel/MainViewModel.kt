package luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.player.MusicController
import luci.sixsixsix.powerampache2.player.SimpleMediaServiceHandler
import luci.sixsixsix.powerampache2.worker.SongDownloadWorker

/**
 * Playback and downloads for the main screen, the mini player, the queue and the song detail.
 * Songs are played through MusicController after their url is resolved (a downloaded song plays
 * from its file). A song that starts playing goes into the play history and, when the settings
 * say so (download after play, download favourites after play), is downloaded.
 */
class MainViewModel(
    private val application: Application,
    private val musicController: MusicController,
    private val simpleMediaServiceHandler: SimpleMediaServiceHandler,
    private val songsRepository: SongsRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {
    private val _state = MutableStateFlow(MainState())
    val state: StateFlow<MainState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            musicController.currentSongState.collect { song -> _state.update { it.copy(song = song) } }
        }
        viewModelScope.launch {
            musicController.queueState.collect { queue -> _state.update { it.copy(queue = queue) } }
        }
        viewModelScope.launch {
            simpleMediaServiceHandler.simpleMediaState.collect { playerState ->
                _state.update {
                    it.copy(
                        isPlaying = playerState.isPlaying,
                        isBuffering = playerState.isBuffering,
                        progress = playerState.progress,
                        durationMs = playerState.durationMs
                    )
                }
            }
        }
        viewModelScope.launch {
            musicController.sleepTimerEndTimestamp.collect { endTimestamp ->
                _state.update { it.copy(sleepTimerEndTime = SleepTimerEndTimestampFlow.format(endTimestamp)) }
            }
        }
        viewModelScope.launch {
            settingsRepository.offlineModeFlow
                .catch { e -> L.e(e) }
                .collect { offline -> _state.update { it.copy(isOfflineModeEnabled = offline) } }
        }
        viewModelScope.launch {
            settingsRepository.settingsLiveData
                .catch { e -> L.e(e) }
                .collect { settings ->
                    simpleMediaServiceHandler.setAudioEffects(
                        isNormalizeVolumeEnabled = settings.isNormalizeVolumeEnabled,
                        isMonoAudioEnabled = settings.isMonoAudioEnabled
                    )
                }
        }
        // a song starts when it becomes the current one while playback is asked for
        viewModelScope.launch {
            combine(
                musicController.currentSongState,
                simpleMediaServiceHandler.simpleMediaState
            ) { song, playerState -> song?.takeIf { playerState.playWhenReady } }
                .filterNotNull()
                .distinctUntilChangedBy { it.mediaId }
                .collect { song -> onSongStarted(song) }
        }
        viewModelScope.launch {
            try {
                WorkManager.getInstance(application).getWorkInfosByTagFlow(SongDownloadWorker.TAG)
                    .catch { e -> L.e(e) }
                    .collect { infos ->
                        _state.update { it.copy(isDownloading = infos.any { info -> !info.state.isFinished }) }
                    }
            } catch (e: IllegalStateException) {
                // WorkManager not initialised (no Configuration.Provider)
                L.e(e)
            }
        }
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.Play -> viewModelScope.launch {
                musicController.play(withPlayableUrl(event.song))
            }
            is MainEvent.PlaySongs -> viewModelScope.launch {
                if (event.songs.isEmpty()) return@launch
                _state.update { it.copy(isFabLoading = true) }
                try {
                    musicController.playSongs(event.songs.map { withPlayableUrl(it) }, event.startSong)
                } finally {
                    _state.update { it.copy(isFabLoading = false) }
                }
            }
            is MainEvent.AddSongToQueue -> viewModelScope.launch {
                musicController.addToQueue(withPlayableUrl(event.song))
            }
            is MainEvent.AddSongsToQueue -> viewModelScope.launch {
                musicController.addToQueue(event.songs.map { withPlayableUrl(it) })
            }
            is MainEvent.RemoveSongFromQueue -> musicController.removeFromQueue(event.song)
            MainEvent.ClearQueue -> musicController.clearQueue()
            MainEvent.PlayPauseCurrent -> musicController.playPause()
            MainEvent.SkipNext -> musicController.skipNext()
            MainEvent.SkipPrevious -> musicController.skipPrevious()
            is MainEvent.SeekTo -> musicController.seekToFraction(event.fraction)
            is MainEvent.Favourite -> favourite(event.song)
            is MainEvent.DownloadSong -> downloadSong(event.song)
            is MainEvent.DeleteDownloadedSong -> deleteDownloadedSong(event.song)
            is MainEvent.SearchQueryChange -> _state.update { it.copy(searchQuery = event.query) }
            is MainEvent.SearchActive -> _state.update { it.copy(isSearchActive = event.active) }
            MainEvent.ErrorShown -> _state.update { it.copy(errorMessage = null) }
        }
    }

    /** The song with the url the player should read: its downloaded file when it has one, else the stream. */
    private suspend fun withPlayableUrl(song: Song): Song = try {
        songsRepository.getSongUri(song).takeIf { it.isNotBlank() }?.let { song.copy(songUrl = it) } ?: song
    } catch (e: Exception) {
        L.e(e)
        song
    }

    private suspend fun onSongStarted(song: Song) {
        try {
            songsRepository.addToHistory(song)
        } catch (e: Exception) {
            L.e(e)
        }
        try {
            val settings = settingsRepository.getLocalSettings()
            val download = settings.saveSongAfterPlayback ||
                    (settings.saveFavouriteSongAfterPlayback && song.flag == 1)
            if (download && !songsRepository.isSongAvailableOffline(song)) {
                SongDownloadWorker.enqueue(application, song)
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    private fun favourite(song: Song) = viewModelScope.launch {
        val like = song.flag != 1
        try {
            songsRepository.likeSong(song.mediaId, like).collect { result ->
                when (result) {
                    is Resource.Success ->
                        musicController.updateSong(song.mediaId) { it.copy(flag = if (like) 1 else 0) }
                    is Resource.Error -> showError(result.message)
                    is Resource.Loading -> {}
                }
            }
        } catch (e: Exception) {
            showError(e.localizedMessage)
        }
    }

    private fun downloadSong(song: Song) {
        try {
            SongDownloadWorker.enqueue(application, song)
        } catch (e: Exception) {
            showError(e.localizedMessage)
        }
    }

    private fun deleteDownloadedSong(song: Song) = viewModelScope.launch {
        try {
            songsRepository.deleteDownloadedSong(song).collect { result ->
                if (result is Resource.Error) showError(result.message)
            }
        } catch (e: Exception) {
            showError(e.localizedMessage)
        }
    }

    private fun showError(message: String?) {
        _state.update { it.copy(errorMessage = message ?: "Error") }
    }
}
