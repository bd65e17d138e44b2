/*
 * Holds the drawer's composable content blocks as fields of one singleton object. Each lambda is
 * created once, when the object is first used, and then reused. The drawer can pass the same
 * instance wherever it needs a donate button, its preview or the logout icon, instead of building
 * a new lambda on every recomposition.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.presentation.common.donate_btn.DonateButton
import luci.sixsixsix.powerampache2.presentation.common.donate_btn.DonateButtonPreview

/**
 * Shared composable lambdas used by the drawer.
 */
object ComposableSingletonsDrawerKt {
  /**
   * Shows the donate button in its expanded form, inset 16dp on the left and right so it lines up
   * inside the drawer.
   */
  internal val donateButton: @Composable () -> Unit = {
      DonateButton(
        modifier = Modifier.padding(horizontal = 16.dp),
        isExpanded = true
      )
  }

  /**
   * The content description is a fixed English string rather than a string resource, so screen
   * readers announce it the same way in every locale.
   */
  internal val logoutIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.AutoMirrored.Outlined.Logout, contentDescription = "logout current user")
  }

  /**
   * Draws DonateButtonPreview in place of the real button.
   */
  internal val donateButtonPreview: @Composable () -> Unit = {
      DonateButtonPreview()
  }
}
