/*
 * Shows server preferences as name and value rows in a horizontal pager. There is one page for the
 * user's own preferences and a second page for system preferences, which exists only when the
 * state reports an admin. State is collected from the view model with the lifecycle, and the
 * top-bar refresh button calls the view model's refresh. The pager state and the remembered tab
 * index are both handed to PreferencesTabRow. The loading bar and the error view sit between the
 * tab row and the pager.
 */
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
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.ErrorView
import luci.sixsixsix.powerampache2.presentation.common.TextWithSubtitle
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences.components.PreferencesTabRow
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** The user's preferences on the server and, for administrators, the server's system preferences. */
@Composable
fun AmpacheUserPreferencesScreen(
    navigator: DestinationsNavigator,
    viewModel: AmpachePreferencesViewModel = appViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // isAdmin sets the pager's page count below and is also passed to the tab row.
    val showSystem = state.isAdmin
    // without the System tab the pager has one page, and PreferencesTabRow copies that page back to the tab index
    val pagerState = rememberPagerState(pageCount = { if (showSystem) 2 else 1 })
    // Starts on the first tab and survives recomposition but not a configuration change, because
    // it uses remember rather than rememberSaveable.
    val selectedTabIndex = remember { mutableIntStateOf(0) }

    Scaffold(topBar = {
        DetailTopBar(title = "Server preferences", onBack = { navigator.navigateUp() }) {
            // The method reference calls the view model's refresh directly, and the button is not
            // disabled while loading.
            IconButton(onClick = viewModel::refresh) { Icon(Icons.Outlined.Refresh, contentDescription = "Refresh") }
        }
    }) { paddingValues ->
        Column(Modifier.padding(paddingValues).fillMaxSize()) {
            PreferencesTabRow(Modifier.fillMaxWidth(), showSystem, pagerState, selectedTabIndex)
            // The progress bar and the error view stack above the pager and take height from it
            // while they are shown.
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            state.errorMessage?.let { ErrorView(it, Modifier.padding(10.dp)) }
            // weight(1f) gives the pager whatever height the tab row, progress bar and error view
            // leave, so the LazyColumn inside has a bounded height to scroll in.
            HorizontalPager(pagerState, Modifier.fillMaxWidth().weight(1f)) { page ->
                val preferences = if (page == 0) state.preferences else state.systemPreferences
                // Page 0 reads state.preferences and any other page reads state.systemPreferences.
                // An empty list shows a placeholder text instead of an empty LazyColumn.
                if (preferences.isEmpty()) Text("No preferences", Modifier.padding(16.dp))
                else LazyColumn(Modifier.fillMaxSize()) {
                    // Each entry is destructured into name and value, which become the row's text
                    // and subtitle. No key is given, so rows are keyed by position.
                    items(preferences) { (name, value) ->
                        TextWithSubtitle(Modifier.fillMaxWidth().padding(16.dp, 8.dp), name, value)
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
