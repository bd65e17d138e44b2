package luci.sixsixsix.powerampache2.presentation.screens.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** The app's news: nothing in the app sends any yet. */
@Composable
fun NotificationsScreen(destinationsNavigator: DestinationsNavigator) {
    Scaffold(topBar = { DetailTopBar("Notifications", onBack = { destinationsNavigator.navigateUp() }) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { Text("No notifications") }
    }
}
