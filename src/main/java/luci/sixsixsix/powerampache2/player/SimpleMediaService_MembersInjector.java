/*
 * Fills the mediaSession, notificationManager and playerManager fields of an existing
 * SimpleMediaService rather than constructing one. create wraps three providers. injectMembers
 * resolves each provider and writes its value through the matching static inject method, which
 * assigns the field directly.
 */
package luci.sixsixsix.powerampache2.player;

import androidx.media3.session.MediaSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SimpleMediaService_MembersInjector implements MembersInjector<SimpleMediaService> {
  private final Provider<MediaSession> mediaSessionProvider;

  private final Provider<SimpleMediaNotificationManager> notificationManagerProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private SimpleMediaService_MembersInjector(Provider<MediaSession> mediaSessionProvider,
      Provider<SimpleMediaNotificationManager> notificationManagerProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.mediaSessionProvider = mediaSessionProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  public static MembersInjector<SimpleMediaService> create(
      Provider<MediaSession> mediaSessionProvider,
      Provider<SimpleMediaNotificationManager> notificationManagerProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new SimpleMediaService_MembersInjector(mediaSessionProvider, notificationManagerProvider, playerManagerProvider);
  }

  /**
   * Sets the fields in the order session, notification manager, player manager, resolving each
   * provider just before its field is written, so a failing provider leaves the later fields
   * unassigned.
   */
  @Override
  public void injectMembers(SimpleMediaService instance) {
    injectMediaSession(instance, mediaSessionProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectPlayerManager(instance, playerManagerProvider.get());
  }

  /**
   * Static and touching only the field, so a caller can set the session without going through a
   * provider; the direct assignment requires the field to be visible from this package.
   */
  public static void injectMediaSession(SimpleMediaService instance, MediaSession mediaSession) {
    instance.mediaSession = mediaSession;
  }

  public static void injectNotificationManager(SimpleMediaService instance,
      SimpleMediaNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectPlayerManager(SimpleMediaService instance,
      PlayerManager playerManager) {
    instance.playerManager = playerManager;
  }
}
