package luci.sixsixsix.powerampache2.domain.usecase.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.domain.common.PluginConstants

/*
 * How the app finds and asks its plugins (see PluginConstants for the paths and columns):
 * a plugin is installed when the package manager knows its package; the lyrics and info plugins
 * answer a query on their ContentProvider, "content://<package>.provider/<path>?<params>",
 * with a cursor of one row (no row, or no cursor, means no answer).
 */

/** True when the package manager knows [pluginPackage]. */
internal fun isPackageInstalled(context: Context, pluginPackage: String): Boolean = try {
    context.packageManager.getPackageInfo(pluginPackage, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

internal fun pluginUri(pluginPackage: String, path: String, params: Map<String, String>): Uri =
    Uri.Builder()
        .scheme("content")
        .authority(PluginConstants.providerAuthority(pluginPackage))
        .appendPath(path)
        .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }
        .build()

/**
 * Queries the plugin's provider and reads the first row with [readRow]; null when the plugin is
 * not installed, has no provider, fails, or returns no row.
 */
internal suspend fun <T> queryPlugin(
    context: Context,
    pluginPackage: String,
    path: String,
    params: Map<String, String>,
    readRow: (Cursor) -> T
): T? = withContext(Dispatchers.IO) {
    if (!isPackageInstalled(context, pluginPackage)) return@withContext null
    try {
        context.contentResolver.query(pluginUri(pluginPackage, path, params), null, null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) readRow(cursor) else null }
    } catch (e: Exception) {
        L.e(e)
        null
    }
}

internal fun Cursor.stringOrEmpty(column: String): String {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) "" else getString(index)
}

internal fun Cursor.intOrZero(column: String): Int {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) 0 else getInt(index)
}
