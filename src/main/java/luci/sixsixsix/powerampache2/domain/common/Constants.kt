package luci.sixsixsix.powerampache2.domain.common

/**
 * App-wide constants, and the feature configuration of this build.
 */
object Constants {
    /** The access level the server gives its administrators (Ampache: 100). */
    const val ADMIN_ACCESS_LEVEL = 100

    /** How many lines the in-memory debug log keeps. */
    const val DEBUG_LOGS_MAX_LINES = 500

    /** Sleep timer choices in the settings, in minutes. */
    const val SLEEP_TIMER_MAX_MINUTES = 180

    private val config = PowerAmpConfig()

    /** The feature configuration; a suspend call so the source can become a remote one. */
    suspend fun getConfig(): PowerAmpConfig = config
}

/**
 * Switches for features of this build.
 * [enableExternalDirDownloads]: songs may be downloaded to a folder the user picks.
 */
data class PowerAmpConfig(
    val enableExternalDirDownloads: Boolean = true
)
