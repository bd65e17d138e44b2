/*
 * Drives the album, playlist, search and artist screens through the UI after a login, and checks
 * their results against the server and the app's repositories. Orders on screen are checked by
 * sorting titles by compose.topOf, which takes their vertical positions, and comparing the result
 * with the expected list. Changes such as favourites and removals are checked again after leaving
 * and reopening the screen. For the favourite flag and the new playlist, the check also reads the
 * data back through the repositories. UnknownArtistTest hosts a single screen without MainActivity
 * to check how a missing artist is handled.
 */
package luci.sixsixsix.powerampache2

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail.ArtistDetailScreen2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class DetailScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * onNodeWithContentDescription fails unless exactly one node matches, so this only works while
     * a single Back button is on screen.
     */
    private fun back() = compose.onNodeWithContentDescription("Back").performClick()

    /**
     * performTextReplacement clears the field first, so each query replaces the last one;
     * advancing the test clock by a second lets delayed work started by the typing run before
     * results are checked.
     */
    private fun search(query: String) {
        compose.onNodeWithTag("search_field").performTextReplacement(query)
        compose.mainClock.advanceTimeBy(1000)
    }

    @Test
    fun albumSongsInTrackOrderKeptFavouriteAndArtistLink() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("tab_albums").performClick()
            compose.waitForText("Shoreline")
            compose.open("Shoreline", "Drift")
            // Alphabetically Drift comes before Low Water, so expecting Low Water higher on screen
            // shows the album is listed in track order and not by name.
            assertEquals(listOf("Low Water", "Drift"), listOf("Drift", "Low Water").sortedBy { compose.topOf(it) })
            compose.onNodeWithContentDescription("Favourite").performClick()
            compose.waitForOn("Favourite")
            back()
            // Reopening the album and finding Favourite still on shows the flag outlived the
            // screen that set it.
            compose.open("Shoreline", "Drift")
            compose.waitForOn("Favourite")
            // Opening Low Tide from the album page follows the artist link to a page with a
            // Similar artists section.
            compose.open("Low Tide", "Similar artists")
            listOf("The Quiet Lakes", "Shoreline").forEach { compose.onNodeWithText(it).assertExists() }
        }
    }

    @Test
    fun playlistOrderRemovedSongAndQueueToNewPlaylist() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("tab_playlists").performClick()
            compose.waitForText("Evening")
            compose.open("Evening", "Azahar")
            val order = listOf("Ripples", "Departure", "Azahar", "Depth")
            // The expected order, Ripples, Departure, Azahar, Depth, is not alphabetical, so a
            // match shows the playlist's own order is kept.
            assertEquals(order, order.sortedBy { compose.topOf(it) })
            // Index 1 is the second row's remove button, which in the order above belongs to
            // Departure.
            compose.onAllNodesWithContentDescription("Remove from playlist")[1].performClick()
            compose.waitUntil { compose.onAllNodesWithText("Departure").fetchSemanticsNodes().isEmpty() }
            back()
            compose.open("Evening", "Azahar")
            compose.onAllNodesWithText("Departure").assertCountEquals(0)
            // Play queues the three songs left, which the "Add 3 songs to playlist" dialog later
            // refers to.
            compose.onNodeWithText("Play").performClick()
            back()
            // The button can exist before the queue is filled, so the test waits until it is
            // enabled before clicking.
            compose.waitUntil { compose.onAllNodes(hasTestTag("topbar_add_to_playlist") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("topbar_add_to_playlist").performClick()
            compose.onNodeWithTag("new_playlist_name").performTextInput("Mix")
            compose.onNodeWithTag("new_playlist_create").performClick()
            // The dialog's text disappearing marks that the playlist was created and the queue was
            // added.
            compose.waitUntil { compose.onAllNodesWithText("Add 3 songs to playlist").fetchSemanticsNodes().isEmpty() }
            val mix = lastSuccess { app.playlistsRepository.getPlaylists() }.networkData.first { it.name == "Mix" }
            val songs = lastSuccess { app.playlistsRepository.getPlaylistSongs(mix.id) }.networkData
            // The new playlist holds the queue in order without Departure: Ripples, Azahar, Depth.
            assertEquals(listOf("Ripples", "Azahar", "Depth"), songs.map { it.title })
        }
    }

    @Test
    fun searchListsWhatMatchesOrNoResults() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("topbar_search").performClick()
            search("water")
            listOf("Still Water", "Surface", "Ripples", "Depth", "Low Water").forEach { compose.waitForText(it) }
            // Drift and Haze must not match "water", and no Artists section may be shown for this
            // query.
            listOf("Drift", "Haze", "Artists").forEach { compose.onAllNodesWithText(it).assertCountEquals(0) }
            search("zzz")
            compose.waitForText("No results")
        }
    }

    /** Flagged then unflagged from the search results, then from the song sheet; a one-song queue stays on it. */
    @Test
    fun songFavouriteTogglesOnTheServer() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("topbar_search").performClick()
            search("arrival")
            compose.waitForText("Arrival")
            // onLast picks the last Favourite node in tree order. Each pass sets the flag on, then
            // off, and checks the server reports 1, then 0, so the song ends unflagged and the
            // second call starts from the same state.
            val toggleTwice = {
                for (on in listOf(true, false)) {
                    compose.onAllNodesWithContentDescription("Favourite").onLast().performClick()
                    compose.waitForOn("Favourite", on)
                    // Song id "8" is read as the same song, Arrival, so its flag on the server can
                    // be compared.
                    val song = lastSuccess { app.songsRepository.getSongFromId("8") }.networkData
                    assertEquals(if (on) 1 else 0, song.flag)
                }
            }
            toggleTwice()
            // Tapping Arrival in the results plays it as a queue of one, and the mini player opens
            // its song sheet for the second round.
            compose.onNodeWithText("Arrival").performClick()
            compose.waitForTag("mini_player")
            compose.onNodeWithTag("mini_player").performClick()
            toggleTwice()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class UnknownArtistTest {
    /**
     * createComposeRule hosts content without MainActivity, so only ArtistDetailScreen2 is
     * composed.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsAnErrorAndNoSpinner() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            // EmptyDestinationsNavigator gives the screen a navigator that goes nowhere; artist id
            // "99" is one the server has no entry for.
            compose.setContent { ArtistDetailScreen2(EmptyDestinationsNavigator, "99") }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Not Found", substring = true).fetchSemanticsNodes().isNotEmpty() }
            // No indeterminate progress indicator may remain, so the screen must stop loading once
            // the error arrives.
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
        }
    }
}
