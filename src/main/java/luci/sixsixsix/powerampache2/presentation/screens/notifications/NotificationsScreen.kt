/*
 * Lists the app's active notifications by reading them once from NotificationManagerCompat. Each
 * one shows its title and text in a scrolling column, and a centred message appears when there are
 * none.
 */
package luci.sixsixsix.powerampache2.presentation.screens.notifications

import android.app.Notification
import androidx.core.app.NotificationManagerCompat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.TextWithSubtitle
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** The app's notifications now showing (playback, downloads), each with its title and text. */
@Composable
fun NotificationsScreen(destinationsNavigator: DestinationsNavigator) {
    val context = LocalContext.current
    // remember has no key, so the list is read once when the screen enters composition.
    // Notifications posted or removed while it stays open do not appear until it is composed
    // again.
    val notifications = remember {
        NotificationManagerCompat.from(context).activeNotifications.map { it.notification.extras }
    }
    Scaffold(topBar = { DetailTopBar("Notifications", onBack = { destinationsNavigator.navigateUp() }) }) { padding ->
        if (notifications.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { Text("No notifications") }
        } else LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            items(notifications) {
                // A missing title or text becomes an empty string, so such a notification shows a
                // blank line instead of failing.
                val text = { key: String -> it.getCharSequence(key)?.toString() ?: "" }
                TextWithSubtitle(Modifier.padding(16.dp, 8.dp), text(Notification.EXTRA_TITLE), text(Notification.EXTRA_TEXT))
            }
        }
    }
}
