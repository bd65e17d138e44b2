/*
 * Holds the login button's inner content as one reusable composable lambda. The button places this
 * lambda in its content slot, and the lambda is built only once.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Login
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.common.fontDimensionResource

/**
 * Shared composable content of the login button.
 */
object ComposableSingletonsLoginButtonKt {
  /**
   * Emits an icon and then a text label. The lambda has no RowScope receiver, so the caller's
   * layout decides how the two are arranged. The label is read from a string resource, and its
   * size comes from a dimension resource through fontDimensionResource, so both follow the app's
   * resources. The text has 9dp of padding on every side, which adds space between the icon and
   * the label.
   */
  internal val loginButtonContent: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.Login, contentDescription = "Login")
      Text(
        text = stringResource(R.string.loginScreen_login),
        fontSize = fontDimensionResource(R.dimen.button_login_text_size),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 9.dp, vertical = 9.dp)
      )
  }
}
