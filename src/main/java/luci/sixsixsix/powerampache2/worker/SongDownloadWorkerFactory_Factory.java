/*
 * Supplies SongDownloadWorkerFactory instances to Dagger by wrapping a single provider of
 * DownloadSongUseCase. create() builds this factory from that provider. get() resolves the use
 * case at call time and hands it to newInstance(), which calls the constructor directly.
 */
package luci.sixsixsix.powerampache2.worker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase;

public final class SongDownloadWorkerFactory_Factory implements Factory<SongDownloadWorkerFactory> {
  private final Provider<DownloadSongUseCase> downloadSongUseCaseProvider;

  private SongDownloadWorkerFactory_Factory(
      Provider<DownloadSongUseCase> downloadSongUseCaseProvider) {
    this.downloadSongUseCaseProvider = downloadSongUseCaseProvider;
  }

  @Override
  public SongDownloadWorkerFactory get() {
    // The provider is asked again on every get(). Each new worker factory receives whatever
    // instance the provider returns at that moment.
    return newInstance(downloadSongUseCaseProvider.get());
  }

  public static SongDownloadWorkerFactory_Factory create(
      Provider<DownloadSongUseCase> downloadSongUseCaseProvider) {
    return new SongDownloadWorkerFactory_Factory(downloadSongUseCaseProvider);
  }

  public static SongDownloadWorkerFactory newInstance(DownloadSongUseCase downloadSongUseCase) {
    return new SongDownloadWorkerFactory(downloadSongUseCase);
  }
}
