package luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel

import luci.sixsixsix.powerampache2.domain.models.Song

/** What the main screen, the mini player, the queue and the song detail share. */
data class MainState(
    val song: Song? = null,
    val queue: List<Song> = emptyList(),
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val progress: Float = 0f,
    val durationMs: Long = 0,
    val searchQuery: String = "",
    val isSearchActive: Boolean = false,
    val isOfflineModeEnabled: Boolean = false
)
