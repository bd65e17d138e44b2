/*
 * Loads the server preferences for the current user, and also the system preferences when the user
 * is an admin, into one StateFlow. The init collector turns each user into an admin flag. When
 * that flag changes, it clears the system list and reloads both lists; refresh reloads on demand.
 * Each load sets isLoading, asks the repository and then stores the list it requested or an error
 * message.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.common.Constants

/**
 * isLoading and errorMessage are shared by both loads, so they always describe the most recent
 * request.
 */
data class AmpachePreferencesState(
    val preferences: List<Pair<String, String>> = emptyList(),
    val systemPreferences: List<Pair<String, String>> = emptyList(),
    /** The user is an administrator of the server, so the System tab is shown. */
    val isAdmin: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)

class AmpachePreferencesViewModel(
    private val settingsRepository: SettingsRepository,
    musicRepository: MusicRepository
) : ViewModel() {
    private val _state = MutableStateFlow(AmpachePreferencesState())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // A null user or null access counts as 0, which is below any admin level of 1 or more.
            // Access equal to ADMIN_ACCESS_LEVEL counts as admin. distinctUntilChanged reloads
            // only on the first value and when admin status flips.
            musicRepository.userFlow
                .map { (it?.access ?: 0) >= Constants.ADMIN_ACCESS_LEVEL }
                .distinctUntilChanged()
                .collect { isAdmin ->
                    _state.update { it.copy(isAdmin = isAdmin, systemPreferences = emptyList()) }
                    loadAll()
                }
        }
    }

    fun refresh() {
        viewModelScope.launch { loadAll() }
    }

    private suspend fun loadAll() {
        // The two loads run one after the other in the same coroutine. isLoading turns false after
        // the user list and then true again for the system list.
        load(system = false)
        if (_state.value.isAdmin) load(system = true)
    }

    private suspend fun load(system: Boolean) {
        _state.update { it.copy(isLoading = true) }
        // Exceptions become Resource.Error, so the update below also clears isLoading after a
        // failure.
        val result = try {
            settingsRepository.getAmpachePreferences(system)
        } catch (e: Exception) {
            L.e(e)
            Resource.Error(exception = e)
        }
        // An error keeps the lists already loaded and only sets the message, falling back to
        // "Error". A later success clears the message.
        _state.update {
            when (result) {
                is Resource.Success -> if (system) {
                    it.copy(systemPreferences = result.data, isLoading = false, errorMessage = null)
                } else {
                    it.copy(preferences = result.data, isLoading = false, errorMessage = null)
                }
                is Resource.Error -> it.copy(isLoading = false, errorMessage = result.message ?: "Error")
                is Resource.Loading -> it.copy(isLoading = result.isLoading)
            }
        }
    }
}
