/*
 * Builds the main screen shown after login: a navigation drawer around a song detail bottom sheet,
 * which holds a top bar and either search results or five content tabs. The search text lives in
 * MainViewModel's state. An effect waits for typing to pause and then passes the text to
 * MainSearchViewModel, whose three fetchers feed the results list. Drawer entries navigate through
 * the DestinationsNavigator or log out through AuthViewModel. The top bar opens the drawer,
 * search, the cast plugin, notifications, the queue, and a dialog that adds the whole current
 * queue to a playlist.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadForOffline
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.presentation.common.PlaylistRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.DirectionDestination
import luci.sixsixsix.powerampache2.presentation.destinations.NotificationsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.OfflineSongsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.QueueScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SettingsScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.albums.AlbumsScreen
import luci.sixsixsix.powerampache2.presentation.screens.artists.ArtistsScreen
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreen
import luci.sixsixsix.powerampache2.presentation.screens.main.AddToPlaylistViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.MainSearchViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.CheckCustomStoragePermissionDialog
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.ComposableSingletonsDrawerKt as DrawerLambdas
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.ComposableSingletonsMainContentTopAppBarKt as TopBarIcons
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.playlists.PlaylistsScreen
import luci.sixsixsix.powerampache2.presentation.screens.search.screens.ResultsListView
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.songs.SongsListScreen
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.SongDetailBottomSheet
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.openChromecastPlugin

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainContentScreen(
    destinationsNavigator: DestinationsNavigator,
    mainViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    settingsViewModel: SettingsViewModel
) {
    // Every flow here is collected with the lifecycle, so collection pauses while the screen is
    // stopped and each new value recomposes the parts that read it.
    val mainState by mainViewModel.state.collectAsStateWithLifecycle()
    val localSettings by settingsViewModel.localSettingsStateFlow.collectAsStateWithLifecycle()
    val user by settingsViewModel.userStateFlow.collectAsStateWithLifecycle()
    val searchViewModel: MainSearchViewModel = appViewModel()
    // Each fetcher exposes its own PagedListState; the three are read together by the search
    // results list.
    val songs by searchViewModel.songs.state.collectAsStateWithLifecycle()
    val albums by searchViewModel.albums.state.collectAsStateWithLifecycle()
    val artists by searchViewModel.artists.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The plugin check runs once per context instead of on every recomposition. The cast button
    // appears only when the plugin is installed.
    val isCastVisible = remember(context) { IsChromecastPluginInstalled(context.applicationContext)() }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // This scope is tied to this composition and is used for the suspending drawer open and close
    // calls.
    val scope = rememberCoroutineScope()
    // Index into tabs below, saved across configuration changes; 0 is Home.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // A saved flag that shows the add-to-playlist dialog at the end of this function.
    var showAddToPlaylist by rememberSaveable { mutableStateOf(false) }
    // Shared by plain and networked artist results; both open the artist detail screen with the
    // artist object.
    val openArtist = { artist: Artist ->
        destinationsNavigator.navigate(ArtistDetailScreenDestination(artistId = artist.id, artist = artist))
    }

    LaunchedEffect(mainState.searchQuery) {
        // restarted on each keystroke: searches once typing pauses for 350 ms
        if (mainState.searchQuery.isNotBlank()) delay(350)
        // A blank query skips the wait, so clearing the field empties the results at once.
        // onQueryChange ignores the text it already holds, so a restart of this effect with an
        // unchanged query starts no fetch.
        searchViewModel.onQueryChange(mainState.searchQuery)
    }
    // Back leaves search only while search is active; otherwise back keeps its usual effect.
    BackHandler(enabled = mainState.isSearchActive) {
        mainViewModel.onEvent(MainEvent.SearchActive(false))
    }

    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        MainDrawerSheet(user?.username, !localSettings.hideDonationButton) { destination ->
            // closed before leaving: a close still running when this screen leaves is cancelled, the drawer left open
            scope.launch {
                drawerState.close()
                // A null destination stands for the logout item. Logout always ends with an
                // AuthState that has no session.
                if (destination == null) authViewModel.logout()
                else destinationsNavigator.navigate(destination)
            }
        }
    }) {
        // The sheet passes its padding in, and the whole column below applies it.
        SongDetailBottomSheet(mainViewModel) { sheetPadding ->
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(sheetPadding)
                .testTag("main_content_screen")) {
                TopAppBar(
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer
                    ),
                    title = {
                        if (mainState.isSearchActive) {
                            // The requester is remembered only inside the search branch, so
                            // opening search again creates a fresh one.
                            val focusRequester = remember { FocusRequester() }
                            TextField(
                                value = mainState.searchQuery,
                                onValueChange = { mainViewModel.onEvent(MainEvent.SearchQueryChange(it)) },
                                placeholder = { Text("Search") },
                                singleLine = true,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester)
                                    .testTag("search_field")
                            )
                            // Runs each time the field enters composition and gives it focus.
                            // runCatching drops the exception that requestFocus throws when no
                            // focus target is attached yet.
                            LaunchedEffect(Unit) {
                                runCatching { focusRequester.requestFocus() }
                            }
                        } else {
                            Text(
                                text = "Power Ampache 2" + if (mainState.isOfflineModeEnabled) " (offline)" else "",
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    },
                    navigationIcon = {
                        TopBarButton("topbar_menu", TopBarIcons.menuIcon) {
                            // open suspends through its animation, so it runs in the composition
                            // scope.
                            scope.launch { drawerState.open() }
                        }
                    },
                    actions = {
                        TopBarButton("topbar_search", TopBarIcons.searchIcon) {
                            // The same button both opens and closes search.
                            mainViewModel.onEvent(MainEvent.SearchActive(!mainState.isSearchActive))
                        }
                        if (isCastVisible) {
                            TopBarButton("topbar_cast", TopBarIcons.castIcon) {
                                // Hands the plugin the queue and the current song as read at tap
                                // time.
                                openChromecastPlugin(context, mainState.queue, mainState.song)
                            }
                        }
                        TopBarButton("topbar_notifications", TopBarIcons.notificationsIcon) {
                            destinationsNavigator.navigate(NotificationsScreenDestination)
                        }
                        TopBarButton("topbar_add_to_playlist", TopBarIcons.addToPlaylistIcon, enabled = mainState.queue.isNotEmpty()) {
                            showAddToPlaylist = true
                        }
                        // the play icon while something plays, the queue icon otherwise; both open the queue
                        val queueIcon =
                            if (mainState.isPlaying) TopBarIcons.playIcon else TopBarIcons.queueIcon
                        TopBarButton("topbar_queue", queueIcon) {
                            destinationsNavigator.navigate(QueueScreenDestination)
                        }
                    }
                )
                // While search is active, the results replace the tab row and the tab content. The
                // chosen tab survives in selectedTab.
                if (mainState.isSearchActive) {
                    ResultsListView(
                        songsList = songs.items,
                        albumList = albums.items,
                        artistList = artists.items,
                        internetUrlList = emptyList(),
                        swipeToRefreshEnabled = false,
                        isLoading = songs.isLoading || albums.isLoading || artists.isLoading,
                        isRefreshing = false,
                        onSongClick = { mainViewModel.onEvent(MainEvent.PlaySongs(songs.items, it)) },
                        onFavSongClick = { song ->
                            mainViewModel.onEvent(MainEvent.Favourite(song) { flagged ->
                                searchViewModel.songs.updateItems { if (it.mediaId == flagged.mediaId) flagged else it }
                            })
                        },
                        onAlbumClick = { destinationsNavigator.navigate(AlbumDetailScreenDestination(it.id, it)) },
                        onArtistClick = openArtist,
                        // the main search finds no playlists and no links
                        onPlaylistClick = {},
                        onInternetUrlClick = {},
                        onNetworkedArtistClick = openArtist
                    )
                } else {
                    // The list is rebuilt on each recomposition. A tab's content is composed only
                    // when it is called at the end of this branch.
                    val tabs = listOf<Pair<String, @Composable () -> Unit>>(
                        "Home" to { HomeScreen(destinationsNavigator, appViewModel(), authViewModel) },
                        "Albums" to { AlbumsScreen(destinationsNavigator) },
                        "Artists" to { ArtistsScreen(destinationsNavigator) },
                        "Playlists" to { PlaylistsScreen(destinationsNavigator) },
                        "Songs" to { SongsListScreen(destinationsNavigator, mainViewModel) }
                    )
                    // With edgePadding set to 0, the first tab starts at the row's start edge.
                    ScrollableTabRow(selectedTabIndex = selectedTab, edgePadding = 0.dp) {
                        tabs.forEachIndexed { index, (title) ->
                            Tab(
                                selected = selectedTab == index,
                                onClick = { selectedTab = index },
                                text = { Text(title) },
                                modifier = Modifier.testTag("tab_" + title.lowercase())
                            )
                        }
                    }
                    // Composes only the selected tab. selectedTab stays between 0 and 4, because
                    // it is set only to 0 or to an index from this list.
                    tabs[selectedTab].second()
                }
            }
        }
    }

    CheckCustomStoragePermissionDialog(settingsViewModel)

    if (showAddToPlaylist) {
        // The dialog gets the queue as it is at each recomposition. Every way out of the dialog
        // resets the flag through onDismiss.
        AddToPlaylistDialog(mainState.queue, appViewModel()) { showAddToPlaylist = false }
    }
}

/** [onClick] gets the screen to open, or null for the logout item. */
@Composable
private fun MainDrawerSheet(username: String?, showDonateButton: Boolean, onClick: (DirectionDestination?) -> Unit) {
    ModalDrawerSheet(modifier = Modifier.testTag("main_drawer")) {
        // The column scrolls so that the logout and donate entries stay reachable on short
        // screens.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = "Power Ampache 2",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 24.dp)
            )
            // The user name line appears only for a name that is neither null nor blank.
            username?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp))
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))
            // Each entry passes its own destination; logout follows separately and passes null.
            listOf(
                Triple("Settings", Icons.Filled.Settings, SettingsScreenDestination),
                Triple("Offline songs", Icons.Filled.DownloadForOffline, OfflineSongsScreenDestination),
                Triple("Plugins", Icons.Filled.Extension, PluginsScreenDestination),
                Triple("Notifications", Icons.Filled.Notifications, NotificationsScreenDestination)
            ).forEach { (label, icon, destination) ->
                DrawerItem(label, { Icon(imageVector = icon, contentDescription = label) }) { onClick(destination) }
            }
            // Passing null tells the caller to log out instead of navigating.
            DrawerItem("Logout", DrawerLambdas.logoutIcon) { onClick(null) }
            // The caller passes the inverse of the hideDonationButton setting.
            if (showDonateButton) {
                Spacer(modifier = Modifier.height(16.dp))
                Box(modifier = Modifier.testTag("drawer_donate")) {
                    DrawerLambdas.donateButton()
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/** Closes once the songs are added. */
@Composable
private fun AddToPlaylistDialog(
    songs: List<Song>,
    viewModel: AddToPlaylistViewModel,
    onDismiss: () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var newPlaylistName by rememberSaveable { mutableStateOf("") }
    // Keyed on the view model, so the playlists load once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.loadPlaylists()
    }
    // Keyed on the message, so it runs again whenever a new message arrives. It shows a toast,
    // reports to the view model that the message was shown, and then closes the dialog.
    LaunchedEffect(state.doneMessage) {
        state.doneMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            viewModel.onDoneShown()
            onDismiss()
        }
    }

    // There is no confirm button: tapping a playlist row or Create does the adding.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("add_to_playlist_dialog"),
        // a text field in a dialog of the platform's width never settles under Robolectric
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { Text("Add ${songs.size} songs to playlist") },
        text = {
            Column {
                // A thin bar at the top shows while the view model reports loading, and the error
                // line shows below it when present.
                if (state.isLoading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                state.error?.let {
                    Text(text = it, color = MaterialTheme.colorScheme.error)
                }
                // The list is capped at 280 dp, so the new-playlist row below stays in view
                // however many playlists load.
                LazyColumn(modifier = Modifier.heightIn(max = 280.dp)) {
                    items(state.playlists) { playlist ->
                        PlaylistRow(playlist) { viewModel.addSongsToPlaylist(playlist, songs) }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                    // weight(1f) gives the field whatever width the Create button leaves.
                    OutlinedTextField(
                        value = newPlaylistName,
                        onValueChange = { newPlaylistName = it },
                        label = { Text("New playlist") },
                        singleLine = true,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("new_playlist_name")
                    )
                    TextButton(
                        onClick = { viewModel.createNewPlaylistAddSongs(newPlaylistName, songs) },
                        modifier = Modifier.testTag("new_playlist_create")
                    ) {
                        Text("Create")
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}

/**
 * A drawer item is never shown as selected. Its tag is drawer_ plus the label lowercased with
 * spaces turned into underscores, so Offline songs gives drawer_offline_songs.
 */
@Composable
private fun DrawerItem(label: String, icon: @Composable () -> Unit, onClick: () -> Unit) = NavigationDrawerItem(
    label = { Text(label) },
    icon = icon,
    selected = false,
    onClick = onClick,
    modifier = Modifier
        .padding(horizontal = 12.dp)
        .testTag("drawer_" + label.lowercase().replace(' ', '_'))
)

/**
 * An icon button tagged for tests. The icon lambda becomes its whole content, and enabled defaults
 * to true.
 */
@Composable
private fun TopBarButton(tag: String, icon: @Composable () -> Unit, enabled: Boolean = true, onClick: () -> Unit) =
    IconButton(onClick = onClick, enabled = enabled, modifier = Modifier.testTag(tag), content = icon)
