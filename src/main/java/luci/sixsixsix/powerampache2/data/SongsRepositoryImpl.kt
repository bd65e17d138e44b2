/*
 * Serves song lists, single songs, playback urls, play history and downloads. Lists use
 * cacheThenNetwork, with downloaded songs standing in for the cache in offline mode. Playback
 * prefers a downloaded file and otherwise builds a stream url from the current session. A download
 * fetches the file, writes it where the settings point, reports progress through the action flow
 * and then records the song; a delete removes the file before the row.
 */
package luci.sixsixsix.powerampache2.data

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.HistoryEntity
import luci.sixsixsix.powerampache2.data.local.entities.toDownloadedSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.local.entities.toSongEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetwork
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.SuccessResponse
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toSong
import luci.sixsixsix.powerampache2.data.remote.normaliseServerUrl
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class SongsRepositoryImpl(
    private val context: Context,
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), SongsRepository {

    /**
     * A blank query pages through all songs, otherwise the server search is used; either way the
     * page is stored under the user's id.
     */
    override suspend fun getSongs(fetchRemote: Boolean, query: String, offset: Int) =
        cacheThenNetwork("getSongs", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                cachedSongs({ dao.searchDownloadedSongs(query, multiUserId) }) { dao.searchSongs(query, multiUserId) }
            },
            fromNetwork = { remote ->
                if (query.isBlank()) {
                    remote.api.songs(remote.auth, offset, PAGE_SIZE)
                } else {
                    remote.api.searchSongs(remote.auth, query, offset, PAGE_SIZE)
                }.store(remote.multiUserId)
            }
        )

    override suspend fun getSongsFromAlbum(albumId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getSongsFromAlbum", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                cachedSongs({ dao.getDownloadedSongsFromAlbum(albumId, multiUserId) }) {
                    dao.getSongsFromAlbum(albumId, multiUserId)
                }
            },
            fromNetwork = { remote -> remote.api.albumSongs(remote.auth, albumId).store(remote.multiUserId) }
        )

    /**
     * The cached song is tried before the downloaded one. No empty value is given, so with nothing
     * cached and no fetch only the loading states are emitted.
     */
    override suspend fun getSongFromId(songId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getSongFromId", fetchRemote,
            fromDb = { multiUserId ->
                dao.getSong(songId, multiUserId)?.toSong() ?: dao.getDownloadedSong(songId, multiUserId)?.toSong()
            },
            fromNetwork = { remote ->
                remote.api.song(remote.auth, songId).throwIfError().toSong().also {
                    dao.insertSongs(listOf(it.toSongEntity(remote.multiUserId)))
                }
            }
        )

    override suspend fun likeSong(id: String, like: Boolean) = flagAction("song", id, like) { flag, multiUserId ->
        dao.updateSongFlag(id, flag, multiUserId)
        // Song rows take the 0 or 1 flag and downloaded rows the boolean; both are updated so that
        // either list shows the change.
        dao.updateDownloadedSongFlag(id, like, multiUserId)
    }

    /**
     * The downloaded file's uri, else the stream url: the original file at the highest quality, else mp3.
     * Offline, a song that is not downloaded has nothing to play.
     */
    override suspend fun getSongUri(song: Song): String {
        // A downloaded file is used even online, so playback needs no network.
        dao.getDownloadedSong(song.mediaId, multiUserId())?.let { return it.songUri }
        // An empty string means there is nothing to play.
        if (isOffline()) return ""
        return runCatching {
            val quality = localSettings().streamingQuality
            // Only VERY_HIGH asks for raw; every other quality streams mp3. The chosen quality's
            // bitrate is sent in both cases.
            songFileUrl(remote(), song.mediaId, "stream", if (quality == StreamingQuality.VERY_HIGH) "raw" else "mp3", quality.bitrate)
        }.getOrElse {
            errorHandler.logError("getSongUri ${song.mediaId}: ${it.localizedMessage}")
            // On any failure, such as no login, the song's own url is used instead.
            song.songUrl
        }
    }

    override suspend fun addToHistory(song: Song): Boolean {
        val multiUserId = multiUserId()
        // the history query joins the cached songs
        if (dao.getSong(song.mediaId, multiUserId) == null) dao.insertSongs(listOf(song.toSongEntity(multiUserId)))
        // A first play starts from 0, so the stored count becomes 1.
        val playCount = dao.getHistoryItem(song.mediaId, multiUserId)?.playCount ?: 0
        // The last field combines song and user: song 42 of user id u gives "42-u".
        dao.insertHistory(
            HistoryEntity(song.mediaId, playCount + 1, System.currentTimeMillis(), multiUserId, "${song.mediaId}-$multiUserId")
        )
        // Offline, the play is recorded only locally, and false says the server was not told.
        if (isOffline()) return false
        return runCatching {
            // A failure is logged, not thrown; the result is true only when the server recorded
            // the play.
            withRemote { remote -> remote.api.recordPlay(remote.auth, song.mediaId, remote.username).throwIfError() }
        }.onFailure { errorHandler.logError("addToHistory ${song.mediaId}: ${it.localizedMessage}") }.isSuccess
    }

    /**
     * Switches to the new user's downloads at each login.
     */
    override val offlineSongsFlow = perUser { credentials ->
        dao.downloadedSongsFlow(credentials?.multiUserId ?: "").map { songs -> songs.map { it.toSong() } }
    }

    override suspend fun isSongAvailableOffline(song: Song) = dao.getDownloadedSong(song.mediaId, multiUserId()) != null

    /**
     * The request and its body check run inside withRemote, so an expired-session answer is
     * retried with a new session, and the Remote used is kept to record the download under its
     * user. All database, network and file work runs on the IO dispatcher.
     */
    override suspend fun downloadSong(song: Song) = actionFlow<Int>("downloadSong") {
        val (remote, response, body) = withRemote { remote ->
            val response = remote.api.download(songFileUrl(remote, song.mediaId, "download"))
            Triple(remote, response, response.fileBodyOrThrow())
        }
        // The file name from Content-Disposition, with or without quotes: filename="a.flac" gives
        // a.flac.
        val serverFileName = response.headers()["Content-Disposition"]
            ?.let { Regex("filename=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
        // The extension comes from the server's name, else the song's filename. An empty one, or
        // one longer than five characters, becomes mp3, so track.flac gives flac and a name with
        // no dot gives mp3.
        val extension = (serverFileName ?: song.filename).substringAfterLast('.', "")
            .takeIf { it.isNotBlank() && it.length <= 5 } ?: "mp3"
        // The media id prefix keeps songs with the same title from overwriting each other.
        val fileName = safeName("${song.mediaId}-${song.title}.$extension")
        val folder = "${safeName(song.artist.name.ifBlank { "unknown" })}/${safeName(song.album.name.ifBlank { "unknown" })}"
        // The target can turn out to be a document at the top of a tree, in which case the folder
        // is not used.
        val target = openTarget(folder, fileName)
        // Not positive when the server sends no usable length, which turns progress off.
        val total = body.contentLength()
        var copied = 0L
        var lastPercent = -1
        body.byteStream().use { input ->
            target.output.use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read: Int
                while (input.read(buffer).also { read = it } >= 0) {
                    output.write(buffer, 0, read)
                    copied += read
                    // An integer percent: for a total of 200000 bytes and 8192 copied, this is 4.
                    val percent = if (total > 0) (copied * 100 / total).toInt() else -1
                    // Only rising values from 0 to 99 are emitted, each at most once. 100 comes
                    // from the block's result, and an unknown length emits no progress at all.
                    if (percent in lastPercent + 1..99) {
                        lastPercent = percent
                        emit(Resource.Success(percent))
                    }
                }
            }
        }
        // Recorded only after the copy completes, so a failed download leaves no row.
        dao.addDownloadedSong(
            song.toDownloadedSongEntity(target.uri.toString(), remote.username, remote.multiUserId, target.relativePath)
        )
        // The final Success value.
        100
    }.flowOn(Dispatchers.IO)

    override suspend fun deleteDownloadedSong(song: Song) = actionFlow<Any>("deleteDownloadedSong") {
        val multiUserId = multiUserId()
        // The file goes first, while its uri can still be read from the row; a song with no row
        // only gets the row delete.
        dao.getDownloadedSong(song.mediaId, multiUserId)?.let { deleteFile(it.songUri) }
        dao.deleteDownloadedSong(song.mediaId, multiUserId)
        song.mediaId
    }.flowOn(Dispatchers.IO)

    override suspend fun deleteAllDownloadedSongs() = actionFlow<Any>("deleteAllDownloadedSongs") {
        val multiUserId = multiUserId()
        val songs = dao.getDownloadedSongs(multiUserId)
        songs.forEach { deleteFile(it.songUri) }
        dao.deleteAllDownloadedSongs(multiUserId)
        // The number of downloads removed.
        songs.size
    }.flowOn(Dispatchers.IO)

    /** The url of a song's file: `download` (the original) or `stream` ([format] at most [bitrate] kbps). */
    private fun songFileUrl(remote: Remote, songId: String, action: String, format: String = "raw", bitrate: Int? = null) =
        "${normaliseServerUrl(remote.serverUrl)}${MainNetwork.API_PATH}".toHttpUrl().newBuilder()
            .addQueryParameter("action", action)
            .addQueryParameter("auth", remote.auth)
            .addQueryParameter("type", "song")
            .addQueryParameter("id", songId)
            .addQueryParameter("format", format)
            .apply { bitrate?.let { addQueryParameter("bitrate", it.toString()) } }
            .build()
            .toString()

    /** An Ampache error (JSON) or an HTTP failure is thrown. */
    private fun Response<ResponseBody>.fileBodyOrThrow(): ResponseBody {
        val body = body()
        // A successful body that is not JSON is the file itself; a JSON body means the server
        // answered with an error instead.
        if (isSuccessful && body != null && body.contentType()?.subtype?.contains("json", true) != true) return body
        // The JSON is parsed as an Ampache answer so that throwIfError can raise the server's own
        // error for withRemote to see; parse failures are ignored.
        runCatching { Gson().fromJson((body ?: errorBody())?.string(), SuccessResponse::class.java) }.getOrNull()?.throwIfError()
        // Reached when the JSON held no error or could not be read, so the HTTP status is
        // reported.
        throw HttpException(this)
    }

    /**
     * The stream to write, the uri stored as the song's file, and the relative path recorded with
     * it.
     */
    private class Target(val output: OutputStream, val uri: Uri, val relativePath: String)

    /** In the custom folder (a file, else a document of its tree), else on the SD card when chosen, else in app files. */
    private suspend fun openTarget(folder: String, fileName: String): Target {
        /**
         * With no custom root, the app's external files dirs are used only when SD card downloads
         * are on: the second dir when present, else the first, else internal files. Everything
         * goes under "songs".
         */
        val settings = localSettings()
        /**
         * A custom root that resolves to a writable directory is written as plain files. Otherwise
         * the function returns at once with a document created at the top of the tree, without
         * artist and album folders.
         */
        val root = settings.downloadRootUri.ifBlank { null }?.let { Uri.parse(it) }
            ?.let { customFolder(it) ?: return documentTarget(it, fileName) }
            ?: File(
                context.getExternalFilesDirs(null).filterNotNull().takeIf { settings.isDownloadsSdCard }
                    ?.let { it.getOrNull(1) ?: it.firstOrNull() } ?: context.filesDir,
                "songs"
            )
        val file = File(root, "$folder/$fileName")
        /**
         * Creates the artist and album folders; an existing folder is fine.
         */
        file.parentFile?.mkdirs()
        /**
         * The relative path is artist/album/file, without the root.
         */
        return Target(FileOutputStream(file), Uri.fromFile(file), "$folder/$fileName")
    }

    private fun documentTarget(treeUri: Uri, fileName: String): Target {
        val resolver = context.contentResolver
        // The tree's own root document is the parent, so the file lands at the top of the chosen
        // folder.
        val parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        // A failed create or a failed open throws IOException, which the action flow reports as an
        // error.
        val document = DocumentsContract.createDocument(resolver, parent, "application/octet-stream", fileName)
            ?: throw IOException("Cannot create $fileName in the download folder")
        val output = resolver.openOutputStream(document) ?: throw IOException("Cannot write $fileName in the download folder")
        // Here the relative path is just the file name.
        return Target(output, document, fileName)
    }

    /**
     * Resolves a chosen folder to a plain directory. A file uri maps by its path. A content tree
     * maps by its id "volume:path": "primary:Music" gives Music on the primary external storage,
     * and any other volume gives that path under /storage. The result must exist or be creatable,
     * and must be writable; otherwise it is null.
     */
    private fun customFolder(uri: Uri) = when (uri.scheme) {
        "file" -> uri.path?.let { File(it) }
        "content" -> runCatching { DocumentsContract.getTreeDocumentId(uri) }.getOrNull()
            ?.split(":", limit = 2)?.takeIf { it.size == 2 }
            ?.let { (volume, path) ->
                File(if (volume.equals("primary", true)) Environment.getExternalStorageDirectory() else File("/storage/$volume"), path)
            }
        else -> null
    }?.takeIf { (it.isDirectory || it.mkdirs()) && it.canWrite() }

    private fun deleteFile(songUri: String) {
        val uri = Uri.parse(songUri)
        // File uris are deleted directly and content uris through the documents provider, whose
        // failures are logged; any other scheme is left alone.
        when (uri.scheme) {
            "file" -> uri.path?.let { File(it).delete() }
            "content" -> runCatching { DocumentsContract.deleteDocument(context.contentResolver, uri) }
                .onFailure { errorHandler.logError("cannot delete $songUri: ${it.localizedMessage}") }
        }
    }

    /**
     * Replaces slashes, backslashes, the characters : * ? " < > | and control characters with
     * underscores, then trims, so "AC/DC: Live" becomes "AC_DC_ Live".
     */
    private fun safeName(name: String) = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim()
}
