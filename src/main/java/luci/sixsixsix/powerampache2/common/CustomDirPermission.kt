package luci.sixsixsix.powerampache2.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import luci.sixsixsix.mrlog.L

/**
 * A launcher for the system folder picker; launch it with `launch(null)`. The app keeps a read and
 * write permission on the picked folder and only then hands it to [onSelectCustomDir].
 */
@Composable
fun getCustomDirPermission(
    context: Context,
    onSelectCustomDir: (Uri) -> Unit
): ManagedActivityResultLauncher<Uri?, Uri?> {
    val onSelect = rememberUpdatedState(onSelectCustomDir)
    return rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) try {
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            onSelect.value(uri)
        } catch (e: SecurityException) {
            L.e(e)
        }
    }
}

fun hasPersistedWritePermission(context: Context, uri: Uri): Boolean =
    context.contentResolver.persistedUriPermissions.any { it.uri == uri && it.isWritePermission }
