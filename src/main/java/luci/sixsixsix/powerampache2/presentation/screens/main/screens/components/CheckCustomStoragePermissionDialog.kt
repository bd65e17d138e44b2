/*
 * Asks the user to re-pick a custom download directory when the app has lost write access to it.
 * The public composable reads the external-download flag once, then collects the player settings
 * and passes the saved location, plus a callback that sends the chosen Uri to the view model, into
 * checkCustomStoragePermission. That function checks for a persisted write permission and, if none
 * exists, shows DirectoryPermissionDialog. Confirming the dialog hides it and starts the launcher
 * from getCustomDirPermission.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.common.getCustomDirPermission
import luci.sixsixsix.powerampache2.common.hasPersistedWritePermission
import luci.sixsixsix.powerampache2.domain.common.Constants
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsEvent
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

/**
 * When downloads to an external directory are enabled and a custom download location is set,
 * but no write permission to it is persisted for this app, shows a dialog that asks the user
 * to choose the directory again so the permission can be reacquired.
 */
@Composable
fun CheckCustomStoragePermissionDialog(settingsViewModel: SettingsViewModel) {
    // Starts false, so nothing is shown on first composition; the check only runs after the effect
    // sets the flag and triggers a recomposition.
    var enableExternalDirDownloads by remember {
        mutableStateOf(false)
    }
    // The Unit key runs this once per entry into composition, so later config changes are not seen
    // while this stays composed.
    LaunchedEffect(Unit) {
        enableExternalDirDownloads = Constants.getConfig().enableExternalDirDownloads
    }
    if (enableExternalDirDownloads) {
        val playerSettings by settingsViewModel.playerSettingsStateFlow.collectAsStateWithLifecycle()
        val rootUri = playerSettings.customDownloadLocation
        // Keyed on the view model, so the same lambda is reused across recompositions instead of
        // being rebuilt each time.
        val onSelectCustomDir = remember(settingsViewModel) {
            { uri: Uri ->
                settingsViewModel.onEvent(SettingsEvent.OnChooseCustomDirDownloads(uri))
            }
        }
        checkCustomStoragePermission(rootUri, onSelectCustomDir)
    }
}

@Composable
private fun checkCustomStoragePermission(rootUri: Uri?, onSelectCustomDir: (Uri) -> Unit) {
    // A null location means no custom directory is set, so there is nothing to check.
    if (rootUri != null) {
        val context = LocalContext.current
        // This check runs again on each recomposition, so the dialog branch disappears once a
        // write permission is persisted.
        if (!hasPersistedWritePermission(context, rootUri)) {
            val customDirPermission = getCustomDirPermission(context, onSelectCustomDir)
            // Survives configuration changes, but it resets to true if this branch leaves
            // composition and later returns.
            val showExplanationDialog = rememberSaveable {
                mutableStateOf(true)
            }
            if (showExplanationDialog.value) {
                val onConfirm = remember(showExplanationDialog, customDirPermission) {
                    {
                        // The dialog is hidden before launching, so it stays closed whatever the
                        // launcher returns.
                        showExplanationDialog.value = false
                        customDirPermission.launch(null)
                    }
                }
                val onDismiss = remember(showExplanationDialog) {
                    {
                        // Dismissing only hides the dialog and requests no permission.
                        showExplanationDialog.value = false
                    }
                }
                DirectoryPermissionDialog(onConfirm, onDismiss)
            }
        }
    }
}

@Composable
private fun DirectoryPermissionDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val titleText = stringResource(id = R.string.settings_storagePermission_dialog_title)
    val contentText = stringResource(id = R.string.settings_storagePermission_dialog_text)
    val confirmText = stringResource(id = R.string.settings_storagePermission_dialog_confirm)
    val denyText = stringResource(id = android.R.string.cancel)
    // Tapping outside the dialog or pressing back calls the same onDismiss as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirmText)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(denyText)
            }
        },
        title = {
            Text(
                text = titleText
            )
        },
        text = {
            Text(contentText)
        },
    )
}
