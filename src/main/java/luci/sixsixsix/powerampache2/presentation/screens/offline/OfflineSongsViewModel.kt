package luci.sixsixsix.powerampache2.presentation.screens.offline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song

/** The downloaded songs of the current user, kept up to date by the database. */
class OfflineSongsViewModel(songsRepository: SongsRepository) : ViewModel() {
    val offlineSongs: StateFlow<List<Song>> = songsRepository.offlineSongsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
