package luci.sixsixsix.powerampache2.presentation.screens.main

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource

/**
 * A list fetched page by page from a repository: [isRefreshing] while the first page loads,
 * [isFetchingMore] while a further page (offset = items so far) loads, [isEndReached] once a
 * page brings nothing new.
 */
data class PagedListState<T>(
    val items: List<T> = emptyList(),
    val isRefreshing: Boolean = false,
    val isFetchingMore: Boolean = false,
    val isEndReached: Boolean = false,
    val error: String? = null
) {
    val isLoading get() = isRefreshing || isFetchingMore
}

/**
 * Collects the pages [fetchPage] gives for an offset into one list, keyed by [key] (a page
 * that repeats cached items adds only the new ones).
 */
class PagedListFetcher<T>(
    private val scope: CoroutineScope,
    private val key: (T) -> String,
    private val fetchPage: suspend (offset: Int) -> Flow<Resource<List<T>>>
) {
    private val _state = MutableStateFlow(PagedListState<T>())
    val state: StateFlow<PagedListState<T>> = _state.asStateFlow()
    private val jobs = mutableListOf<Job>()

    /** Drops the pages being fetched and fetches the first page again. */
    fun refresh() {
        cancelAll()
        _state.update { it.copy(isRefreshing = true, isFetchingMore = false, isEndReached = false, error = null) }
        load(0)
    }

    /** Fetches the next page, unless one is loading or the end was reached. */
    fun fetchMore() {
        val current = _state.value
        if (current.isLoading || current.isEndReached || current.items.isEmpty()) return
        _state.update { it.copy(isFetchingMore = true, error = null) }
        load(current.items.size)
    }

    /** Empties the list and stops fetching. */
    fun clear() {
        cancelAll()
        _state.value = PagedListState()
    }

    private fun cancelAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun load(offset: Int) {
        val sizeBefore = if (offset == 0) 0 else _state.value.items.size
        var finished = false
        val finish = {
            if (!finished) {
                finished = true
                _state.update {
                    it.copy(
                        isRefreshing = if (offset == 0) false else it.isRefreshing,
                        isFetchingMore = if (offset > 0) false else it.isFetchingMore,
                        isEndReached = it.isEndReached || (offset > 0 && it.items.size <= sizeBefore)
                    )
                }
            }
        }
        val job = scope.launch {
            try {
                fetchPage(offset).collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            _state.update { state ->
                                state.copy(
                                    items = if (offset == 0) result.data.distinctBy(key)
                                    else (state.items + result.data).distinctBy(key)
                                )
                            }
                            // a first page, or a page that brought new items, needs no more waiting
                            if (offset == 0 || _state.value.items.size > sizeBefore) finish()
                        }
                        is Resource.Error -> {
                            _state.update { it.copy(error = result.message ?: "Could not load the list") }
                            finish()
                        }
                        is Resource.Loading -> if (!result.isLoading) finish()
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.e(e)
                _state.update { it.copy(error = e.localizedMessage ?: "Could not load the list") }
            }
            finish()
        }
        jobs.removeAll { !it.isActive }
        jobs.add(job)
    }
}
