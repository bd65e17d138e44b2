package luci.sixsixsix.powerampache2.presentation.screens_detail

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource

/** Collects a repository flow; an error is logged (with [label] when it has no message) and given to [onError]. */
internal suspend fun <T> Flow<Resource<T>>.collectResource(
    label: String,
    onLoading: (Boolean) -> Unit = {},
    onError: (String?) -> Unit = {},
    onData: (T) -> Unit
) = collect { result ->
    when (result) {
        is Resource.Success -> onData(result.data)
        is Resource.Loading -> onLoading(result.isLoading)
        is Resource.Error -> {
            L.e(result.exception ?: result.message ?: label)
            onError(result.message)
        }
    }
}
