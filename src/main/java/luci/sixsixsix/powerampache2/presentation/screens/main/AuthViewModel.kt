/*
 * Holds the login state as a StateFlow of AuthState, which carries a session, a loading flag and
 * an error text. Building the view model starts an automatic login at once. login checks the typed
 * credentials and sends them, and logout clears the state whatever the repository answers. All
 * three repository calls go through call, which turns a thrown exception into a Resource.Error, so
 * each path handles only one result type.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.models.Session

/**
 * The defaults have no session, no loading and no error, and logout resets the state to exactly
 * these values.
 */
data class AuthState(
    val session: Session? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)

/** Logs in with the kept credentials at start-up; MainActivity shows the login screen while there is no session. */
class AuthViewModel(private val musicRepository: MusicRepository) : ViewModel() {
    /**
     * The state starts as loading, so the UI can show progress until the automatic login in init
     * has answered.
     */
    private val _state = MutableStateFlow(AuthState(isLoading = true))
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val result = call { musicRepository.autoLogin() }
            // A failed auto login only means the user has to log in: no error shown for it.
            _state.update { it.copy(session = (result as? Resource.Success)?.data ?: it.session, isLoading = false) }
        }
    }

    fun login(serverUrl: String, username: String, password: String) {
        if (serverUrl.isBlank() || username.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = "Server URL, user name and password are required") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // The server URL and the user name are trimmed, but the password is sent exactly as
            // typed.
            val result = call { musicRepository.authorize(username.trim(), password, serverUrl.trim()) }
            _state.update {
                if (result is Resource.Success) it.copy(session = result.data, isLoading = false, error = null)
                else it.copy(isLoading = false, error = result.message ?: "Login failed")
            }
        }
    }

    fun logout() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val result = call { musicRepository.logout() }
            if (result is Resource.Error) L("logout error", result.message ?: "")
            // The state is reset to its defaults even when logout returned an Error, so the
            // session always ends as null and isLoading as false.
            _state.value = AuthState()
        }
    }

    private suspend fun <T> call(block: suspend () -> Resource<T>): Resource<T> = try {
        block()
    } catch (e: Exception) {
        L.e(e)
        Resource.Error(exception = e)
    }
}
