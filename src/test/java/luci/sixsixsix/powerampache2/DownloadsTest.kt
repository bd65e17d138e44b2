/*
 * Exercises song downloads: a whole album from its detail screen, a single failing song, download
 * after playback, and a user-chosen folder. Downloads run through WorkManager, and the test
 * replaces the WorkManager instance before each test. Results are read from offlineSongsFlow and
 * from the files that each song's songUrl points at. After the withStub block ends, the server can
 * no longer be reached. The first test relies on that to check that offline mode, playback from
 * files and deleting a download work without it. Settings are changed by reading the current
 * LocalSettings, copying them with one field changed, and saving them back.
 */
package luci.sixsixsix.powerampache2

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.domain.common.DebugLogs
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Takes only the first emission of the flow, a snapshot of the downloads at call time, so callers
 * poll it with idleUntil.
 */
private fun downloads() = runBlocking { app.songsRepository.offlineSongsFlow.first() }
/**
 * Returns null when the song id is not among the downloads.
 */
private fun downloaded(id: String) = downloads().firstOrNull { it.mediaId == id }
/**
 * songUrl of a downloaded song is parsed as a URI and its path used as a local file; the !! throws
 * when the URI has no path.
 */
private val Song.file get() = File(Uri.parse(songUrl).path!!)
private fun song(id: String) = lastSuccess { app.songsRepository.getSongFromId(id) }.networkData
/**
 * A read-modify-write of the stored settings, so only the field changed by the lambda differs.
 */
private fun settings(change: (LocalSettings) -> LocalSettings) =
    runBlocking { app.settingsRepository.saveLocalSettings(change(app.settingsRepository.getLocalSettings())) }

/** Downloads through WorkManager's SongDownloadWorker, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class DownloadsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** WorkManager is a process-wide singleton: each test's application gets its own. */
    @Before
    fun workManager() = WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))

    @Test
    fun aDownloadedAlbumReplaysFromItsFilesOfflineAndADeleteRemovesIt() {
        withStub { url ->
            compose.startLoggedIn(url)
            compose.onNodeWithTag("tab_albums").performClick()
            compose.waitForText("Morning Fog")
            compose.open("Morning Fog", "Haze")
            compose.onNodeWithText("Haze").performClick()
            playing("5")
            compose.onNodeWithContentDescription("Download album").performClick()
            // Both songs of the album must be listed as downloaded before the server goes away at
            // the end of the block.
            idleUntil { downloads().size == 2 }
            compose.onNodeWithContentDescription("Back").performClick()
        }
        assertTrue(downloads().all { it.file.exists() })
        settings { it.copy(isOfflineModeEnabled = true) }
        // With offline mode on, a song that was not downloaded, id 1 here, gets an empty URI
        // instead of a stream.
        assertEquals("", runBlocking { app.songsRepository.getSongUri(Song(mediaId = "1", title = "Surface")) })
        // Still Water is not downloaded, so it must vanish while Morning Fog stays. The same check
        // runs on the current tab and again on the home tab.
        val onlyDownloaded = {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Still Water").fetchSemanticsNodes().isEmpty() }
            compose.waitForText("Morning Fog")
        }
        onlyDownloaded()
        compose.onNodeWithTag("tab_home").performClick()
        onlyDownloaded()
        compose.open("Morning Fog", "Haze")
        compose.onNodeWithText("Haze").performClick()
        // A file scheme on the current item shows that playback comes from the download and not
        // from the unreachable server.
        idleUntil { player.currentMediaItem?.localConfiguration?.uri?.scheme == "file" }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithTag("topbar_menu").performClick()
        compose.onNodeWithTag("drawer_offline_songs").performClick()
        compose.waitForText("2 downloaded songs")
        // The first download is kept aside before the delete, so its file and id can be checked
        // afterwards.
        val first = downloads().first()
        compose.onAllNodesWithContentDescription("Delete download").onFirst().performClick()
        idleUntil { downloads().size == 1 }
        assertTrue(!first.file.exists() && downloaded(first.mediaId) == null)
    }

    @Test
    fun aFailedDownloadKeepsNothingAndIsLogged() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            // Song 99 does not exist on the server, so the download fails.
            main.onEvent(MainEvent.DownloadSong(Song(mediaId = "99", title = "Ghost")))
            idleUntil { DebugLogs.logsFlow.value.any { "Not Found: 99" in it } }
            assertNull(downloaded("99"))
            // No file whose name starts with "99-" may be left behind in the app's files, so a
            // failed download keeps no partial file.
            assertTrue(app.filesDir.walk().none { it.name.startsWith("99-") })
        }
    }

    @Test
    fun aPlayedSongIsDownloadedOnlyWithTheSettingOn() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            // The main getter creates a new ViewModel on each access, so one instance is kept for
            // both events.
            val main = main
            main.onEvent(MainEvent.PlaySongs(listOf(song("1"))))
            // the play is recorded once the setting was read
            idleUntil { song("1").playCount == 8 }
            settings { it.copy(saveSongAfterPlayback = true) }
            main.onEvent(MainEvent.PlaySongs(listOf(song("2"))))
            // Song 2 is played after the setting is saved and must be downloaded; song 1, played
            // while the setting was off, must not be.
            idleUntil { downloaded("2") != null }
            assertNull(downloaded("1"))
        }
    }

    @Test
    fun aDownloadLandsInTheChosenFolderWhosePermissionIsAskedAgainWhenGone() {
        // A document tree URI for the Music folder on primary storage; the flags ask for read and
        // write access.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic")
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            settings { it.copy(downloadRootUri = "$tree") }
            // Taking the persistable permission stands for the user granting the chosen folder.
            app.contentResolver.takePersistableUriPermission(tree, flags)
            main.onEvent(MainEvent.DownloadSong(song("3")))
            idleUntil { downloaded("3") != null }
            // The file must land under the external storage's Music directory, the folder that the
            // tree URI names.
            assertTrue(downloaded("3")!!.file.path.startsWith("${Environment.getExternalStorageDirectory()}/Music/"))
            // While the permission is held, no Download folder prompt shows. After releasing it
            // and recreating the activity, the prompt must appear again; use closes the scenario
            // at the end.
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.waitForTag("main_content_screen")
                compose.onAllNodesWithText("Download folder").assertCountEquals(0)
                app.contentResolver.releasePersistableUriPermission(tree, flags)
                it.recreate()
                compose.waitForText("Download folder")
            }
        }
    }
}
