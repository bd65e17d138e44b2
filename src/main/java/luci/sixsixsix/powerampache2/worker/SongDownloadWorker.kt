package luci.sixsixsix.powerampache2.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.DownloadSongUseCase
import java.util.UUID

/**
 * Downloads one song (given as JSON in the input data under [KEY_SONG]) through
 * DownloadSongUseCase, reporting the progress (0..100) under [KEY_PROGRESS].
 */
class SongDownloadWorker(
    private val downloadSongUseCase: DownloadSongUseCase,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val song = songFromData(inputData)
            ?: return Result.failure(Data.Builder().putString(KEY_ERROR, "no song to download").build())
        var error: String? = null
        try {
            downloadSongUseCase(song).collect { resource ->
                when (resource) {
                    is Resource.Success -> setProgress(
                        progressData(song.mediaId, resource.data)
                    )
                    is Resource.Error -> error = resource.message ?: "cannot download ${song.title}"
                    is Resource.Loading -> {}
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.localizedMessage ?: e.toString()
        }
        return error?.let {
            Result.failure(Data.Builder().putString(KEY_SONG_ID, song.mediaId).putString(KEY_ERROR, it).build())
        } ?: Result.success(progressData(song.mediaId, 100))
    }

    companion object {
        const val KEY_SONG = "song"
        const val KEY_SONG_ID = "songId"
        const val KEY_PROGRESS = "progress"
        const val KEY_ERROR = "error"
        /** Tag of every song download. */
        const val TAG = "SongDownloadWorker"

        private val gson = Gson()

        private fun progressData(songId: String, progress: Int) =
            Data.Builder().putString(KEY_SONG_ID, songId).putInt(KEY_PROGRESS, progress).build()

        fun workName(songId: String) = "download_song_$songId"

        /** Queues the download of [song], once per song id (a download already queued is kept). */
        fun enqueue(context: Context, song: Song): UUID {
            val request = OneTimeWorkRequest.Builder(SongDownloadWorker::class.java)
                .setInputData(Data.Builder().putString(KEY_SONG, songToJson(song)).build())
                .addTag(TAG)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(workName(song.mediaId), ExistingWorkPolicy.KEEP, request)
            return request.id
        }

        /** The song as JSON, without its lyrics and comment when the whole would not fit in Data. */
        fun songToJson(song: Song): String {
            val json = gson.toJson(song)
            return if (json.length < Data.MAX_DATA_BYTES / 2) json
            else gson.toJson(song.copy(lyrics = "", comment = ""))
        }

        fun songFromData(data: Data): Song? = try {
            data.getString(KEY_SONG)?.let { gson.fromJson(it, Song::class.java) }
        } catch (e: Exception) {
            null
        }
    }
}
