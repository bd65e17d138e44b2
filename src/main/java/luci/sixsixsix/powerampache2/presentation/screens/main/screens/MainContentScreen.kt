package luci.sixsixsix.powerampache2.presentation.screens.main.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.NotificationsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.OfflineSongsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.QueueScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.SettingsScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.albums.AlbumsScreen
import luci.sixsixsix.powerampache2.presentation.screens.artists.ArtistsScreen
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreen
import luci.sixsixsix.powerampache2.presentation.screens.home.HomeScreenViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AddToPlaylistViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.MainSearchViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.AddToPlaylistDialog
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.CheckCustomStoragePermissionDialog
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.MainDrawer
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.MainDrawerItem
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.MainMiniPlayer
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.MainSearchResults
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.MainTopAppBar
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens.playlists.PlaylistsScreen
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens.songs.SongsListScreen

private const val SEARCH_DEBOUNCE_MS = 350L

/** The library tabs of the main screen; [testTag] names each tab for tests. */
enum class MainTab(val title: String, val testTag: String) {
    HOME("Home", "tab_home"),
    ALBUMS("Albums", "tab_albums"),
    ARTISTS("Artists", "tab_artists"),
    PLAYLISTS("Playlists", "tab_playlists"),
    SONGS("Songs", "tab_songs")
}

/**
 * The main screen: drawer, top bar (search, cast, notifications, add queue to playlist, queue),
 * the library tabs or the search results, and the mini player once the queue has songs.
 */
@Composable
fun MainContentScreen(
    destinationsNavigator: DestinationsNavigator,
    mainViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    settingsViewModel: SettingsViewModel,
    modifier: Modifier = Modifier
) {
    val mainState by mainViewModel.state.collectAsStateWithLifecycle()
    val localSettings by settingsViewModel.localSettingsStateFlow.collectAsStateWithLifecycle()
    val user by settingsViewModel.userStateFlow.collectAsStateWithLifecycle()
    val searchViewModel: MainSearchViewModel = appViewModel()
    val searchState by searchViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val isCastVisible = remember(context) { IsChromecastPluginInstalled(context.applicationContext)() }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    var showAddToPlaylist by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(mainState.searchQuery) {
        // restarted on each keystroke: searches once typing pauses
        if (mainState.searchQuery.isNotBlank()) delay(SEARCH_DEBOUNCE_MS)
        searchViewModel.onQueryChange(mainState.searchQuery)
    }
    BackHandler(enabled = mainState.isSearchActive) {
        mainViewModel.onEvent(MainEvent.SearchActive(false))
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        modifier = modifier,
        drawerContent = {
            MainDrawer(
                username = user?.username,
                hideDonationButton = localSettings.hideDonationButton,
                onItemClick = { item ->
                    scope.launch { drawerState.close() }
                    destinationsNavigator.navigate(
                        when (item) {
                            MainDrawerItem.SETTINGS -> SettingsScreenDestination()
                            MainDrawerItem.OFFLINE_SONGS -> OfflineSongsScreenDestination()
                            MainDrawerItem.PLUGINS -> PluginsScreenDestination()
                            MainDrawerItem.NOTIFICATIONS -> NotificationsScreenDestination()
                        }
                    )
                },
                onLogoutClick = {
                    scope.launch { drawerState.close() }
                    authViewModel.onEvent(AuthEvent.Logout)
                }
            )
        }
    ) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .testTag("main_content_screen"),
            topBar = {
                MainTopAppBar(
                    title = if (mainState.isOfflineModeEnabled) "Power Ampache 2 (offline)" else "Power Ampache 2",
                    isSearchActive = mainState.isSearchActive,
                    searchQuery = mainState.searchQuery,
                    isCastVisible = isCastVisible,
                    isPlaying = mainState.isPlaying,
                    isQueueEmpty = mainState.queue.isEmpty(),
                    onMenuClick = { scope.launch { drawerState.open() } },
                    onSearchClick = { mainViewModel.onEvent(MainEvent.SearchActive(!mainState.isSearchActive)) },
                    onSearchQueryChange = { mainViewModel.onEvent(MainEvent.SearchQueryChange(it)) },
                    onCastClick = { openChromecastPlugin(context) },
                    onNotificationsClick = { destinationsNavigator.navigate(NotificationsScreenDestination()) },
                    onAddToPlaylistClick = { showAddToPlaylist = true },
                    onQueueClick = { destinationsNavigator.navigate(QueueScreenDestination()) }
                )
            },
            bottomBar = {
                val song = mainState.song ?: mainState.queue.firstOrNull()
                if (mainState.queue.isNotEmpty() && song != null) {
                    MainMiniPlayer(
                        song = song,
                        isPlaying = mainState.isPlaying,
                        progress = mainState.progress,
                        onEvent = mainViewModel::onEvent,
                        onClick = { destinationsNavigator.navigate(QueueScreenDestination()) }
                    )
                }
            }
        ) { padding ->
            Box(modifier = Modifier
                .padding(padding)
                .fillMaxSize()) {
                if (mainState.isSearchActive) {
                    MainSearchResults(
                        state = searchState,
                        onSongClick = { song -> mainViewModel.onEvent(MainEvent.PlaySongs(searchState.songs, song)) },
                        onAlbumClick = { album ->
                            destinationsNavigator.navigate(AlbumDetailScreenDestination(albumId = album.id, album = album))
                        },
                        onArtistClick = { artist ->
                            destinationsNavigator.navigate(ArtistDetailScreenDestination(artistId = artist.id, artist = artist))
                        }
                    )
                } else {
                    Column(modifier = Modifier.fillMaxSize()) {
                        ScrollableTabRow(selectedTabIndex = selectedTab, edgePadding = 0.dp) {
                            MainTab.entries.forEachIndexed { index, tab ->
                                Tab(
                                    selected = selectedTab == index,
                                    onClick = { selectedTab = index },
                                    text = { Text(tab.title) },
                                    modifier = Modifier.testTag(tab.testTag)
                                )
                            }
                        }
                        Box(modifier = Modifier.weight(1f)) {
                            when (MainTab.entries[selectedTab]) {
                                MainTab.HOME -> HomeScreen(
                                    navigator = destinationsNavigator,
                                    viewModel = appViewModel<HomeScreenViewModel>(),
                                    authViewModel = authViewModel
                                )
                                MainTab.ALBUMS -> AlbumsScreen(destinationsNavigator = destinationsNavigator)
                                MainTab.ARTISTS -> ArtistsScreen(navigator = destinationsNavigator)
                                MainTab.PLAYLISTS -> PlaylistsScreen(navigator = destinationsNavigator)
                                MainTab.SONGS -> SongsListScreen(mainNavigator = destinationsNavigator, viewModel = mainViewModel)
                            }
                        }
                    }
                }
            }
        }
    }

    CheckCustomStoragePermissionDialog(settingsViewModel)

    if (showAddToPlaylist) {
        AddToPlaylistDialog(
            songs = mainState.queue,
            viewModel = appViewModel<AddToPlaylistViewModel>(),
            onDismiss = { showAddToPlaylist = false }
        )
    }
}

/** Opens the chromecast plugin app, which casts what this app plays. */
private fun openChromecastPlugin(context: Context) {
    val intent = context.packageManager.getLaunchIntentForPackage(PluginConstants.CHROMECAST_PLUGIN_PACKAGE)
    if (intent == null) {
        L.w("chromecast plugin not installed")
        return
    }
    try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        L.e(e)
    }
}
