/*
 * Builds MusicController objects for the Dagger graph by holding one provider per constructor
 * dependency and resolving them only when an instance is requested. The constructor is private, so
 * a factory can only be obtained through the static create method. get then asks each of the nine
 * providers for a value and hands the results to newInstance, which calls the MusicController
 * constructor directly. The factory shares no state between calls apart from the providers, so
 * whether two controllers see the same dependency objects is decided by those providers.
 */
package luci.sixsixsix.powerampache2.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.CoroutineScope;

import luci.sixsixsix.powerampache2.domain.SleepTimerEventBus;
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler;
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow;
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd;

public final class MusicController_Factory implements Factory<MusicController> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies a WeakReference to a Context alongside the strong Context above; both are forwarded
   * unchanged, each from its own binding.
   */
  private final Provider<WeakReference<Context>> weakContextProvider;

  private final Provider<SleepTimerEventBus> sleepTimerEventBusProvider;

  private final Provider<SleepTimerWaitSongEnd> sleepTimerWaitSongEndProvider;

  private final Provider<SleepTimerEndTimestampFlow> sleepTimerEndTimestampFlowProvider;

  private final Provider<SleepTimerResetUseCase> sleepTimerResetUseCaseProvider;

  private final Provider<CoroutineScope> applicationCoroutineScopeProvider;

  private final Provider<MusicPlaylistManager> playlistManagerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Only stores the providers and invokes none of them, so building the factory never creates a
   * dependency.
   */
  private MusicController_Factory(Provider<Context> contextProvider,
      Provider<WeakReference<Context>> weakContextProvider,
      Provider<SleepTimerEventBus> sleepTimerEventBusProvider,
      Provider<SleepTimerWaitSongEnd> sleepTimerWaitSongEndProvider,
      Provider<SleepTimerEndTimestampFlow> sleepTimerEndTimestampFlowProvider,
      Provider<SleepTimerResetUseCase> sleepTimerResetUseCaseProvider,
      Provider<CoroutineScope> applicationCoroutineScopeProvider,
      Provider<MusicPlaylistManager> playlistManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.contextProvider = contextProvider;
    this.weakContextProvider = weakContextProvider;
    this.sleepTimerEventBusProvider = sleepTimerEventBusProvider;
    this.sleepTimerWaitSongEndProvider = sleepTimerWaitSongEndProvider;
    this.sleepTimerEndTimestampFlowProvider = sleepTimerEndTimestampFlowProvider;
    this.sleepTimerResetUseCaseProvider = sleepTimerResetUseCaseProvider;
    this.applicationCoroutineScopeProvider = applicationCoroutineScopeProvider;
    this.playlistManagerProvider = playlistManagerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public MusicController get() {
    // Resolves the providers left to right in constructor order on every call, so each call yields
    // a new MusicController; if any provider throws, the exception propagates and no controller is
    // built.
    return newInstance(contextProvider.get(), weakContextProvider.get(), sleepTimerEventBusProvider.get(), sleepTimerWaitSongEndProvider.get(), sleepTimerEndTimestampFlowProvider.get(), sleepTimerResetUseCaseProvider.get(), applicationCoroutineScopeProvider.get(), playlistManagerProvider.get(), errorHandlerProvider.get());
  }

  public static MusicController_Factory create(Provider<Context> contextProvider,
      Provider<WeakReference<Context>> weakContextProvider,
      Provider<SleepTimerEventBus> sleepTimerEventBusProvider,
      Provider<SleepTimerWaitSongEnd> sleepTimerWaitSongEndProvider,
      Provider<SleepTimerEndTimestampFlow> sleepTimerEndTimestampFlowProvider,
      Provider<SleepTimerResetUseCase> sleepTimerResetUseCaseProvider,
      Provider<CoroutineScope> applicationCoroutineScopeProvider,
      Provider<MusicPlaylistManager> playlistManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new MusicController_Factory(contextProvider, weakContextProvider, sleepTimerEventBusProvider, sleepTimerWaitSongEndProvider, sleepTimerEndTimestampFlowProvider, sleepTimerResetUseCaseProvider, applicationCoroutineScopeProvider, playlistManagerProvider, errorHandlerProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding its own instances can skip the
   * providers; the parameter order must stay in step with the MusicController constructor and with
   * the call in get.
   */
  public static MusicController newInstance(Context context,
      WeakReference<Context> weakContext, SleepTimerEventBus sleepTimerEventBus,
      SleepTimerWaitSongEnd sleepTimerWaitSongEnd,
      SleepTimerEndTimestampFlow sleepTimerEndTimestampFlow,
      SleepTimerResetUseCase sleepTimerResetUseCase,
      CoroutineScope applicationCoroutineScope, MusicPlaylistManager playlistManager,
      ErrorHandler errorHandler) {
    return new MusicController(context, weakContext, sleepTimerEventBus, sleepTimerWaitSongEnd, sleepTimerEndTimestampFlow, sleepTimerResetUseCase, applicationCoroutineScope, playlistManager, errorHandler);
  }
}
