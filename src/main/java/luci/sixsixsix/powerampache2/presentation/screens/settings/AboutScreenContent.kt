package luci.sixsixsix.powerampache2.presentation.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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

/**
 * The app's name and version, and the server it talks to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreenContent(
    versionInfo: String,
    serverInfo: ServerInfo?,
    userState: User? = null,
    onBackClick: () -> Unit = {}
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("About") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.app_name),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            Text(text = "Version $versionInfo", fontSize = 16.sp)
            Text(text = "A music player for Ampache servers", fontSize = 14.sp)
            Spacer(Modifier.height(20.dp))
            if (serverInfo != null) {
                Text(text = "Server", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                serverInfo.serverUrl?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 14.sp) }
                serverInfo.server?.takeIf { it.isNotBlank() }?.let { Text("Server: $it", fontSize = 14.sp) }
                serverInfo.version?.takeIf { it.isNotBlank() }?.let { Text("Version: $it", fontSize = 14.sp) }
                serverInfo.compatible?.takeIf { it.isNotBlank() }?.let { Text("API: $it", fontSize = 14.sp) }
            }
            userState?.let {
                Spacer(Modifier.height(12.dp))
                Text(text = "Logged in as ${it.username}", fontSize = 14.sp)
            }
        }
    }
}
