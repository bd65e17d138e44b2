/*
 * Builds SongDownloadWorker objects by combining an injected DownloadSongUseCase with the Context
 * and WorkerParameters the caller supplies at creation time. It does not implement Dagger's
 * Factory, because its get() takes two runtime arguments and Factory.get() takes none.
 */
package luci.sixsixsix.powerampache2.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase;

public final class SongDownloadWorker_Factory {
  private final Provider<DownloadSongUseCase> downloadSongUseCaseProvider;

  private SongDownloadWorker_Factory(Provider<DownloadSongUseCase> downloadSongUseCaseProvider) {
    this.downloadSongUseCaseProvider = downloadSongUseCaseProvider;
  }

  /**
   * The context and params are passed straight through. Only the use case comes from the stored
   * provider, which is resolved on every call.
   */
  public SongDownloadWorker get(Context context, WorkerParameters params) {
    return newInstance(downloadSongUseCaseProvider.get(), context, params);
  }

  public static SongDownloadWorker_Factory create(
      Provider<DownloadSongUseCase> downloadSongUseCaseProvider) {
    return new SongDownloadWorker_Factory(downloadSongUseCaseProvider);
  }

  public static SongDownloadWorker newInstance(DownloadSongUseCase downloadSongUseCase,
      Context context, WorkerParameters params) {
    return new SongDownloadWorker(downloadSongUseCase, context, params);
  }
}
