/*
 * Shows the about screen: a top bar whose back action calls onBackClick, then a centred, scrolling
 * column with the app name from the string resources, a one-line description and the
 * UserInfoSection card that the settings page also draws. It keeps no state of its own, and every
 * value comes from the caller.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/**
 * userState defaults to null, and then the card reads "Not logged in" and leaves out the user
 * lines. A null serverInfo removes only the server lines.
 */
@Composable
fun AboutScreenContent(
    versionInfo: String,
    serverInfo: ServerInfo?,
    userState: User? = null,
    onBackClick: () -> Unit = {}
) {
    // The Scaffold padding is applied before verticalScroll, so the scrolled area starts below the
    // top bar. The 20 dp padding comes after it and so scrolls with the content.
    Scaffold(topBar = { DetailTopBar("About", onBack = onBackClick) }) { paddingValues ->
        Column(
            Modifier.padding(paddingValues).fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.app_name),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            Text("A music player for Ampache servers", fontSize = 14.sp)
            // This card is the same one the settings page draws, so both screens stay in step when
            // it changes.
            UserInfoSection(userState, serverInfo, versionInfo)
        }
    }
}
