package luci.sixsixsix.powerampache2.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase

/** Gives WorkManager its SongDownloadWorkers with their use case; other workers are left to the default. */
class SongDownloadWorkerFactory(private val downloadSongUseCase: DownloadSongUseCase) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        SongDownloadWorker::class.java.name ->
            SongDownloadWorker_Factory.newInstance(downloadSongUseCase, appContext, workerParameters)
        else -> null
    }
}
