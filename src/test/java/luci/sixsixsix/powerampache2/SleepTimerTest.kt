package luci.sixsixsix.powerampache2

import android.os.Looper
import androidx.media3.common.Player
import kotlinx.coroutines.runBlocking
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The sleep timer as settings set it and MusicController carries it out, the clock moved on by the test. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    @Test
    fun pausesWhenItEndsOrAtTheEndOfTheSongAndCancelsWithZero() {
        withStub { url ->
            runBlocking { app.musicRepository.authorize("demo", "demopass", url) }
            val main = main
            val settings = app.viewModelFactory.create(SettingsViewModel::class.java)
            // one jump of the clock: the timer goes off before the player hears of the time passed
            val pass = { seconds: Long ->
                ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
                shadowOf(Looper.getMainLooper()).idle()
            }
            // as the settings' choice does: 0 cancels
            val minutes = { runBlocking { app.settingsRepository.getLocalSettings() }.sleepTimerMinutes }
            val start = { m: Long ->
                if (m == 0L) settings.cancelSleepTimer() else settings.startSleepTimer(m.toInt())
                idleUntil { minutes() == m && (settings.sleepTimerEndTimeStateFlow.value == null) == (m == 0L) }
                // MusicController hears of the timer a moment later
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // all the songs: the queue does not end while the clock jumps
            val songs = lastSuccess { app.songsRepository.getSongs() }.data
            main.onEvent(MainEvent.PlaySongs(songs))
            playing(songs[0].mediaId)
            start(1)
            start(0)
            pass(61)
            assertTrue(player.playWhenReady)
            start(1)
            pass(61)
            idleUntil { !player.playWhenReady && settings.sleepTimerEndTimeStateFlow.value == null && minutes() == 0L }
            main.onEvent(MainEvent.PlayPauseCurrent)
            idleUntil(10) { player.isPlaying }
            settings.sharedPreferencesManager.setSleepTimerWaitSongEnd(true)
            start(1)
            pass(61)
            assertTrue(player.playWhenReady)
            idleUntil(10) { !player.playWhenReady || player.playbackState == Player.STATE_ENDED }
            assertTrue(player.currentPosition > 3900)
        }
    }
}
