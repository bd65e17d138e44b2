/*
 * Draws the whole settings page as one scrolling column of titled sections: the user and server
 * card, appearance, playback with the buffer controls, sleep timer, offline and downloads, and app
 * links. It holds no setting values itself. Each value shown arrives as a parameter and each
 * change leaves through the matching callback, so a row changes only after the caller passes a new
 * value back in. The private helpers keep only short-lived UI state, such as whether a dropdown
 * menu or the delete confirmation is open. UserInfoSection is internal so that the about screen
 * can reuse the same card.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.common.getCustomDirPermission
import luci.sixsixsix.powerampache2.domain.common.Constants
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality
import luci.sixsixsix.powerampache2.presentation.common.PowerAmpSwitch
import luci.sixsixsix.powerampache2.presentation.common.TextWithSubtitle
import luci.sixsixsix.powerampache2.presentation.screens.settings.components.PlayerSettingsView

/**
 * SettingsScreenContentDestination passes the 28 values by name and the 33 callbacks after them by
 * position. Buffers are in seconds, [cache] in MB, [targetBufferBytes] in bytes.
 */
@Composable
fun SettingsScreenContent(
    userState: User?,
    serverInfo: ServerInfo?,
    versionInfo: String,
    remoteLoggingEnabled: Boolean,
    hideDonationButtons: Boolean,
    isNormalizeVolumeEnabled: Boolean,
    isMonoAudioEnabled: Boolean,
    isSmartDownloadsEnabled: Boolean,
    isAutoCheckUpdatesEnabled: Boolean,
    isOfflineModeEnabled: Boolean,
    isDownloadAfterPlayEnabled: Boolean,
    isDownloadFavouriteAfterPlayEnabled: Boolean,
    isDownloadSdCard: Boolean,
    powerAmpTheme: PowerAmpTheme,
    streamingQuality: StreamingQuality,
    backBuffer: Int,
    minBuffer: Int,
    maxBuffer: Int,
    cache: Int,
    bufferForPlayback: Int,
    bufferForPlaybackAfterRebuffer: Int,
    isUseOkHttpPlayer: Boolean,
    targetBufferBytes: Int,
    sleepTimerMins: Int,
    endTimeStr: String?,
    sleepTimerWaitSongEnd: Boolean,
    isPrioritizeTimeOverSizeThresholds: Boolean,
    currentFolderUriStr: String?,
    onThemeChange: (PowerAmpTheme) -> Unit,
    onStreamingQualityChange: (StreamingQuality) -> Unit,
    onRemoteLoggingChange: (Boolean) -> Unit,
    onHideDonationButtonsChange: (Boolean) -> Unit,
    onNormalizeVolumeChange: (Boolean) -> Unit,
    onMonoAudioChange: (Boolean) -> Unit,
    onSmartDownloadsChange: (Boolean) -> Unit,
    onAutoCheckUpdatesChange: (Boolean) -> Unit,
    onOfflineModeChange: (Boolean) -> Unit,
    onDownloadAfterPlayChange: (Boolean) -> Unit,
    onDownloadFavouriteAfterPlayChange: (Boolean) -> Unit,
    onDownloadSdCardChange: (Boolean) -> Unit,
    onChooseCustomDirDownloads: (Uri) -> Unit,
    onClearCustomDirDownloads: () -> Unit,
    onBackBufferChange: (Int) -> Unit,
    onMinBufferChange: (Int) -> Unit,
    onMaxBufferChange: (Int) -> Unit,
    onCacheChange: (Int) -> Unit,
    onBufferForPlaybackChange: (Int) -> Unit,
    onBufferForPlaybackAfterRebufferChange: (Int) -> Unit,
    onUseOkHttpPlayerChange: (Boolean) -> Unit,
    onTargetBufferBytesChange: (Int) -> Unit,
    onPrioritizeTimeOverSizeThresholdsChange: (Boolean) -> Unit,
    onResetPlayerSettingsClick: () -> Unit,
    onKillAppClick: () -> Unit,
    onSleepTimerMinsChange: (Int) -> Unit,
    onSleepTimerWaitSongEndChange: (Boolean) -> Unit,
    onSleepTimerCancel: () -> Unit,
    onDeleteDownloadsClick: () -> Unit,
    onDebugLogsClick: () -> Unit,
    onAmpachePreferencesClick: () -> Unit,
    onPluginsClick: () -> Unit,
    onAboutClick: () -> Unit,
    modifier: Modifier = Modifier,
    isDeletingDownloads: Boolean = false,
) {
    // The caller's modifier, which carries the Scaffold padding, is applied before verticalScroll.
    // The 16 and 10 dp padding comes after it, so that padding scrolls with the rows.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        UserInfoSection(userState, serverInfo, versionInfo)

        SectionTitle("Appearance")
        // The label lowercases the enum name and then capitalises its first letter. A name such as
        // DARK_MODE shows as "Dark_mode", and underscores are kept.
        SettingsDropdown(
            "Theme",
            PowerAmpTheme.entries,
            powerAmpTheme,
            { it.name.lowercase().replaceFirstChar(Char::uppercase) },
            onThemeChange
        )
        PowerAmpSwitch(
            "Hide donation buttons",
            "Do not show the donation buttons",
            hideDonationButtons,
            onHideDonationButtonsChange
        )

        SectionTitle("Playback")
        // Each quality is labelled by its bitrate, so an entry with bitrate 320 shows "320 kbps".
        SettingsDropdown(
            "Streaming quality",
            StreamingQuality.entries,
            streamingQuality,
            { "${it.bitrate} kbps" },
            onStreamingQualityChange
        )
        PowerAmpSwitch(
            "Normalise volume",
            "Play every song at a similar loudness",
            isNormalizeVolumeEnabled,
            onNormalizeVolumeChange
        )
        PowerAmpSwitch("Mono audio", "Mix both channels into one", isMonoAudioEnabled, onMonoAudioChange)
        // All buffer values and their setters pass through unchanged. Units and limits are
        // therefore those set by the caller and by PlayerSettingsView, and the reset and kill-app
        // actions are the caller's callbacks.
        PlayerSettingsView(
            modifier = Modifier.fillMaxWidth(),
            backBuffer = backBuffer,
            minBuffer = minBuffer,
            maxBuffer = maxBuffer,
            cache = cache,
            bufferForPlayback = bufferForPlayback,
            bufferForPlaybackAfterRebuffer = bufferForPlaybackAfterRebuffer,
            targetBufferBytes = targetBufferBytes,
            isUseOkHttpPlayer = isUseOkHttpPlayer,
            isPrioritizeTimeOverSizeThresholds = isPrioritizeTimeOverSizeThresholds,
            onBackBufferChange = onBackBufferChange,
            onMinBufferChange = onMinBufferChange,
            onMaxBufferChange = onMaxBufferChange,
            onCacheChange = onCacheChange,
            onBufferForPlaybackChange = onBufferForPlaybackChange,
            onBufferForPlaybackAfterRebufferChange = onBufferForPlaybackAfterRebufferChange,
            onUseOkHttpPlayer = onUseOkHttpPlayerChange,
            onTargetBufferBytesChange = onTargetBufferBytesChange,
            onPrioritizeTimeOverSizeThresholdsChange = onPrioritizeTimeOverSizeThresholdsChange,
            onResetValuesClick = onResetPlayerSettingsClick,
            onKillAppClick = onKillAppClick
        )

        SectionTitle("Sleep timer")
        // The title shows the end time while a timer runs. The options are 0 and every 15 minutes
        // up to SLEEP_TIMER_MAX_MINUTES: a limit of 60 gives 0, 15, 30, 45 and 60, while a limit
        // of 100 stops at 90 because the range steps past it. With no timer running, the selection
        // is forced to 0 ("Off") whatever minutes are stored. Picking 0 cancels the timer and any
        // other value starts it. SettingsDropdown ignores a pick equal to the selection, so
        // choosing "Off" while off, or the running value again, does nothing.
        SettingsDropdown(
            if (endTimeStr != null) "Playback stops at $endTimeStr" else "Stop playback after",
            (0..Constants.SLEEP_TIMER_MAX_MINUTES step 15).toList(),
            if (endTimeStr != null) sleepTimerMins else 0,
            { if (it == 0) "Off" else "$it minutes" }
        ) { if (it == 0) onSleepTimerCancel() else onSleepTimerMinsChange(it) }
        PowerAmpSwitch(
            "Wait for the song to end",
            "When the timer goes off, stop after the current song",
            sleepTimerWaitSongEnd,
            onSleepTimerWaitSongEndChange
        )

        SectionTitle("Offline and downloads")
        PowerAmpSwitch(
            "Offline mode",
            "Show only downloaded songs and albums",
            isOfflineModeEnabled,
            onOfflineModeChange
        )
        PowerAmpSwitch(
            "Download after play",
            "Keep every song played to the end",
            isDownloadAfterPlayEnabled,
            onDownloadAfterPlayChange
        )
        PowerAmpSwitch(
            "Download favourites after play",
            "Keep the favourite songs played to the end",
            isDownloadFavouriteAfterPlayEnabled,
            onDownloadFavouriteAfterPlayChange
        )
        PowerAmpSwitch(
            "Smart downloads",
            "Download songs you are likely to play",
            isSmartDownloadsEnabled,
            onSmartDownloadsChange
        )
        PowerAmpSwitch(
            "Download to SD card",
            "Keep downloaded songs on the external storage",
            isDownloadSdCard,
            onDownloadSdCardChange
        )
        // This section appears only when the app config enables external download folders; see
        // CustomDownloadFolderSection.
        CustomDownloadFolderSection(currentFolderUriStr, onChooseCustomDirDownloads, onClearCustomDirDownloads)
        // While a deletion runs this button is disabled, so this screen cannot start a second one.
        DeleteDownloadsButton(isDeletingDownloads, onDeleteDownloadsClick)

        SectionTitle("App")
        PowerAmpSwitch(
            "Remote error logging",
            "Send error reports to the error log server",
            remoteLoggingEnabled,
            onRemoteLoggingChange
        )
        PowerAmpSwitch(
            "Check for updates",
            "Look for a new version of the app",
            isAutoCheckUpdatesEnabled,
            onAutoCheckUpdatesChange
        )
        NavigationRow("Server preferences", "Your preferences on the server", onAmpachePreferencesClick)
        NavigationRow("Plugins", "Lyrics, info, Chromecast and Android Auto", onPluginsClick)
        NavigationRow("Debug logs", "The app's recent errors", onDebugLogsClick)
        // The subtitle shows the same string as the card's app version, for example "Version 1.4
        // (140)".
        NavigationRow("About", "Version $versionInfo", onAboutClick)
    }
}

/**
 * A section header: text in the primary colour above a divider, with 8 dp of top padding that adds
 * to the column's 14 dp spacing.
 */
@Composable
private fun SectionTitle(title: String) {
    Column(Modifier.padding(top = 8.dp)) {
        Text(title, color = MaterialTheme.colorScheme.primary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        HorizontalDivider(Modifier.padding(top = 4.dp))
    }
}

/** The user, the server and the app's version; also shown on the about screen. */
@Composable
internal fun UserInfoSection(userState: User?, serverInfo: ServerInfo?, versionInfo: String) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The username is the only line always drawn. With no user it reads "Not logged in".
            Text(userState?.username ?: "Not logged in", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Pairs a label with a value, and a line is drawn only when its value is neither null
            // nor blank. With no user and no server info, only the app version remains below the
            // title. Full name and email have no label, so they print on their own. Access level
            // shows the number from access.toString().
            listOf(
                "" to userState?.fullName,
                "" to userState?.email,
                "Access level: " to userState?.access?.toString(),
                "Server: " to serverInfo?.serverUrl,
                "Server software: " to serverInfo?.server,
                "Server version: " to serverInfo?.version,
                "API: " to serverInfo?.compatible,
                "App version: " to versionInfo
            ).forEach { (label, value) -> if (!value.isNullOrBlank()) Text(label + value, fontSize = 14.sp) }
        }
    }
}

@Composable
private fun <T> SettingsDropdown(
    title: String,
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit
) {
    // Each dropdown keeps its own open flag, remembered at its call site, so opening one menu
    // leaves the others closed.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // A tap anywhere on the row opens the menu. The subtitle shows label(selected), so it
        // follows the caller's value and not the last pick.
        Row(Modifier.fillMaxWidth().clickable { expanded = true }, verticalAlignment = Alignment.CenterVertically) {
            TextWithSubtitle(Modifier.weight(1f), title, label(selected))
            Icon(Icons.Outlined.ArrowDropDown, contentDescription = title)
        }
        // Tapping outside the menu closes it without calling onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each pick closes the menu first. onSelect runs only when the option differs by ==
            // from selected, so picking the current value makes no write.
            options.forEach { option ->
                DropdownMenuItem(text = { Text(label(option)) }, onClick = {
                    expanded = false
                    if (option != selected) onSelect(option)
                })
            }
        }
    }
}

@Composable
private fun CustomDownloadFolderSection(currentFolderUriStr: String?, onChoose: (Uri) -> Unit, onClear: () -> Unit) {
    // produceState starts at false and sets the config flag inside its coroutine. The section is
    // therefore absent on the first frame and appears once the flag is read as true.
    val enabled by produceState(false) { value = Constants.getConfig().enableExternalDirDownloads }
    // When the flag is false the function returns here, so no launcher is created and nothing is
    // drawn.
    if (!enabled) return
    // onChoose is not called here directly. It is passed to getCustomDirPermission, and the Choose
    // button starts the returned launcher with a null input.
    val customDirPermission = getCustomDirPermission(LocalContext.current, onChoose)
    // A blank string counts as no folder, which matches the empty downloadRootUri stored by the
    // clear action.
    val folder = currentFolderUriStr?.takeIf { it.isNotBlank() }
    Column {
        // The subtitle shows the folder URI's last path segment, or the whole string when the URI
        // has none. With no folder it falls back to the app-storage text.
        TextWithSubtitle(
            title = "Download folder",
            subtitle = folder?.let { Uri.parse(it).lastPathSegment ?: it } ?: "The app's own storage"
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onClick = { customDirPermission.launch(null) }) { Text("Choose folder") }
            // The reset button appears only when a folder is set, because with none there is
            // nothing to clear.
            if (folder != null) TextButton(onClick = onClear) { Text("Use app storage") }
        }
    }
}

@Composable
private fun DeleteDownloadsButton(isDeletingDownloads: Boolean, onDeleteDownloadsClick: () -> Unit) {
    // The confirmation flag is local, so the delete runs only after the dialog's Delete button,
    // never on the first tap.
    var showConfirm by remember { mutableStateOf(false) }
    // The button is disabled while isDeletingDownloads is true. The view model also ignores
    // repeated calls while a deletion runs.
    OutlinedButton(onClick = { showConfirm = true }, enabled = !isDeletingDownloads) {
        Text(if (isDeletingDownloads) "Deleting downloads…" else "Delete all downloads")
    }
    // Delete hides the dialog before it calls the callback. Cancel and dismissing by tapping
    // outside only hide it.
    if (showConfirm) AlertDialog(
        onDismissRequest = { showConfirm = false },
        confirmButton = {
            TextButton(onClick = {
                showConfirm = false
                onDeleteDownloadsClick()
            }) { Text("Delete") }
        },
        dismissButton = { TextButton(onClick = { showConfirm = false }) { Text("Cancel") } },
        title = { Text("Delete all downloads?") },
        text = { Text("Every downloaded song will be removed from this device.") }
    )
}

@Composable
private fun NavigationRow(title: String, subtitle: String, onClick: () -> Unit) {
    // The whole row is the click target, and the arrow's contentDescription repeats the title for
    // accessibility.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        TextWithSubtitle(Modifier.weight(1f), title, subtitle)
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = title)
    }
}
