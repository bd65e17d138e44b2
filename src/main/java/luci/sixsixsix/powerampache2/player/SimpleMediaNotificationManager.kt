package luci.sixsixsix.powerampache2.player

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.OptIn
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media.app.NotificationCompat.MediaStyle

/**
 * The playback notification. startNotificationService puts the service in the foreground at once
 * with a media-style notification for the current song; afterwards Media3 keeps the notification
 * (same channel and id) up to date through [mediaNotificationProvider].
 */
@OptIn(UnstableApi::class)
class SimpleMediaNotificationManager(
    private val context: Context,
    private val playerManager: PlayerManager
) {
    private val notificationManager = NotificationManagerCompat.from(context)

    val mediaNotificationProvider: MediaNotification.Provider by lazy {
        DefaultMediaNotificationProvider.Builder(context)
            .setChannelId(NOTIFICATION_CHANNEL_ID)
            .setNotificationId(NOTIFICATION_ID)
            .build()
    }

    fun startNotificationService(mediaSessionService: MediaSessionService, mediaSession: MediaSession) {
        createNotificationChannel()
        val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else 0
        ServiceCompat.startForeground(mediaSessionService, NOTIFICATION_ID, buildNotification(mediaSession), foregroundType)
    }

    private fun buildNotification(mediaSession: MediaSession): Notification {
        val metadata = playerManager.player.mediaMetadata
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(metadata.title ?: context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(metadata.artist)
            .setSubText(metadata.albumTitle)
            .setContentIntent(mediaSession.sessionActivity)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setStyle(MediaStyle().setMediaSession(mediaSession.sessionCompatToken))
            .build()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null
        ) {
            notificationManager.createNotificationChannel(
                NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(NOTIFICATION_CHANNEL_NAME)
                    .build()
            )
        }
    }

    companion object {
        const val NOTIFICATION_ID = 6661
        const val NOTIFICATION_CHANNEL_ID = "luci.sixsixsix.powerampache2.playback"
        private const val NOTIFICATION_CHANNEL_NAME = "Playback"
    }
}
