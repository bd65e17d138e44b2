package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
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
 * The settings list. The first 28 parameters are the values shown (SettingsScreenContentDestination
 * passes them by name, in this order); the 33 after them are the callbacks. Player buffers are in
 * seconds, [cache] in MB and [targetBufferBytes] in bytes.
 */
@Suppress("LongParameterList", "LongMethod")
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
    val spacer = 14.dp
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UserInfoSection(userState = userState, serverInfo = serverInfo, versionInfo = versionInfo)

        SectionTitle("Appearance")
        SettingsDropdown(
            title = "Theme",
            options = PowerAmpTheme.entries,
            selected = powerAmpTheme,
            label = { themeLabel(it) },
            onSelect = onThemeChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Hide donation buttons",
            subTitle = "Do not show the donation buttons",
            isChecked = hideDonationButtons,
            onCheckChange = onHideDonationButtonsChange
        )

        SectionTitle("Playback")
        SettingsDropdown(
            title = "Streaming quality",
            options = StreamingQuality.entries,
            selected = streamingQuality,
            label = { "${it.bitrate} kbps" },
            onSelect = onStreamingQualityChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Normalise volume",
            subTitle = "Play every song at a similar loudness",
            isChecked = isNormalizeVolumeEnabled,
            onCheckChange = onNormalizeVolumeChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Mono audio",
            subTitle = "Mix both channels into one",
            isChecked = isMonoAudioEnabled,
            onCheckChange = onMonoAudioChange
        )
        Spacer(Modifier.height(spacer))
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
            isPrioritizeTimeOverSizeThresholdsChange = isPrioritizeTimeOverSizeThresholds,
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
        SleepTimerSection(
            sleepTimerMins = sleepTimerMins,
            endTimeStr = endTimeStr,
            sleepTimerWaitSongEnd = sleepTimerWaitSongEnd,
            onSleepTimerMinsChange = onSleepTimerMinsChange,
            onSleepTimerWaitSongEndChange = onSleepTimerWaitSongEndChange,
            onSleepTimerCancel = onSleepTimerCancel
        )

        SectionTitle("Offline and downloads")
        PowerAmpSwitch(
            title = "Offline mode",
            subTitle = "Show only downloaded songs and albums",
            isChecked = isOfflineModeEnabled,
            onCheckChange = onOfflineModeChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Download after play",
            subTitle = "Keep every song played to the end",
            isChecked = isDownloadAfterPlayEnabled,
            onCheckChange = onDownloadAfterPlayChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Download favourites after play",
            subTitle = "Keep the favourite songs played to the end",
            isChecked = isDownloadFavouriteAfterPlayEnabled,
            onCheckChange = onDownloadFavouriteAfterPlayChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Smart downloads",
            subTitle = "Download songs you are likely to play",
            isChecked = isSmartDownloadsEnabled,
            onCheckChange = onSmartDownloadsChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Download to SD card",
            subTitle = "Keep downloaded songs on the external storage",
            isChecked = isDownloadSdCard,
            onCheckChange = onDownloadSdCardChange
        )
        Spacer(Modifier.height(spacer))
        CustomDownloadFolderSection(
            currentFolderUriStr = currentFolderUriStr,
            onChooseCustomDirDownloads = onChooseCustomDirDownloads,
            onClearCustomDirDownloads = onClearCustomDirDownloads
        )
        Spacer(Modifier.height(spacer))
        DeleteDownloadsButton(isDeletingDownloads = isDeletingDownloads, onDeleteDownloadsClick = onDeleteDownloadsClick)

        SectionTitle("App")
        PowerAmpSwitch(
            title = "Remote error logging",
            subTitle = "Send error reports to the error log server",
            isChecked = remoteLoggingEnabled,
            onCheckChange = onRemoteLoggingChange
        )
        Spacer(Modifier.height(spacer))
        PowerAmpSwitch(
            title = "Check for updates",
            subTitle = "Look for a new version of the app",
            isChecked = isAutoCheckUpdatesEnabled,
            onCheckChange = onAutoCheckUpdatesChange
        )
        Spacer(Modifier.height(spacer))
        NavigationRow(title = "Server preferences", subtitle = "Your preferences on the server", onClick = onAmpachePreferencesClick)
        NavigationRow(title = "Plugins", subtitle = "Lyrics, info, Chromecast and Android Auto", onClick = onPluginsClick)
        NavigationRow(title = "Debug logs", subtitle = "The app's recent errors", onClick = onDebugLogsClick)
        NavigationRow(title = "About", subtitle = "Version $versionInfo", onClick = onAboutClick)
        Spacer(Modifier.height(30.dp))
    }
}

@Composable
private fun SectionTitle(title: String) {
    Spacer(Modifier.height(22.dp))
    Text(
        text = title,
        color = MaterialTheme.colorScheme.primary,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold
    )
    HorizontalDivider(Modifier.padding(top = 4.dp, bottom = 12.dp))
}

private fun themeLabel(theme: PowerAmpTheme) = when (theme) {
    PowerAmpTheme.SYSTEM -> "System"
    PowerAmpTheme.DARK -> "Dark"
    PowerAmpTheme.LIGHT -> "Light"
}

@Composable
private fun UserInfoSection(userState: User?, serverInfo: ServerInfo?, versionInfo: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (userState != null) {
                Text(text = userState.username, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                userState.fullName?.takeIf { it.isNotBlank() }?.let { Text(it) }
                if (userState.email.isNotBlank()) Text(userState.email, fontSize = 14.sp)
                Text("Access level: ${userState.access}", fontSize = 14.sp)
            } else {
                Text(text = "Not logged in", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            serverInfo?.serverUrl?.takeIf { it.isNotBlank() }?.let { Text("Server: $it", fontSize = 14.sp) }
            serverInfo?.version?.takeIf { it.isNotBlank() }?.let { Text("Server version: $it", fontSize = 14.sp) }
            serverInfo?.compatible?.takeIf { it.isNotBlank() }?.let { Text("API: $it", fontSize = 14.sp) }
            Text("App version: $versionInfo", fontSize = 14.sp)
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
    var expanded by remember { mutableStateOf(false) }
    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = true },
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextWithSubtitle(modifier = Modifier.weight(1f), title = title, subtitle = label(selected))
            Icon(imageVector = Icons.Outlined.ArrowDropDown, contentDescription = title)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(label(option)) },
                    onClick = {
                        expanded = false
                        if (option != selected) onSelect(option)
                    }
                )
            }
        }
    }
}

@Composable
private fun SleepTimerSection(
    sleepTimerMins: Int,
    endTimeStr: String?,
    sleepTimerWaitSongEnd: Boolean,
    onSleepTimerMinsChange: (Int) -> Unit,
    onSleepTimerWaitSongEndChange: (Boolean) -> Unit,
    onSleepTimerCancel: () -> Unit
) {
    var minutes by remember(sleepTimerMins) {
        mutableFloatStateOf(sleepTimerMins.coerceIn(0, Constants.SLEEP_TIMER_MAX_MINUTES).toFloat())
    }
    Text(
        text = if (endTimeStr != null) "Playback stops at $endTimeStr" else "No sleep timer set",
        fontSize = 15.sp
    )
    Text(text = "${minutes.toInt()} minutes", color = MaterialTheme.colorScheme.primary, fontSize = 14.sp)
    Slider(
        value = minutes,
        onValueChange = { minutes = it },
        valueRange = 0f..Constants.SLEEP_TIMER_MAX_MINUTES.toFloat()
    )
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Button(onClick = { onSleepTimerMinsChange(minutes.toInt()) }, enabled = minutes.toInt() > 0) {
            Text("Start timer")
        }
        if (endTimeStr != null) {
            OutlinedButton(onClick = onSleepTimerCancel) { Text("Cancel timer") }
        }
    }
    Spacer(Modifier.height(10.dp))
    PowerAmpSwitch(
        title = "Wait for the song to end",
        subTitle = "When the timer goes off, stop after the current song",
        isChecked = sleepTimerWaitSongEnd,
        onCheckChange = onSleepTimerWaitSongEndChange
    )
}

@Composable
private fun CustomDownloadFolderSection(
    currentFolderUriStr: String?,
    onChooseCustomDirDownloads: (Uri) -> Unit,
    onClearCustomDirDownloads: () -> Unit
) {
    var enableExternalDirDownloads by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        enableExternalDirDownloads = Constants.getConfig().enableExternalDirDownloads
    }
    if (!enableExternalDirDownloads) return
    val context = LocalContext.current
    val customDirPermission = getCustomDirPermission(context, onChooseCustomDirDownloads)
    val folder = currentFolderUriStr?.takeIf { it.isNotBlank() }
    TextWithSubtitle(
        title = "Download folder",
        subtitle = folder?.let { Uri.parse(it).lastPathSegment ?: it } ?: "The app's own storage"
    )
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        OutlinedButton(onClick = { customDirPermission.launch(null) }) { Text("Choose folder") }
        if (folder != null) {
            TextButton(onClick = onClearCustomDirDownloads) { Text("Use app storage") }
        }
    }
}

@Composable
private fun DeleteDownloadsButton(isDeletingDownloads: Boolean, onDeleteDownloadsClick: () -> Unit) {
    var showConfirm by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { showConfirm = true }, enabled = !isDeletingDownloads) {
        Text(if (isDeletingDownloads) "Deleting downloads…" else "Delete all downloads")
    }
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirm = false
                    onDeleteDownloadsClick()
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
            title = { Text("Delete all downloads?") },
            text = { Text("Every downloaded song will be removed from this device.") }
        )
    }
}

@Composable
private fun NavigationRow(title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextWithSubtitle(modifier = Modifier.weight(1f), title = title, subtitle = subtitle)
        Spacer(Modifier.width(8.dp))
        Icon(imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = title)
    }
}
