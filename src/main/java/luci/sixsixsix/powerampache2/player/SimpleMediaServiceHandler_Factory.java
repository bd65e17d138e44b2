/*
 * Builds SimpleMediaServiceHandler instances from four providers: the player manager, the playlist
 * manager, the error handler and a Context. create stores the providers, then get resolves each of
 * them and delegates to newInstance for the constructor call.
 */
package luci.sixsixsix.powerampache2.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler;

public final class SimpleMediaServiceHandler_Factory implements Factory<SimpleMediaServiceHandler> {
  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<MusicPlaylistManager> playlistManagerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Context comes last here, while the other factories in this package take it first; get and
   * newInstance follow this field order.
   */
  private final Provider<Context> contextProvider;

  private SimpleMediaServiceHandler_Factory(Provider<PlayerManager> playerManagerProvider,
      Provider<MusicPlaylistManager> playlistManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Context> contextProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.playlistManagerProvider = playlistManagerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SimpleMediaServiceHandler get() {
    return newInstance(playerManagerProvider.get(), playlistManagerProvider.get(), errorHandlerProvider.get(), contextProvider.get());
  }

  public static SimpleMediaServiceHandler_Factory create(
      Provider<PlayerManager> playerManagerProvider,
      Provider<MusicPlaylistManager> playlistManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Context> contextProvider) {
    return new SimpleMediaServiceHandler_Factory(playerManagerProvider, playlistManagerProvider, errorHandlerProvider, contextProvider);
  }

  public static SimpleMediaServiceHandler newInstance(PlayerManager playerManager,
      MusicPlaylistManager playlistManager, ErrorHandler errorHandler, Context context) {
    // Parameter order must match the SimpleMediaServiceHandler constructor; the four types are
    // distinct, so a mismatch fails to compile instead of silently swapping values.
    return new SimpleMediaServiceHandler(playerManager, playlistManager, errorHandler, context);
  }
}
