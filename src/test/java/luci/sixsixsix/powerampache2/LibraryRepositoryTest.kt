/*
 * Checks the repositories' album rules against the server without any UI: sort field and
 * direction, offline mode limited to downloaded songs, and cached albums when the server is gone.
 * results collects every emission of a resource flow into a list, while lastSuccess keeps only the
 * final success. Several tests fetch the album list once first so later calls have cached albums
 * to work from.
 */
package luci.sixsixsix.powerampache2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder
import luci.sixsixsix.powerampache2.domain.models.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The library's rules through the app's repositories, against the stand-in: sorting, offline mode, the cache. */
@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {

    /**
     * toList gathers all emissions, so loading, error and success values can all be checked.
     */
    private fun <T> results(flow: suspend () -> Flow<Resource<T>>) = runBlocking { flow().toList() }
    private fun logIn(url: String) =
        assertTrue(runBlocking { app.musicRepository.authorize("demo", "demopass", url) } is Resource.Success)

    private fun albums(sort: AlbumSortOrder, order: SortOrder) =
        lastSuccess { app.albumsRepository.getAlbums(sort = sort, order = order) }

    /**
     * Reads names from data; the year test also compares networkData to check both carry the same
     * order.
     */
    private val Resource.Success<List<Album>>.names get() = data.map { it.name }

    @Test
    fun albumsAreSortedByTheChosenFieldAndDirection() {
        withStub { url ->
            logIn(url)
            val byYear = albums(AlbumSortOrder.YEAR, SortOrder.DESC)
            val newestFirst = listOf("Shoreline", "Signals", "Morning Fog", "Night Ferry", "Still Water", "Patio")
            assertEquals(newestFirst, byYear.names)
            assertEquals(newestFirst, byYear.networkData.map { it.name })
            assertEquals(
                listOf("Morning Fog", "Night Ferry", "Patio", "Shoreline", "Signals", "Still Water"),
                albums(AlbumSortOrder.NAME, SortOrder.ASC).names
            )
            // Sorting by artist gives an order unlike the name order above, because albums follow
            // their artists' names.
            assertEquals(
                listOf("Shoreline", "Patio", "Night Ferry", "Signals", "Morning Fog", "Still Water"),
                albums(AlbumSortOrder.ARTIST, SortOrder.ASC).names
            )
            assertEquals(
                listOf("Still Water", "Shoreline", "Night Ferry", "Morning Fog", "Patio", "Signals"),
                albums(AlbumSortOrder.RATING, SortOrder.DESC).names
            )
        }
    }

    @Test
    fun offlineModeShowsOnlyAlbumsWithDownloadedSongs() {
        withStub { url ->
            logIn(url)
            // Fetching albums first stores them, so offline mode has albums to filter.
            albums(AlbumSortOrder.NAME, SortOrder.ASC)
            // Takes the first song of album 3 and downloads it; one Success among the flow's
            // emissions counts as a download.
            val song = lastSuccess { app.songsRepository.getSongsFromAlbum("3") }.data.first()
            assertTrue(results { app.songsRepository.downloadSong(song) }.any { it is Resource.Success })
            runBlocking {
                app.settingsRepository.saveLocalSettings(
                    app.settingsRepository.getLocalSettings().copy(isOfflineModeEnabled = true)
                )
            }
            // Only Night Ferry, the album of the downloaded song, is left once offline mode is on.
            assertEquals(listOf("Night Ferry"), albums(AlbumSortOrder.NAME, SortOrder.ASC).names)
        }
    }

    @Test
    fun cachedAlbumsStillShowWhenTheServerCannotBeReached() {
        withStub { url ->
            logIn(url)
            albums(AlbumSortOrder.NAME, SortOrder.ASC)
        }
        val results = results { app.albumsRepository.getAlbums() }
        // The flow must report an Error and still end with a Success holding the six albums
        // fetched earlier.
        assertTrue(results.any { it is Resource.Error })
        assertEquals(6, results.filterIsInstance<Resource.Success<List<Album>>>().last().data.size)
    }
}
