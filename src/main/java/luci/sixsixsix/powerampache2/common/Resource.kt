package luci.sixsixsix.powerampache2.common

/**
 * The result of a repository call: the data to show, or an error, or a loading marker.
 * [Success.networkData] is the part just fetched from the server (the same as data when nothing was cached).
 */
sealed class Resource<T>(
    open val data: T? = null,
    val message: String? = null,
    val exception: Throwable? = null
) {
    class Success<T>(override val data: T, val networkData: T = data) : Resource<T>(data)
    class Error<T>(message: String? = null, exception: Throwable? = null, data: T? = null) :
        Resource<T>(data, message ?: exception?.localizedMessage, exception)
    class Loading<T>(val isLoading: Boolean = true) : Resource<T>(null)
}
