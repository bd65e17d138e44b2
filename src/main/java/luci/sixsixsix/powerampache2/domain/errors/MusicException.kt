package luci.sixsixsix.powerampache2.domain.errors

/** An error the server answered instead of data ({"error":{...}} in Ampache's API). */
data class MusicError(
    val errorCode: String,
    val errorAction: String,
    val errorType: String,
    val errorMessage: String
) {
    /** Ampache's code for an expired session or a failed login. */
    fun isSessionExpiredError() = errorCode == ERROR_CODE_SESSION

    companion object {
        const val ERROR_CODE_SESSION = "4701"
    }
}

class MusicException(val musicError: MusicError) : Exception(musicError.errorMessage)
