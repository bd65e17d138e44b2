package luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.ErrorView
import luci.sixsixsix.powerampache2.presentation.common.TextWithSubtitle
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences.components.PreferencesTabRow

/**
 * The user's preferences on the server (Preferences tab) and, for administrators, the server's
 * system preferences (System tab).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AmpacheUserPreferencesScreen(
    navigator: DestinationsNavigator,
    viewModel: AmpachePreferencesViewModel = appViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val showSystem = state.isAdmin
    // without the System tab the pager has a single page, so the tab row never selects a missing tab
    val pagerState = rememberPagerState(pageCount = { if (showSystem) 2 else 1 })
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    LaunchedEffect(showSystem) {
        if (!showSystem && selectedTabIndex.intValue != 0) selectedTabIndex.intValue = 0
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Server preferences") },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.refresh() }) {
                        Icon(imageVector = Icons.Outlined.Refresh, contentDescription = "Refresh")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            PreferencesTabRow(
                modifier = Modifier.fillMaxWidth(),
                showSystem = showSystem,
                pagerState = pagerState,
                selectedTabIndex = selectedTabIndex
            )
            if (state.isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            state.errorMessage?.let { message ->
                ErrorView(failMessage = message, modifier = Modifier.padding(10.dp))
            }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                PreferencesList(if (page == 0) state.preferences else state.systemPreferences)
            }
        }
    }
}

@Composable
private fun PreferencesList(preferences: List<Pair<String, String>>) {
    if (preferences.isEmpty()) {
        Text(
            text = "No preferences",
            modifier = Modifier.padding(16.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(preferences) { (name, value) ->
            TextWithSubtitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                title = name,
                subtitle = value
            )
            HorizontalDivider()
        }
    }
}
