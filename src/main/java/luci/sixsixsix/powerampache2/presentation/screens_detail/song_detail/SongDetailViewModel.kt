/*
 * Loads the extras for the song the player is on and exposes them as one StateFlow. onSongChanged
 * either loads or clears. loadSong cancels the previous song's work, publishes what it already
 * knows, then runs four child coroutines in parallel under one job: the server fetch, the lyrics
 * plugin, the info plugin and recommended artists. The two lyrics sources write to shared local
 * variables, and server lyrics win whenever they are not blank. A change in server info reloads
 * the song being shown.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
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
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectResource

/** The song detail's extras: lyrics (the server's, else the lyrics plugin's), plugin info, similar artists. */
data class SongDetailState(
    val song: Song? = null,
    val lyrics: String = "",
    val songInfo: PluginSongData? = null,
    val recommendedArtists: List<Artist> = emptyList(),
    val isLoadingLyrics: Boolean = false,
    val isChromecastPluginInstalled: Boolean = false
)

/**
 * Chromecast plugin state is read here at construction, and read again on each refreshPlugins and
 * loadSong.
 */
class SongDetailViewModel(
    serverInfoStateFlowUseCase: ServerInfoStateFlowUseCase,
    private val songFromIdUseCase: SongFromIdUseCase,
    private val recommendedArtistsUseCase: RecommendedArtistsUseCase,
    private val isLyricsPluginInstalledUseCase: IsLyricsPluginInstalledUseCase,
    private val lyricsFromPluginUseCase: LyricsFromPluginUseCase,
    private val isInfoPluginInstalled: IsInfoPluginInstalled,
    private val getSongInfoPluginUseCase: SongDataFromPluginUseCase,
    private val isChromecastPluginInstalled: IsChromecastPluginInstalled
) : ViewModel() {
    private val _state = MutableStateFlow(SongDetailState(isChromecastPluginInstalled = isChromecastPluginInstalled()))
    val state = _state.asStateFlow()
    /**
     * The parent job of the current song's loads. Cancelling it also cancels every child launched
     * inside it.
     */
    private var songJob: Job? = null

    init {
        // when the server answers again (login, ping) the shown song's details are fetched again
        viewModelScope.launch {
            // drop(1) skips the first value collected, so only later changes reload. With no song
            // in state, nothing happens.
            serverInfoStateFlowUseCase().drop(1).collect { _state.value.song?.let(::loadSong) }
        }
    }

    /** Plugins are other apps, installed at any time. */
    fun refreshPlugins() = _state.update { it.copy(isChromecastPluginInstalled = isChromecastPluginInstalled()) }

    /** The player moved to [song]: loads its lyrics, info and recommended artists. */
    fun onSongChanged(song: Song?) {
        // The same mediaId, including null to null, returns early. A copy of the same song with a
        // new flag therefore does not restart the loads.
        if (song?.mediaId == _state.value.song?.mediaId) return
        if (song != null) return loadSong(song)
        // Cancelling before the clear stops a running load from writing the old song's data back
        // afterwards.
        songJob?.cancel()
        _state.update { it.copy(song = null, lyrics = "", songInfo = null, recommendedArtists = emptyList()) }
    }

    private fun loadSong(song: Song) {
        songJob?.cancel()
        refreshPlugins()
        // Read once per load, before any coroutine starts, so isLoadingLyrics and the plugin
        // launch agree.
        val hasLyricsPlugin = isLyricsPluginInstalledUseCase()
        var serverLyrics = cleanLyrics(song.lyrics)
        var pluginLyrics = ""
        // Local to this load. The coroutines below assign the two vars and then call this
        // function. The shown text is serverLyrics unless it is blank, otherwise pluginLyrics. For
        // example, an empty server text plus plugin text shows the plugin text, and a later
        // non-blank server fetch replaces it.
        fun showLyrics() = _state.update { it.copy(lyrics = serverLyrics.ifBlank { pluginLyrics }) }
        // isLoadingLyrics starts true when a plugin will be asked or the song has no lyrics yet. A
        // song that has lyrics and no plugin installed starts false.
        _state.update {
            it.copy(
                song = song,
                lyrics = serverLyrics,
                songInfo = null,
                recommendedArtists = emptyList(),
                isLoadingLyrics = hasLyricsPlugin || serverLyrics.isBlank()
            )
        }
        songJob = viewModelScope.launch {
            val lyricsJobs = listOf(
                launch {
                    // A result for a different mediaId is dropped, so it cannot overwrite the song
                    // this load is for.
                    songFromIdUseCase(song.mediaId).collectResource("songFromId") { fetched ->
                        if (fetched.mediaId != song.mediaId) return@collectResource
                        _state.update { it.copy(song = fetched) }
                        // Blank fetched lyrics leave the earlier text in place, whether it came
                        // from the song passed in or from the plugin.
                        if (fetched.lyrics.isNotBlank()) {
                            serverLyrics = cleanLyrics(fetched.lyrics)
                            showLyrics()
                        }
                    }
                },
                launch {
                    if (hasLyricsPlugin) {
                        // A null plugin result counts as no lyrics, so showLyrics falls back to
                        // whatever the server gave.
                        pluginLyrics = lyricsFromPluginUseCase(song) ?: ""
                        showLyrics()
                    }
                }
            )
            launch {
                if (isInfoPluginInstalled()) {
                    val info = getSongInfoPluginUseCase(song)
                    _state.update { it.copy(songInfo = info) }
                }
            }
            // A blank artist id skips the request. In the result, the song's own artist is
            // filtered out of its recommendations.
            if (song.artist.id.isNotBlank()) launch {
                recommendedArtistsUseCase(song.artist.id).collectResource("recommendedArtists") { artists ->
                    _state.update { s -> s.copy(recommendedArtists = artists.filter { it.id != song.artist.id }) }
                }
            }
            // Only the two lyrics jobs are awaited, so isLoadingLyrics turns false without waiting
            // for the info or artist requests.
            lyricsJobs.joinAll()
            _state.update { it.copy(isLoadingLyrics = false) }
        }
    }

    /** The server may send lyrics as html lines. */
    private fun cleanLyrics(lyrics: String) = lyrics.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n").trim()
}
