package luci.sixsixsix.powerampache2.domain.common

object Constants {
    /** The access level the server gives its administrators (Ampache: 100). */
    const val ADMIN_ACCESS_LEVEL = 100
    const val DEBUG_LOGS_MAX_LINES = 500
    const val SLEEP_TIMER_MAX_MINUTES = 180

    private val config = PowerAmpConfig()

    /** The feature configuration of this build; a suspend call so the source can become a remote one. */
    suspend fun getConfig(): PowerAmpConfig = config
}

/** [enableExternalDirDownloads]: songs may be downloaded to a folder the user picks. */
data class PowerAmpConfig(val enableExternalDirDownloads: Boolean = true)
