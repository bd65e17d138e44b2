package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.models.Session

data class AuthState(
    val session: Session? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)

sealed class AuthEvent {
    data class Login(val serverUrl: String, val username: String, val password: String) : AuthEvent()
    data object Logout : AuthEvent()
}

/**
 * The login state of the app: logs in with the kept credentials at start-up, logs in with the
 * user's credentials, logs out. MainActivity shows the login screen while [state]'s session is null.
 */
class AuthViewModel(private val musicRepository: MusicRepository) : ViewModel() {
    private val _state = MutableStateFlow(AuthState(isLoading = true))
    val state: StateFlow<AuthState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val result = try {
                musicRepository.autoLogin()
            } catch (e: Exception) {
                L.e(e)
                Resource.Error(exception = e)
            }
            // A failed auto login only means the user has to log in: no error shown for it.
            _state.update {
                it.copy(session = (result as? Resource.Success)?.data ?: it.session, isLoading = false)
            }
        }
    }

    fun onEvent(event: AuthEvent) {
        when (event) {
            is AuthEvent.Login -> login(event.serverUrl.trim(), event.username.trim(), event.password)
            AuthEvent.Logout -> logout()
        }
    }

    private fun login(serverUrl: String, username: String, password: String) {
        if (serverUrl.isBlank() || username.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = "Server URL, user name and password are required") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = try {
                musicRepository.authorize(username = username, password = password, serverUrl = serverUrl)
            } catch (e: Exception) {
                L.e(e)
                Resource.Error(exception = e)
            }
            _state.update {
                when (result) {
                    is Resource.Success -> it.copy(session = result.data, isLoading = false, error = null)
                    else -> it.copy(isLoading = false, error = result.message ?: "Login failed")
                }
            }
        }
    }

    private fun logout() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val result = musicRepository.logout()
                if (result is Resource.Error) L("logout error", result.message ?: "")
            } catch (e: Exception) {
                L.e(e)
            }
            _state.update { AuthState(session = null, isLoading = false, error = null) }
        }
    }
}
