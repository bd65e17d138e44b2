package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginSongData
import luci.sixsixsix.powerampache2.domain.usecase.ServerInfoStateFlowUseCase
import luci.sixsixsix.powerampache2.domain.usecase.artists.RecommendedArtistsUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsInfoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsLyricsPluginInstalledUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.LyricsFromPluginUseCase
import luci.sixsixsix.powerampache2.domain.usecase.plugin.SongDataFromPluginUseCase
import luci.sixsixsix.powerampache2.domain.usecase.songs.SongFromIdUseCase

/**
 * What the song detail sheet shows beside the player: the lyrics (the server's, else the lyrics
 * plugin's), the info plugin's text about the song, artists like the song's artist, and whether
 * the chromecast plugin is there (the cast button).
 */
data class SongDetailState(
    val song: Song? = null,
    val lyrics: String = "",
    val songInfo: PluginSongData? = null,
    val recommendedArtists: List<Artist> = emptyList(),
    val isLoadingLyrics: Boolean = false,
    val isLyricsPluginInstalled: Boolean = false,
    val isInfoPluginInstalled: Boolean = false,
    val isChromecastPluginInstalled: Boolean = false
)

class SongDetailViewModel(
    serverInfoStateFlowUseCase: ServerInfoStateFlowUseCase,
    private val songFromIdUseCase: SongFromIdUseCase,
    private val recommendedArtistsUseCase: RecommendedArtistsUseCase,
    private val isLyricsPluginInstalledUseCase: IsLyricsPluginInstalledUseCase,
    private val getLyricsUrlFromPluginUseCase: LyricsFromPluginUseCase,
    private val isInfoPluginInstalled: IsInfoPluginInstalled,
    private val getSongInfoPluginUseCase: SongDataFromPluginUseCase,
    private val isChromecastPluginInstalled: IsChromecastPluginInstalled
) : ViewModel() {
    private val _state = MutableStateFlow(SongDetailState())
    val state: StateFlow<SongDetailState> = _state.asStateFlow()
    private var songJob: Job? = null

    init {
        refreshPlugins()
        // when the server answers again (login, ping) the shown song's details are fetched again
        viewModelScope.launch {
            serverInfoStateFlowUseCase().drop(1).collect {
                _state.value.song?.let { song -> loadSong(song) }
            }
        }
    }

    /** Checks again which plugins are installed (they are other apps, installed at any time). */
    fun refreshPlugins() {
        _state.update {
            it.copy(
                isLyricsPluginInstalled = isLyricsPluginInstalledUseCase(),
                isInfoPluginInstalled = isInfoPluginInstalled(),
                isChromecastPluginInstalled = isChromecastPluginInstalled()
            )
        }
    }

    /** The player moved to [song]: loads its lyrics, info and recommended artists. */
    fun onSongChanged(song: Song?) {
        if (song?.mediaId == _state.value.song?.mediaId) return
        if (song == null) {
            songJob?.cancel()
            _state.update { it.copy(song = null, lyrics = "", songInfo = null, recommendedArtists = emptyList()) }
            return
        }
        loadSong(song)
    }

    private fun loadSong(song: Song) {
        songJob?.cancel()
        refreshPlugins()
        _state.update {
            it.copy(
                song = song,
                lyrics = cleanLyrics(song.lyrics),
                songInfo = null,
                recommendedArtists = emptyList(),
                isLoadingLyrics = it.isLyricsPluginInstalled || song.lyrics.isBlank()
            )
        }
        songJob = viewModelScope.launch {
            var serverLyrics = cleanLyrics(song.lyrics)
            var pluginLyrics = ""
            fun showLyrics() = _state.update { it.copy(lyrics = serverLyrics.ifBlank { pluginLyrics }) }

            val serverJob = launch {
                songFromIdUseCase(song.mediaId).collect { result ->
                    if (result is Resource.Success && result.data.mediaId == song.mediaId) {
                        _state.update { it.copy(song = result.data) }
                        if (result.data.lyrics.isNotBlank()) {
                            serverLyrics = cleanLyrics(result.data.lyrics)
                            showLyrics()
                        }
                    } else if (result is Resource.Error) {
                        L.e(result.exception ?: result.message ?: "songFromId")
                    }
                }
            }
            val pluginJob = launch {
                if (_state.value.isLyricsPluginInstalled) {
                    pluginLyrics = getLyricsUrlFromPluginUseCase(song) ?: ""
                    showLyrics()
                }
            }
            launch {
                if (_state.value.isInfoPluginInstalled) {
                    val info = getSongInfoPluginUseCase(song)
                    _state.update { it.copy(songInfo = info) }
                }
            }
            launch {
                if (song.artist.id.isNotBlank()) {
                    recommendedArtistsUseCase(song.artist.id).collect { result ->
                        if (result is Resource.Success) {
                            _state.update { s -> s.copy(recommendedArtists = result.data.filter { it.id != song.artist.id }) }
                        }
                    }
                }
            }
            serverJob.join()
            pluginJob.join()
            _state.update { it.copy(isLoadingLyrics = false) }
        }
    }

    /** The server may send lyrics as html lines. */
    private fun cleanLyrics(lyrics: String): String =
        lyrics.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n").trim()
}
