/*
 * Collects the top app bar's action and navigation icons as composable lambdas in one object, so
 * each is built once and reused as slot content. Most use fixed English content descriptions. The
 * play and queue icons read theirs from R.string.queue, so those two follow the app's locale.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.NotificationImportant
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import luci.sixsixsix.powerampache2.R

/**
 * Shared icon lambdas used by the main top app bar.
 */
object ComposableSingletonsMainContentTopAppBarKt {
  /**
   * Uses the standard menu icon.
   */
  internal val menuIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.Menu, contentDescription = "Menu")
  }

  internal val castIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.Cast, contentDescription = "Cast")
  }

  internal val notificationsIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.NotificationImportant, contentDescription = "Notifications")
  }

  /**
   * This icon shows a play circle but uses the same queue description as queueIcon, so screen
   * readers announce both icons identically.
   */
  internal val playIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.PlayCircle, contentDescription = stringResource(R.string.queue))
  }

  internal val searchIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.Search, contentDescription = "Search")
  }

  /**
   * Comes from the AutoMirrored set, so the icon is flipped horizontally in right-to-left layouts.
   */
  internal val addToPlaylistIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.AutoMirrored.Filled.PlaylistAdd, contentDescription = "add all songs in queue to playlist")
  }

  /**
   * stringResource resolves the queue label during composition, so the description changes when
   * the locale changes.
   */
  internal val queueIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.QueueMusic, contentDescription = stringResource(R.string.queue))
  }
}
