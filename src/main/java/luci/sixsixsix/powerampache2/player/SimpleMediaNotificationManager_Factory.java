/*
 * Creates SimpleMediaNotificationManager objects from a Context provider and a PlayerManager
 * provider. create stores both, and get resolves them and passes them through newInstance to the
 * constructor.
 */
package luci.sixsixsix.powerampache2.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimpleMediaNotificationManager_Factory implements Factory<SimpleMediaNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private SimpleMediaNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.contextProvider = contextProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public SimpleMediaNotificationManager get() {
    // Resolves the Context before the PlayerManager, and each call builds a new notification
    // manager around whatever PlayerManager the provider returns.
    return newInstance(contextProvider.get(), playerManagerProvider.get());
  }

  public static SimpleMediaNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new SimpleMediaNotificationManager_Factory(contextProvider, playerManagerProvider);
  }

  public static SimpleMediaNotificationManager newInstance(Context context,
      PlayerManager playerManager) {
    return new SimpleMediaNotificationManager(context, playerManager);
  }
}
