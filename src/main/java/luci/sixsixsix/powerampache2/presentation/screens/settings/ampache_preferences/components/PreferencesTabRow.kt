/*
 * Draws a tab row with a preferences tab and, when showSystem is true, a system tab, kept in step
 * with a pager through the shared selectedTabIndex. A tab click writes the index, one effect
 * animates the pager to that index, and the other effect copies the pager's settled page back into
 * the index, so a swipe also moves the highlighted tab.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings.ampache_preferences.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
fun PreferencesTabRow(
    modifier: Modifier = Modifier,
    showSystem: Boolean,
    pagerState: PagerState,
    selectedTabIndex: MutableIntState,
) {
    /**
     * Page switching logic
     */
    LaunchedEffect(selectedTabIndex.intValue) {
        // This suspends during the animation, and a new index value cancels this run and restarts
        // the effect with the new target.
        pagerState.animateScrollToPage(selectedTabIndex.intValue)
    }
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        // The index is written back only once scrolling stops; writing the passing pages
        // mid-animation would change the key above and restart the animation toward an
        // intermediate page.
        if (!pagerState.isScrollInProgress)
            selectedTabIndex.intValue = pagerState.currentPage
    }

    /**
     * Tabs
     */
    val coroutineScope = rememberCoroutineScope()
    val textColour = MaterialTheme.colorScheme.onSurface
    TabRow(
        selectedTabIndex.intValue,
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = textColour,
        tabs = {
            Tab(
                selected = selectedTabIndex.intValue == 0,
                onClick = {
                    coroutineScope.launch {
                        // Changing the index is all a click does; the first effect turns this into
                        // the page scroll.
                        selectedTabIndex.intValue = 0
                    }
                },
                text = { Text("PREFERENCES") },
                unselectedContentColor = textColour.copy(alpha = 0.66f)
            )
            if (showSystem) {
                Tab(
                    selected = selectedTabIndex.intValue == 1,
                    onClick = {
                        coroutineScope.launch {
                            selectedTabIndex.intValue = 1
                        }
                    },
                    text = { Text("SYSTEM") },
                    unselectedContentColor = textColour.copy(alpha = 0.66f)
                )
            }
        }
    )
}
