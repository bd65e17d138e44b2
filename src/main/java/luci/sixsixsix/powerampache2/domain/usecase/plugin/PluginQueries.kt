/*
 * Finds and queries the optional plugin apps. The Is*Installed use cases ask the package manager.
 * The data use cases go through queryPlugin, which runs on the IO dispatcher, builds a content uri
 * from the plugin's package name and reads one cursor row. The cursor helpers turn a missing or
 * null column into "" or 0, so the result objects hold no nulls. A missing plugin, a thrown error
 * or an empty cursor each give the caller null.
 */
package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginArtistData
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginSongData

/**
 * getPackageInfo throws NameNotFoundException for a package that is not there, so reaching the
 * next line means it is installed; other exceptions are not caught here.
 */
internal fun isPackageInstalled(context: Context, pluginPackage: String): Boolean = try {
    context.packageManager.getPackageInfo(pluginPackage, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * This and the next three classes each check one plugin package and differ only in the package
 * name.
 */
class IsLyricsPluginInstalledUseCase(private val context: Context) {
    operator fun invoke() = isPackageInstalled(context, PluginConstants.LYRICS_PLUGIN_PACKAGE)
}

class IsInfoPluginInstalled(private val context: Context) {
    operator fun invoke() = isPackageInstalled(context, PluginConstants.INFO_PLUGIN_PACKAGE)
}

class IsChromecastPluginInstalled(private val context: Context) {
    operator fun invoke() = isPackageInstalled(context, PluginConstants.CHROMECAST_PLUGIN_PACKAGE)
}

class IsAutoPluginInstalled(private val context: Context) {
    operator fun invoke() = isPackageInstalled(context, PluginConstants.AUTO_PLUGIN_PACKAGE)
}

/**
 * Queries content://<pluginPackage>.provider/<path>?<params> and reads the first row with [readRow];
 * null when the plugin is missing, fails or answers no row.
 */
private suspend fun <T> queryPlugin(
    context: Context,
    pluginPackage: String,
    path: String,
    vararg params: Pair<String, String>,
    readRow: Cursor.() -> T
): T? = withContext(Dispatchers.IO) {
    // Checked first, so a missing plugin costs no provider query.
    if (!isPackageInstalled(context, pluginPackage)) return@withContext null
    // appendQueryParameter encodes each value, so spaces or & in a song title do not break the
    // uri.
    val uri = Uri.Builder().scheme("content").authority("$pluginPackage.provider").appendPath(path)
        .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }
        .build()
    try {
        // use closes the cursor even when readRow throws. A null cursor, or an empty one where
        // moveToFirst is false, gives null.
        context.contentResolver.query(uri, null, null, null, null)?.use { if (it.moveToFirst()) it.readRow() else null }
    } catch (e: Exception) {
        L.e(e)
        null
    }
}

/**
 * null when the cursor has no such column (getColumnIndex gives -1) or the value is SQL NULL.
 */
private fun Cursor.index(column: String) = getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }

/**
 * A missing or null column reads as "", which is what the ifBlank fallbacks below rely on.
 */
private fun Cursor.string(column: String) = index(column)?.let(this::getString) ?: ""

private fun Cursor.int(column: String) = index(column)?.let(this::getInt) ?: 0

/** The lyrics plugin's lyrics of a song (column "lyrics"), null when it has none. */
class LyricsFromPluginUseCase(private val context: Context) {
    /**
     * Blank lyrics count as none, so a row with an empty lyrics column gives null, the same as no
     * row.
     */
    suspend operator fun invoke(song: Song): String? = queryPlugin(
        context, PluginConstants.LYRICS_PLUGIN_PACKAGE, "lyrics",
        "title" to song.title, "artist" to song.artist.name, "album" to song.album.name
    ) { string("lyrics") }?.takeIf { it.isNotBlank() }
}

/**
 * Asks the info plugin for a song's details by title, artist, album and mbId.
 */
class SongDataFromPluginUseCase(private val context: Context) {
    /**
     * title and artistName fall back to the song's own values when the plugin's columns are blank.
     */
    suspend operator fun invoke(song: Song): PluginSongData? = queryPlugin(
        context, PluginConstants.INFO_PLUGIN_PACKAGE, "song",
        "title" to song.title, "artist" to song.artist.name, "album" to song.album.name, "mbId" to song.mbId
    ) {
        // the columns are named as the fields
        PluginSongData(
            string("title").ifBlank { song.title }, string("artistName").ifBlank { song.artist.name },
            string("albumName"), string("description"), string("imageUrl"),
            int("listeners"), int("playCount"), string("url")
        )
    }
}

/**
 * Asks the info plugin for an artist by id and name; mbId is sent empty.
 */
class ArtistDataFromPluginUseCase(private val context: Context) {
    suspend operator fun invoke(artistId: String, artistName: String): PluginArtistData? = queryPlugin(
        context, PluginConstants.INFO_PLUGIN_PACKAGE, "artist",
        "id" to artistId, "artist" to artistName, "mbId" to ""
    ) {
        // id and artistName fall back to the arguments when their columns are blank; other missing
        // columns become "" or 0.
        PluginArtistData(
            string("id").ifBlank { artistId }, string("artistName").ifBlank { artistName },
            string("description"), string("imageUrl"), int("listeners"), int("playCount"), string("url")
        )
    }
}
