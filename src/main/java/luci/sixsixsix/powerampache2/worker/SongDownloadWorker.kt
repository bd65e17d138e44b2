package luci.sixsixsix.powerampache2.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.google.gson.Gson
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase

private const val KEY_SONG = "song"
private val gson = Gson()

/** Downloads one song (given as JSON in the input data) through DownloadSongUseCase. */
class SongDownloadWorker(
    private val downloadSongUseCase: DownloadSongUseCase,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val song = try {
            gson.fromJson(inputData.getString(KEY_SONG), Song::class.java)
        } catch (e: Exception) {
            null
        } ?: return Result.failure()
        var failed = false
        downloadSongUseCase(song).collect { if (it is Resource.Error) failed = true }
        return if (failed) Result.failure() else Result.success()
    }

    companion object {
        /** Queues the download of [song], once per song (a download already queued is kept). */
        fun enqueue(context: Context, song: Song) {
            // Data holds at most MAX_DATA_BYTES: leave out the lyrics and comment when needed
            val json = gson.toJson(song).takeIf { it.length < Data.MAX_DATA_BYTES / 2 }
                ?: gson.toJson(song.copy(lyrics = "", comment = ""))
            WorkManager.getInstance(context).enqueueUniqueWork(
                "download_song_${song.mediaId}",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(SongDownloadWorker::class.java)
                    .setInputData(Data.Builder().putString(KEY_SONG, json).build())
                    .build()
            )
        }
    }
}

/** Gives WorkManager its SongDownloadWorkers; other workers are left to the default factory. */
class SongDownloadWorkerFactory(private val downloadSongUseCase: DownloadSongUseCase) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
        if (workerClassName == SongDownloadWorker::class.java.name) {
            SongDownloadWorker(downloadSongUseCase, appContext, workerParameters)
        } else null
}
