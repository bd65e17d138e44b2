/*
 * Loads a list page by page from a flow of Resource results and exposes it as a PagedListState.
 * refresh starts again at offset 0 and replaces the items, while fetchMore appends the page found
 * at the current item count. Both go through load, which launches a job in the given scope and
 * keeps it so that a later refresh or clear can cancel it. collectResource wraps each fetch so
 * that a thrown exception arrives as an error result. PagedListViewModel wraps one fetcher for a
 * screen that shows a single list.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource

/** An exception thrown while fetching arrives in [onResult] as a [Resource.Error]. */
internal suspend fun <T> collectResource(fetch: suspend () -> Flow<Resource<T>>, onResult: (Resource<T>) -> Unit) {
    try {
        fetch().collect { onResult(it) }
    } catch (e: CancellationException) {
        // The exception is rethrown so that a cancelled job stops, instead of reporting the
        // cancellation as a load error.
        throw e
    } catch (e: Exception) {
        L.e(e)
        onResult(Resource.Error(exception = e))
    }
}

/** [isRefreshing]: the first page loads; [isFetchingMore]: a further page (offset = items so far) loads. */
data class PagedListState<T>(
    val items: List<T> = emptyList(),
    val isRefreshing: Boolean = false,
    val isFetchingMore: Boolean = false,
    val isEndReached: Boolean = false,
    val error: String? = null
) {
    val isLoading get() = isRefreshing || isFetchingMore
}

/** Collects the pages into one list, keyed by [key] (a page that repeats cached items adds only the new ones). */
class PagedListFetcher<T>(
    private val scope: CoroutineScope,
    private val key: (T) -> String,
    private val fetchPage: suspend (offset: Int) -> Flow<Resource<List<T>>>
) {
    private val _state = MutableStateFlow(PagedListState<T>())
    val state = _state.asStateFlow()
    /**
     * Holds the jobs started by load. Finished ones are pruned on each load, and refresh and clear
     * cancel them all.
     */
    private val jobs = mutableListOf<Job>()

    fun refresh() {
        cancelAll()
        // The old items stay visible until the first page replaces them. A running fetchMore is
        // cancelled and its flag is cleared.
        _state.update { it.copy(isRefreshing = true, isFetchingMore = false, isEndReached = false, error = null) }
        load(0)
    }

    fun fetchMore() {
        val current = _state.value
        // No further page is fetched while one is loading, after the end is reached, or before a
        // first page exists.
        if (current.isLoading || current.isEndReached || current.items.isEmpty()) return
        _state.update { it.copy(isFetchingMore = true, error = null) }
        load(current.items.size)
    }

    fun updateItems(transform: (T) -> T) = _state.update { it.copy(items = it.items.map(transform)) }

    fun clear() {
        cancelAll()
        _state.value = PagedListState()
    }

    private fun cancelAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun load(offset: Int) {
        // This is the item count the page must exceed to count as progress; it is 0 for a first
        // page.
        val sizeBefore = if (offset == 0) 0 else _state.value.items.size
        var finished = false
        // Runs at most once per load. It clears only the flag for this kind of load and marks the
        // end when a further page added nothing. For example, with 40 items the page at offset 40
        // may return only items already held. After distinctBy there are still 40 items, and 40 <=
        // 40, so isEndReached becomes true.
        val finish = {
            if (!finished) {
                finished = true
                _state.update {
                    it.copy(
                        isRefreshing = it.isRefreshing && offset > 0,
                        isFetchingMore = it.isFetchingMore && offset == 0,
                        isEndReached = it.isEndReached || (offset > 0 && it.items.size <= sizeBefore)
                    )
                }
            }
        }
        // Drops finished jobs so that the list does not keep growing.
        jobs.removeAll { !it.isActive }
        jobs += scope.launch {
            collectResource({ fetchPage(offset) }) { result ->
                when (result) {
                    is Resource.Success -> {
                        _state.update { state ->
                            val kept = if (offset == 0) emptyList() else state.items
                            // distinctBy keeps the first item for each key, so items already
                            // listed keep their place and later emissions of the same page add
                            // nothing twice.
                            state.copy(items = (kept + result.data).distinctBy(key))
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
            // Ends a load whose flow completed without a deciding result. When the job is
            // cancelled during the fetch, the CancellationException leaves before this line, so
            // the flags of a newer load stay untouched.
            finish()
        }
    }
}

/** A view model showing one paged list; its first page is fetched at once. */
open class PagedListViewModel<T>(
    key: (T) -> String,
    fetchPage: suspend (offset: Int) -> Flow<Resource<List<T>>>
) : ViewModel() {
    private val fetcher = PagedListFetcher(viewModelScope, key, fetchPage)
    val state = fetcher.state

    init {
        // The first page starts loading as soon as the view model is built.
        fetcher.refresh()
    }

    fun refresh() = fetcher.refresh()

    fun fetchMore() = fetcher.fetchMore()
}
