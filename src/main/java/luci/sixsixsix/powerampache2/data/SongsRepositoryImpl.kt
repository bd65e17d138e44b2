package luci.sixsixsix.powerampache2.data

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.CREDENTIALS_PRIMARY_KEY
import luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity
import luci.sixsixsix.powerampache2.data.local.entities.toDownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.local.entities.toSongEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.SongDto
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toSong
import luci.sixsixsix.powerampache2.data.remote.fileBodyOrThrow
import luci.sixsixsix.powerampache2.data.remote.serverFileName
import luci.sixsixsix.powerampache2.data.remote.songFileUrl
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@OptIn(ExperimentalCoroutinesApi::class)
class SongsRepositoryImpl(
    private val context: Context,
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), SongsRepository {

    override suspend fun getSongs(fetchRemote: Boolean, query: String, offset: Int): Flow<Resource<List<Song>>> =
        cacheThenNetwork("getSongs", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                if (isOffline()) {
                    dao.searchDownloadedSongs(query, multiUserId).map { it.toSong() }
                } else {
                    dao.searchSongs(query, multiUserId).map { it.toSong() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                if (query.isBlank()) {
                    remote.api.songs(remote.auth, offset = offset, limit = PAGE_SIZE)
                } else {
                    remote.api.searchSongs(remote.auth, query, offset = offset, limit = PAGE_SIZE)
                }.throwIfError().songs.store(remote.multiUserId)
            }
        )

    override suspend fun getSongsFromAlbum(albumId: String, fetchRemote: Boolean): Flow<Resource<List<Song>>> =
        cacheThenNetwork("getSongsFromAlbum", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                if (isOffline()) {
                    dao.getDownloadedSongsFromAlbum(albumId, multiUserId).map { it.toSong() }
                } else {
                    dao.getSongsFromAlbum(albumId, multiUserId).map { it.toSong() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.albumSongs(remote.auth, albumId).throwIfError().songs.store(remote.multiUserId)
            }
        )

    override suspend fun getSongsFromArtist(artistId: String, fetchRemote: Boolean): Flow<Resource<List<Song>>> =
        cacheThenNetwork("getSongsFromArtist", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                if (isOffline()) {
                    dao.getDownloadedSongsFromArtist(artistId, multiUserId).map { it.toSong() }
                } else {
                    dao.getSongsFromArtist(artistId, multiUserId).map { it.toSong() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.artistSongs(remote.auth, artistId).throwIfError().songs.store(remote.multiUserId)
            }
        )

    override suspend fun getSongFromId(songId: String, fetchRemote: Boolean): Flow<Resource<Song>> =
        cacheThenNetwork("getSongFromId", fetchRemote,
            fromDb = { multiUserId ->
                dao.getSong(songId, multiUserId)?.toSong() ?: dao.getDownloadedSong(songId, multiUserId)?.toSong()
            },
            fromNetwork = { remote ->
                listOf(remote.api.song(remote.auth, songId).throwIfError()).store(remote.multiUserId).first()
            }
        )

    /** The play history (HistoryEntity), most recent first; offline only the downloaded songs. */
    override suspend fun getRecentSongs(): Flow<Resource<List<Song>>> =
        cacheThenNetwork("getRecentSongs", fetchRemote = false, empty = emptyList(),
            fromDb = { multiUserId ->
                val recent = dao.getRecentSongs(multiUserId, HISTORY_SIZE).map { it.toSong() }
                if (isOffline()) {
                    val downloaded = dao.getDownloadedSongs(multiUserId).associateBy { it.mediaId }
                    recent.mapNotNull { downloaded[it.mediaId]?.toSong() }
                } else {
                    recent
                }.ifEmpty { null }
            },
            fromNetwork = { emptyList() }
        )

    override suspend fun likeSong(id: String, like: Boolean): Flow<Resource<Any>> =
        remoteAction("likeSong") { remote ->
            val flag = if (like) 1 else 0
            remote.api.flag(remote.auth, type = "song", id = id, flag = flag).throwIfError()
            dao.updateSongFlag(id, flag, remote.multiUserId)
            dao.updateDownloadedSongFlag(id, like, remote.multiUserId)
            like
        }

    override suspend fun rateSong(songId: String, rate: Int): Flow<Resource<Any>> =
        remoteAction("rateSong") { remote ->
            remote.api.rate(remote.auth, type = "song", id = songId, rating = rate).throwIfError()
            dao.updateSongRating(songId, rate.toFloat(), remote.multiUserId)
            rate
        }

    /**
     * The downloaded file's uri, else the stream url at the chosen quality: the original file
     * (format=raw) at the highest quality, mp3 at most that bitrate below it.
     */
    override suspend fun getSongUri(song: Song): String {
        dao.getDownloadedSong(song.mediaId, multiUserId())?.let { return it.songUri }
        return try {
            val remote = remote()
            val quality = localSettings().streamingQuality
            songFileUrl(
                serverUrl = remote.serverUrl,
                auth = remote.auth,
                songId = song.mediaId,
                action = "stream",
                format = if (quality == StreamingQuality.VERY_HIGH) "raw" else "mp3",
                bitrate = quality.bitrate
            )
        } catch (e: Exception) {
            errorHandler.logError("getSongUri ${song.mediaId}: ${e.localizedMessage}")
            song.songUrl
        }
    }

    override suspend fun addToHistory(song: Song): Boolean {
        val multiUserId = multiUserId()
        // the history query joins the cached songs
        if (dao.getSong(song.mediaId, multiUserId) == null) dao.insertSongs(listOf(song.toSongEntity(multiUserId)))
        val playCount = dao.getHistoryItem(song.mediaId, multiUserId)?.playCount ?: 0
        dao.insertHistory(
            HistoryEntity(
                mediaId = song.mediaId,
                playCount = playCount + 1,
                lastPlayed = System.currentTimeMillis(),
                multiUserId = multiUserId,
                id = "${song.mediaId}-$multiUserId"
            )
        )
        if (isOffline()) return false
        return try {
            withRemote { remote -> remote.api.recordPlay(remote.auth, song.mediaId, remote.username).throwIfError() }
            true
        } catch (e: Exception) {
            errorHandler.logError("addToHistory ${song.mediaId}: ${e.localizedMessage}")
            false
        }
    }

    override val offlineSongsFlow: Flow<List<Song>> =
        dao.credentialsLiveData(CREDENTIALS_PRIMARY_KEY).flatMapLatest { credentials ->
            dao.downloadedSongsFlow(credentials?.multiUserId ?: "").map { songs -> songs.map { it.toSong() } }
        }

    override suspend fun getDownloadedSongs(): List<Song> =
        dao.getDownloadedSongs(multiUserId()).map { it.toSong() }

    override suspend fun isSongAvailableOffline(song: Song): Boolean =
        dao.getDownloadedSong(song.mediaId, multiUserId()) != null

    override suspend fun downloadSong(song: Song): Flow<Resource<Int>> = flow {
        emit(Resource.Loading(true))
        val (remote, response, body) = withRemote { remote ->
            val response = remote.api.download(songFileUrl(remote.serverUrl, remote.auth, song.mediaId, "download"))
            Triple(remote, response, response.fileBodyOrThrow())
        }
        val extension = (response.serverFileName() ?: song.filename).substringAfterLast('.', "")
            .takeIf { it.isNotBlank() && it.length <= 5 } ?: "mp3"
        val fileName = safeName("${song.mediaId}-${song.title}.$extension")
        val folder = "${safeName(song.artist.name.ifBlank { "unknown" })}/${safeName(song.album.name.ifBlank { "unknown" })}"
        val target = openTarget(localSettings(), folder, fileName)
        val total = body.contentLength()
        var lastPercent = -1
        body.byteStream().use { input ->
            target.output.use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var copied = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    copied += read
                    if (total > 0) {
                        val percent = (copied * 100 / total).toInt()
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent
                            emit(Resource.Success(percent))
                        }
                    }
                }
            }
        }
        dao.addDownloadedSong(
            song.toDownloadedSongEntity(
                songUri = target.uri.toString(),
                owner = remote.username,
                multiUserId = remote.multiUserId,
                relativePath = target.relativePath
            )
        )
        emit(Resource.Success(100))
        emit(Resource.Loading(false))
    }.catch { errorHandler("downloadSong", it, this) }.flowOn(Dispatchers.IO)

    override suspend fun deleteDownloadedSong(song: Song): Flow<Resource<Any>> = flow {
        emit(Resource.Loading(true))
        val multiUserId = multiUserId()
        dao.getDownloadedSong(song.mediaId, multiUserId)?.let { deleteFile(it.songUri) }
        dao.deleteDownloadedSong(song.mediaId, multiUserId)
        emit(Resource.Success<Any>(song.mediaId))
        emit(Resource.Loading(false))
    }.catch { errorHandler("deleteDownloadedSong", it, this) }.flowOn(Dispatchers.IO)

    override suspend fun deleteAllDownloadedSongs(): Flow<Resource<Any>> = flow {
        emit(Resource.Loading(true))
        val multiUserId = multiUserId()
        val songs = dao.getDownloadedSongs(multiUserId)
        songs.forEach { deleteFile(it.songUri) }
        dao.deleteAllDownloadedSongs(multiUserId)
        emit(Resource.Success<Any>(songs.size))
        emit(Resource.Loading(false))
    }.catch { errorHandler("deleteAllDownloadedSongs", it, this) }.flowOn(Dispatchers.IO)

    private suspend fun List<SongDto>?.store(multiUserId: String): List<Song> =
        orEmpty().map { it.toSong() }.also { songs ->
            dao.insertSongs(songs.map { it.toSongEntity(multiUserId) })
        }

    private class Target(val output: OutputStream, val uri: Uri, val relativePath: String)

    /**
     * A new file for a download: in the custom folder when one is chosen (as a plain file when the
     * folder is a path on the device, else as a document of the chosen tree), else on the SD card
     * when chosen and present, else in the app's files.
     */
    private fun openTarget(settings: LocalSettings, folder: String, fileName: String): Target {
        val customUri = settings.downloadRootUri.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
        val root = when {
            customUri != null -> customFolder(customUri)
            settings.isDownloadsSdCard -> context.getExternalFilesDirs(null).filterNotNull()
                .let { dirs -> dirs.getOrNull(1) ?: dirs.firstOrNull() }
                ?.let { File(it, SONGS_FOLDER) }
            else -> null
        } ?: if (customUri == null) File(context.filesDir, SONGS_FOLDER) else null
        if (root != null) {
            val file = File(root, "$folder/$fileName")
            file.parentFile?.mkdirs()
            return Target(FileOutputStream(file), Uri.fromFile(file), "$folder/$fileName")
        }
        val treeUri = customUri ?: throw IOException("No download folder")
        val parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        val document = DocumentsContract.createDocument(context.contentResolver, parent, "application/octet-stream", fileName)
            ?: throw IOException("Cannot create $fileName in the download folder")
        val output = context.contentResolver.openOutputStream(document)
            ?: throw IOException("Cannot write $fileName in the download folder")
        return Target(output, document, fileName)
    }

    /** The plain folder a chosen folder uri stands for (a file uri, or a tree of a storage volume), if writable. */
    private fun customFolder(uri: Uri): File? = when (uri.scheme) {
        "file" -> uri.path?.let { File(it) }
        "content" -> runCatching { DocumentsContract.getTreeDocumentId(uri) }.getOrNull()
            ?.split(":", limit = 2)?.takeIf { it.size == 2 }
            ?.let { (volume, path) ->
                val base = if (volume.equals("primary", ignoreCase = true)) {
                    Environment.getExternalStorageDirectory()
                } else {
                    File("/storage/$volume")
                }
                File(base, path)
            }
        else -> null
    }?.takeIf { (it.isDirectory || it.mkdirs()) && it.canWrite() }

    private fun deleteFile(songUri: String) {
        val uri = Uri.parse(songUri)
        when (uri.scheme) {
            "file" -> uri.path?.let { File(it).delete() }
            "content" -> runCatching { DocumentsContract.deleteDocument(context.contentResolver, uri) }
                .onFailure { errorHandler.logError("cannot delete $songUri: ${it.localizedMessage}") }
        }
    }

    private fun safeName(name: String) = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim()

    companion object {
        private const val SONGS_FOLDER = "songs"
        private const val HISTORY_SIZE = 200
    }
}
