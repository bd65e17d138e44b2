/*
 * Produces PlayerManager instances from five providers: the Android Context, the media3
 * AudioAttributes, the shared preferences manager, a DefaultDataSource.Factory and a SimpleCache.
 * create only stores the providers; get then resolves all five and passes them to newInstance,
 * which calls the PlayerManager constructor.
 */
package luci.sixsixsix.powerampache2.player;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager;

public final class PlayerManager_Factory implements Factory<PlayerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AudioAttributes> audioAttributesProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Holds the nested media3 DefaultDataSource.Factory type, which builds data sources and is
   * separate from the Dagger Factory interface this class implements.
   */
  private final Provider<DefaultDataSource.Factory> dataSourceFactoryProvider;

  private final Provider<SimpleCache> cacheProvider;

  private PlayerManager_Factory(Provider<Context> contextProvider,
      Provider<AudioAttributes> audioAttributesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DefaultDataSource.Factory> dataSourceFactoryProvider,
      Provider<SimpleCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.audioAttributesProvider = audioAttributesProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PlayerManager get() {
    // Every call resolves the five providers in constructor order and constructs a fresh
    // PlayerManager, so this factory never reuses an instance itself.
    return newInstance(contextProvider.get(), audioAttributesProvider.get(), sharedPreferencesManagerProvider.get(), dataSourceFactoryProvider.get(), cacheProvider.get());
  }

  public static PlayerManager_Factory create(Provider<Context> contextProvider,
      Provider<AudioAttributes> audioAttributesProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<DefaultDataSource.Factory> dataSourceFactoryProvider,
      Provider<SimpleCache> cacheProvider) {
    return new PlayerManager_Factory(contextProvider, audioAttributesProvider, sharedPreferencesManagerProvider, dataSourceFactoryProvider, cacheProvider);
  }

  /**
   * Parameter order mirrors the PlayerManager constructor and the argument list in get, so the two
   * must change together.
   */
  public static PlayerManager newInstance(Context context, AudioAttributes audioAttributes,
      SharedPreferencesManager sharedPreferencesManager,
      DefaultDataSource.Factory dataSourceFactory, SimpleCache cache) {
    return new PlayerManager(context, audioAttributes, sharedPreferencesManager, dataSourceFactory, cache);
  }
}
