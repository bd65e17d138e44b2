/*
 * Keeps one MainState in a StateFlow and folds several flows into it: the controller's current
 * song and queue, the player's playback state and the offline-mode setting. Each of these runs in
 * its own viewModelScope coroutine through collect. UI events arrive through onEvent, which mostly
 * forwards them to MusicController. Suspending work runs in launchLogged, so an exception is
 * logged instead of thrown. A separate combine of current song and player state fires once for
 * each song that starts, and it drives play history and auto-download.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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
    /**
     * Only this class writes the state; readers get the read-only StateFlow.
     */
    private val _state = MutableStateFlow(MainState())
    val state: StateFlow<MainState> = _state

    init {
        // These collectors run concurrently. update applies each change to the latest state
        // atomically, so a field set by one flow is not lost when another flow writes.
        collect(musicController.currentSongState) { copy(song = it) }
        collect(musicController.queueState) { copy(queue = it) }
        collect(simpleMediaServiceHandler.simpleMediaState) {
            copy(isPlaying = it.isPlaying, isBuffering = it.isBuffering, progress = it.progress, durationMs = it.durationMs)
        }
        collect(settingsRepository.offlineModeFlow) { copy(isOfflineModeEnabled = it) }
        viewModelScope.launch {
            // Each settings emission applies the normalize-volume and mono flags to the player
            // again. An error in the flow is logged, and this collection then ends.
            settingsRepository.settingsLiveData.catch { L.e(it) }.collect {
                simpleMediaServiceHandler.setAudioEffects(it.isNormalizeVolumeEnabled, it.isMonoAudioEnabled)
            }
        }
        // a song starts when it becomes the current one while playback is asked for
        viewModelScope.launch {
            // combine emits on every player update, including progress ticks. It yields the song
            // only while playWhenReady is true and null otherwise. filterNotNull drops the nulls
            // before distinctUntilChangedBy, so pausing does not reset the mediaId check. For
            // example: A plays, pause, resume A gives no second emission; switching to B emits B.
            combine(musicController.currentSongState, simpleMediaServiceHandler.simpleMediaState) { song, playerState ->
                song?.takeIf { playerState.playWhenReady }
            }.filterNotNull().distinctUntilChangedBy { it.mediaId }.collect { song ->
                launchLogged { songsRepository.addToHistory(song) }
                launchLogged {
                    val settings = settingsRepository.getLocalSettings()
                    // Settings are read when the song starts. The song is downloaded when
                    // save-after-playback is on, or when save-favourites is on and flag is 1, and
                    // only if it is not already available offline.
                    if ((settings.saveSongAfterPlayback || (settings.saveFavouriteSongAfterPlayback && song.flag == 1)) &&
                        !songsRepository.isSongAvailableOffline(song)
                    ) SongDownloadWorker.enqueue(application, song)
                }
            }
        }
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.PlaySongs -> viewModelScope.launch {
                // Urls are resolved one song at a time, and all of them finish before playSongs is
                // called. A song whose lookup throws keeps its current url.
                musicController.playSongs(event.songs.map { withPlayableUrl(it) }, event.startSong)
            }
            is MainEvent.RemoveSongFromQueue -> musicController.removeFromQueue(event.song)
            MainEvent.ClearQueue -> musicController.clearQueue()
            MainEvent.PlayPauseCurrent -> musicController.playPause()
            MainEvent.SkipNext -> musicController.skipNext()
            MainEvent.SkipPrevious -> musicController.skipPrevious()
            MainEvent.PreviousSong -> musicController.previousSong()
            is MainEvent.SeekTo -> musicController.seekToFraction(event.fraction)
            is MainEvent.Favourite -> launchLogged {
                // Toggle: flag 1 means liked, so any other value sends like = true.
                val like = event.song.flag != 1
                songsRepository.likeSong(event.song.mediaId, like).collect { result ->
                    if (result is Resource.Success) {
                        // Only a Success result updates the queue entry and calls onDone, both
                        // with the new flag. Every other result is ignored.
                        musicController.updateSong(event.song.mediaId) { it.copy(flag = if (like) 1 else 0) }
                        event.onDone(event.song.copy(flag = if (like) 1 else 0))
                    }
                }
            }
            is MainEvent.DownloadSong -> launchLogged { SongDownloadWorker.enqueue(application, event.song) }
            is MainEvent.DeleteDownloadedSong -> launchLogged { songsRepository.deleteDownloadedSong(event.song).collect {} }
            is MainEvent.SearchQueryChange -> _state.update { it.copy(searchQuery = event.query) }
            is MainEvent.SearchActive -> _state.update { it.copy(isSearchActive = event.active) }
        }
    }

    /** Applies every value of [flow] to the state. */
    private fun <T> collect(flow: Flow<T>, change: MainState.(T) -> MainState) = viewModelScope.launch {
        // change runs as an extension on the current state and returns the replacement. An
        // upstream error is logged and ends only this collector.
        flow.catch { L.e(it) }.collect { value -> _state.update { it.change(value) } }
    }

    private fun launchLogged(block: suspend () -> Unit) = viewModelScope.launch {
        try {
            // Any Exception from the block is logged rather than rethrown, so onEvent callers
            // never see failures.
            block()
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /** The song with the url the player should read: its downloaded file when it has one, else the stream (none offline). */
    private suspend fun withPlayableUrl(song: Song): Song = try {
        song.copy(songUrl = songsRepository.getSongUri(song))
    } catch (e: Exception) {
        // On failure the song is returned unchanged, so playback still gets the song with its old
        // url.
        L.e(e)
        song
    }
}
