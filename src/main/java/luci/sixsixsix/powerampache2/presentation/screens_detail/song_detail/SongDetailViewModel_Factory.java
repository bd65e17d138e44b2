/*
 * Builds SongDetailViewModel instances for a Dagger dependency graph. It holds one Provider per
 * constructor dependency, and each get() call asks every provider for a value and passes the eight
 * results to the view model constructor. The constructor is private, so create() is the way to
 * obtain a factory. newInstance() lets a caller that already holds the eight dependencies build
 * the view model without providers. The argument order in get(), create() and newInstance() must
 * match the SongDetailViewModel constructor's parameter order.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail;

import dagger.internal.Factory;
import dagger.internal.Provider;

import luci.sixsixsix.powerampache2.domain.usecase.ServerInfoStateFlowUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.artists.RecommendedArtistsUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled;
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsInfoPluginInstalled;
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsLyricsPluginInstalledUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.plugin.LyricsFromPluginUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.plugin.SongDataFromPluginUseCase;
import luci.sixsixsix.powerampache2.domain.usecase.songs.SongFromIdUseCase;

public final class SongDetailViewModel_Factory implements Factory<SongDetailViewModel> {
  /**
   * Providers are stored, not resolved here. Whether the view model gets a shared or a fresh
   * dependency depends on each provider, not on this class.
   */
  private final Provider<ServerInfoStateFlowUseCase> serverInfoStateFlowUseCaseProvider;

  private final Provider<SongFromIdUseCase> songFromIdUseCaseProvider;

  private final Provider<RecommendedArtistsUseCase> recommendedArtistsUseCaseProvider;

  private final Provider<IsLyricsPluginInstalledUseCase> isLyricsPluginInstalledUseCaseProvider;

  private final Provider<LyricsFromPluginUseCase> lyricsFromPluginUseCaseProvider;

  private final Provider<IsInfoPluginInstalled> isInfoPluginInstalledProvider;

  /**
   * The field name says song info while its type is SongDataFromPluginUseCase. When reordering
   * arguments, match this provider by its type rather than its name.
   */
  private final Provider<SongDataFromPluginUseCase> getSongInfoPluginUseCaseProvider;

  private final Provider<IsChromecastPluginInstalled> isChromecastPluginInstalledProvider;

  /**
   * Stores the eight providers without null checks, so a null provider only fails later, when
   * get() dereferences it.
   */
  private SongDetailViewModel_Factory(
      Provider<ServerInfoStateFlowUseCase> serverInfoStateFlowUseCaseProvider,
      Provider<SongFromIdUseCase> songFromIdUseCaseProvider,
      Provider<RecommendedArtistsUseCase> recommendedArtistsUseCaseProvider,
      Provider<IsLyricsPluginInstalledUseCase> isLyricsPluginInstalledUseCaseProvider,
      Provider<LyricsFromPluginUseCase> lyricsFromPluginUseCaseProvider,
      Provider<IsInfoPluginInstalled> isInfoPluginInstalledProvider,
      Provider<SongDataFromPluginUseCase> getSongInfoPluginUseCaseProvider,
      Provider<IsChromecastPluginInstalled> isChromecastPluginInstalledProvider) {
    this.serverInfoStateFlowUseCaseProvider = serverInfoStateFlowUseCaseProvider;
    this.songFromIdUseCaseProvider = songFromIdUseCaseProvider;
    this.recommendedArtistsUseCaseProvider = recommendedArtistsUseCaseProvider;
    this.isLyricsPluginInstalledUseCaseProvider = isLyricsPluginInstalledUseCaseProvider;
    this.lyricsFromPluginUseCaseProvider = lyricsFromPluginUseCaseProvider;
    this.isInfoPluginInstalledProvider = isInfoPluginInstalledProvider;
    this.getSongInfoPluginUseCaseProvider = getSongInfoPluginUseCaseProvider;
    this.isChromecastPluginInstalledProvider = isChromecastPluginInstalledProvider;
  }

  @Override
  public SongDetailViewModel get() {
    // Each call resolves all eight providers again and builds a new view model, since nothing is
    // cached in this factory. The providers are called left to right in the constructor's
    // parameter order.
    return newInstance(serverInfoStateFlowUseCaseProvider.get(), songFromIdUseCaseProvider.get(), recommendedArtistsUseCaseProvider.get(), isLyricsPluginInstalledUseCaseProvider.get(), lyricsFromPluginUseCaseProvider.get(), isInfoPluginInstalledProvider.get(), getSongInfoPluginUseCaseProvider.get(), isChromecastPluginInstalledProvider.get());
  }

  /**
   * Passes the providers through unchanged to the private constructor. A change to the view
   * model's dependencies needs matching edits here, in the fields, in get() and in newInstance().
   */
  public static SongDetailViewModel_Factory create(
      Provider<ServerInfoStateFlowUseCase> serverInfoStateFlowUseCaseProvider,
      Provider<SongFromIdUseCase> songFromIdUseCaseProvider,
      Provider<RecommendedArtistsUseCase> recommendedArtistsUseCaseProvider,
      Provider<IsLyricsPluginInstalledUseCase> isLyricsPluginInstalledUseCaseProvider,
      Provider<LyricsFromPluginUseCase> lyricsFromPluginUseCaseProvider,
      Provider<IsInfoPluginInstalled> isInfoPluginInstalledProvider,
      Provider<SongDataFromPluginUseCase> getSongInfoPluginUseCaseProvider,
      Provider<IsChromecastPluginInstalled> isChromecastPluginInstalledProvider) {
    return new SongDetailViewModel_Factory(serverInfoStateFlowUseCaseProvider, songFromIdUseCaseProvider, recommendedArtistsUseCaseProvider, isLyricsPluginInstalledUseCaseProvider, lyricsFromPluginUseCaseProvider, isInfoPluginInstalledProvider, getSongInfoPluginUseCaseProvider, isChromecastPluginInstalledProvider);
  }

  /**
   * Builds the view model directly from ready dependencies. The positional argument list must stay
   * aligned with SongDetailViewModel's constructor, because each slot is matched by position.
   */
  public static SongDetailViewModel newInstance(
      ServerInfoStateFlowUseCase serverInfoStateFlowUseCase, SongFromIdUseCase songFromIdUseCase,
      RecommendedArtistsUseCase recommendedArtistsUseCase,
      IsLyricsPluginInstalledUseCase isLyricsPluginInstalledUseCase,
      LyricsFromPluginUseCase lyricsFromPluginUseCase,
      IsInfoPluginInstalled isInfoPluginInstalled, SongDataFromPluginUseCase getSongInfoPluginUseCase,
      IsChromecastPluginInstalled isChromecastPluginInstalled) {
    return new SongDetailViewModel(serverInfoStateFlowUseCase, songFromIdUseCase, recommendedArtistsUseCase, isLyricsPluginInstalledUseCase, lyricsFromPluginUseCase, isInfoPluginInstalled, getSongInfoPluginUseCase, isChromecastPluginInstalled);
  }
}
