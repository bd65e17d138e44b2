/*
 * Hosts the app's content under a bottom sheet whose peek is the mini player and whose open body
 * is the song detail. The current song comes from MainViewModel, which also passes it to
 * SongDetailViewModel to load the extras the detail shows. Whether the sheet counts as open is
 * read from its target value, so the mini player hides and plugins are checked as soon as an
 * expand starts. Every collapse goes through a helper that retries once, and the cast button hands
 * the queue to a separate app.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.gson.Gson
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components.MiniPlayer
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components.SongDetailContent
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components.partialExpandBottomSheet
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components.partialExpandBottomSheetRetry

/**
 * The same value is used as the sheet's peek height, so the peek shows exactly the mini player.
 */
private val MINI_PLAYER_HEIGHT = 68.dp

/** Wraps [content] in a sheet: the mini player peeks while a song is loaded; a tap or drag opens the song detail. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongDetailBottomSheet(mainViewModel: MainViewModel, content: @Composable (PaddingValues) -> Unit) {
    val songDetailViewModel: SongDetailViewModel = appViewModel()
    val mainState = mainViewModel.collectMainState()
    val detailState by songDetailViewModel.state.collectAsStateWithLifecycle()
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val song = mainState.song
    // targetValue, not currentValue, changes as soon as an expand or collapse starts, before the
    // animation ends.
    val isExpanded = scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded

    // Runs on every song change, null included, so the detail state is cleared when no song is
    // loaded.
    LaunchedEffect(song) { songDetailViewModel.onSongChanged(song) }
    // Plugin apps can be installed while this app runs, so their state is checked again each time
    // the sheet starts to open.
    LaunchedEffect(isExpanded) { if (isExpanded) songDetailViewModel.refreshPlugins() }
    // The key is whether a song exists, not the song itself, so only the change to or from no song
    // runs this. With no song the peek height is 0, so an open sheet collapses out of view.
    LaunchedEffect(song == null) {
        if (song == null && scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) scaffoldState.collapse()
    }
    // Back closes the open sheet first. While the sheet is collapsed the handler is disabled, and
    // back reaches the content underneath.
    BackHandler(enabled = isExpanded) { scope.launch { scaffoldState.collapse() } }

    BottomSheetScaffold(
        scaffoldState = scaffoldState,
        sheetPeekHeight = if (song != null) MINI_PLAYER_HEIGHT else 0.dp,
        sheetDragHandle = null,
        sheetSwipeEnabled = song != null,
        sheetContent = {
            if (song != null) {
                Column(Modifier.fillMaxSize()) {
                    if (!isExpanded) {
                        // A tap expands the sheet. Once isExpanded is true the mini player is left
                        // out and only the detail fills the sheet.
                        MiniPlayer(song, mainState.isPlaying, mainState.progress, mainViewModel::onEvent, Modifier.height(MINI_PLAYER_HEIGHT)) {
                            scope.launch { scaffoldState.bottomSheetState.expand() }
                        }
                    }
                    // The fetched copy from SongDetailViewModel is used only while its mediaId
                    // matches the playing song, and it takes the player's flag. Otherwise the
                    // player's own song is shown.
                    SongDetailContent(
                        song = detailState.song?.takeIf { it.mediaId == song.mediaId }?.copy(flag = song.flag) ?: song,
                        mainState = mainState,
                        detailState = detailState,
                        onEvent = mainViewModel::onEvent,
                        onCollapse = { scope.launch { scaffoldState.collapse() } },
                        onCastClick = { openChromecastPlugin(context, mainState.queue, song) }
                    )
                }
            }
        },
        content = content
    )
}

/** Back to the mini player; a second try when an animation in progress kept the sheet open. */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun BottomSheetScaffoldState.collapse() {
    partialExpandBottomSheet()
    // Checked after the first call returns, so the retry runs only when the sheet did not reach
    // the partially expanded state.
    if (bottomSheetState.currentValue != SheetValue.PartiallyExpanded) partialExpandBottomSheetRetry()
}

/**
 * The chromecast plugin is another app: a cast button opens it with what plays, the queue and the current song's id,
 * as the auto plugin's DATA carries them.
 */
internal fun openChromecastPlugin(context: Context, queue: List<Song>, song: Song?) {
    // A null launch intent means the plugin app is not installed, and the click does nothing.
    val intent = context.packageManager.getLaunchIntentForPackage(PluginConstants.CHROMECAST_PLUGIN_PACKAGE) ?: return
    // Any exception from startActivity is caught and handed to L.e, and the click has no other
    // effect.
    try {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity Context. The whole
        // queue goes as Gson JSON, and a null song puts a null id extra.
        context.startActivity(
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PluginConstants.AUTO_EXTRA_JSON, Gson().toJson(queue))
                .putExtra(PluginConstants.AUTO_EXTRA_ID, song?.mediaId)
        )
    } catch (e: Exception) {
        L.e(e)
    }
}
