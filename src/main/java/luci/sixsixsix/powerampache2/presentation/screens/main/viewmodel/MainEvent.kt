package luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel

import luci.sixsixsix.powerampache2.domain.models.Song

sealed class MainEvent {
    /** Replaces the queue with [songs] and plays from [startSong] (the first song when null). */
    data class PlaySongs(val songs: List<Song>, val startSong: Song? = null) : MainEvent()
    data class RemoveSongFromQueue(val song: Song) : MainEvent()
    data object ClearQueue : MainEvent()
    data object PlayPauseCurrent : MainEvent()
    data object SkipNext : MainEvent()
    data object SkipPrevious : MainEvent()
    data object PreviousSong : MainEvent()
    data class SeekTo(val fraction: Float) : MainEvent()
    /** [onDone] gets the song as flagged once the server took it. */
    data class Favourite(val song: Song, val onDone: (Song) -> Unit = {}) : MainEvent()
    data class DownloadSong(val song: Song) : MainEvent()
    data class DeleteDownloadedSong(val song: Song) : MainEvent()
    data class SearchQueryChange(val query: String) : MainEvent()
    data class SearchActive(val active: Boolean) : MainEvent()
}
