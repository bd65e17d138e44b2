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
 * A launcher for the system folder picker (OpenDocumentTree). When the user picks a folder, the
 * app takes a persistable read and write permission on it, then hands the folder to
 * [onSelectCustomDir]. A folder whose permission cannot be kept is not handed on.
 * Launch it with `launch(null)` (no initial folder).
 */
@Composable
fun getCustomDirPermission(
    context: Context,
    onSelectCustomDir: (Uri) -> Unit
): ManagedActivityResultLauncher<Uri?, Uri?> {
    val currentOnSelect = rememberUpdatedState(onSelectCustomDir)
    return rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            try {
                context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                currentOnSelect.value(uri)
            } catch (e: SecurityException) {
                L.e(e)
            }
        }
    }
}

/**
 * True when the app holds a persisted write permission on [uri].
 */
fun hasPersistedWritePermission(context: Context, uri: Uri): Boolean =
    context.contentResolver.persistedUriPermissions.any { permission ->
        permission.uri == uri && permission.isWritePermission
    }
