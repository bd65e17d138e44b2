package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadForOffline
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/** The drawer's entries that open a screen; [testTag] names each for tests. */
enum class MainDrawerItem(val label: String, val icon: ImageVector, val testTag: String) {
    SETTINGS("Settings", Icons.Filled.Settings, "drawer_settings"),
    OFFLINE_SONGS("Offline songs", Icons.Filled.DownloadForOffline, "drawer_offline_songs"),
    PLUGINS("Plugins", Icons.Filled.Extension, "drawer_plugins"),
    NOTIFICATIONS("Notifications", Icons.Filled.Notifications, "drawer_notifications")
}

/**
 * The main screen's drawer: the screens of [MainDrawerItem], log out, and the donate button
 * unless [hideDonationButton].
 */
@Composable
fun MainDrawer(
    username: String?,
    hideDonationButton: Boolean,
    onItemClick: (MainDrawerItem) -> Unit,
    onLogoutClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ModalDrawerSheet(modifier = modifier.testTag("main_drawer")) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = "Power Ampache 2",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 24.dp)
            )
            if (!username.isNullOrBlank()) {
                Text(
                    text = username,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))
            MainDrawerItem.entries.forEach { item ->
                NavigationDrawerItem(
                    label = { Text(item.label) },
                    icon = { Icon(imageVector = item.icon, contentDescription = item.label) },
                    selected = false,
                    onClick = { onItemClick(item) },
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .testTag(item.testTag)
                )
            }
            NavigationDrawerItem(
                label = { Text("Logout") },
                icon = `ComposableSingletons$DrawerKt`.`lambda$2003856156`,
                selected = false,
                onClick = onLogoutClick,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .testTag("drawer_logout")
            )
            if (!hideDonationButton) {
                Spacer(modifier = Modifier.height(16.dp))
                Box(modifier = Modifier.testTag("drawer_donate")) {
                    `ComposableSingletons$DrawerKt`.`lambda$-678759605`()
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Preview
@Composable
fun MainDrawerDonatePreview() {
    `ComposableSingletons$DrawerKt`.`lambda$2109046538`()
}
