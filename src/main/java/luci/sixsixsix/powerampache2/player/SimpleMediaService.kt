package luci.sixsixsix.powerampache2.player

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import luci.sixsixsix.powerampache2.PowerAmpache2Application

/**
 * The foreground playback service hosting the media session and its notification. Its fields are
 * filled by the application (SimpleMediaService_MembersInjector).
 */
@OptIn(UnstableApi::class)
class SimpleMediaService : MediaSessionService() {
    lateinit var mediaSession: MediaSession
    lateinit var notificationManager: SimpleMediaNotificationManager
    lateinit var playerManager: PlayerManager

    override fun onCreate() {
        super.onCreate()
        (application as PowerAmpache2Application).inject(this)
        setMediaNotificationProvider(notificationManager.mediaNotificationProvider)
        addSession(mediaSession)
        isRunning = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // started with startForegroundService: go to the foreground right away
        notificationManager.startNotificationService(this, mediaSession)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) = mediaSession

    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = playerManager.player
        if (!player.playWhenReady || player.mediaItemCount == 0) stopSelf()
    }

    override fun onDestroy() {
        isRunning = false
        if (::mediaSession.isInitialized) {
            removeSession(mediaSession)
            mediaSession.release()
        }
        super.onDestroy()
    }

    companion object {
        @Volatile
        var isRunning = false
            private set
    }
}

/** A new media session (the service releases its own) over the player, opening the app when tapped. */
fun buildMediaSession(context: Context, playerManager: PlayerManager): MediaSession {
    val builder = MediaSession.Builder(context, playerManager.player)
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
        builder.setSessionActivity(
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
    return builder.build()
}
