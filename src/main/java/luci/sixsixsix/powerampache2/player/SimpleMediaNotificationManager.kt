/*
 * Builds the playback notification in two stages that share one channel id and one notification
 * id. startNotificationService creates a low-importance channel, builds a first media-style
 * notification from the player's current metadata and calls startForeground. The lazily built
 * Media3 provider posts later notifications under the same id, so they replace that first one
 * instead of adding another. The channel is only created in startNotificationService, so that call
 * has to come before anything is posted on CHANNEL_ID.
 */
package luci.sixsixsix.powerampache2.player

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.annotation.OptIn
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media.app.NotificationCompat.MediaStyle

/**
 * Shared by the first foreground notification and the Media3 provider; because the id is the same,
 * a later post replaces the earlier notification rather than showing a second one.
 */
private const val NOTIFICATION_ID = 6661
private const val CHANNEL_ID = "luci.sixsixsix.powerampache2.playback"

/**
 * The playback notification: startNotificationService puts the service in the foreground at once;
 * afterwards Media3 keeps the notification (same channel and id) up to date.
 */
@OptIn(UnstableApi::class)
class SimpleMediaNotificationManager(
    private val context: Context,
    private val playerManager: PlayerManager
) {
    /**
     * Lazy, so the provider is built only when the service first reads it; it reuses CHANNEL_ID
     * and NOTIFICATION_ID so its notifications land on the channel created in
     * startNotificationService.
     */
    val mediaNotificationProvider by lazy {
        DefaultMediaNotificationProvider.Builder(context)
            .setChannelId(CHANNEL_ID)
            .setNotificationId(NOTIFICATION_ID)
            .build()
    }

    fun startNotificationService(mediaSessionService: MediaSessionService, mediaSession: MediaSession) {
        // Runs on each start command; the platform keeps a single channel per id, so repeating it
        // leaves one "Playback" channel.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("Playback")
                .build()
        )
        // Reads whatever the player holds right now; with no title the app's label is shown, and a
        // null artist or album leaves that line empty.
        val metadata = playerManager.player.mediaMetadata
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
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
        // ServiceCompat passes the media-playback type only on platform versions that accept a
        // foreground type and uses the older untyped call elsewhere.
        ServiceCompat.startForeground(
            mediaSessionService,
            NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        )
    }
}
