package luci.sixsixsix.powerampache2.domain.errors

/** An error the server answered instead of data. */
class MusicException(val errorCode: String, message: String) : Exception(message) {
    /** Ampache's code for an expired session or a failed login. */
    fun isSessionExpiredError() = errorCode == ERROR_CODE_SESSION

    companion object {
        const val ERROR_CODE_SESSION = "4701"
    }
}
