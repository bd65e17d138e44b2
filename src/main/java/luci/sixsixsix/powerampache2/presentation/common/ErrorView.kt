/*
 * Draws an error banner: a full-width row on a rounded error-container background holding a
 * warning icon and the message. Both are tinted with the theme's paired on-error-container colour,
 * so they follow light and dark colour schemes.
 */
package luci.sixsixsix.powerampache2.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A warning in a box with the theme's error container colours. */
@Composable
fun ErrorView(failMessage: String, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // Background is applied before the padding, so the coloured rounded box includes the 12 dp
    // inset around the icon and text.
    Row(
        modifier.fillMaxWidth().background(colors.errorContainer, RoundedCornerShape(8.dp)).padding(12.dp),
        Arrangement.spacedBy(10.dp),
        Alignment.CenterVertically
    ) {
        // Decorative icon with no content description, so accessibility services announce only the
        // message text.
        Icon(Icons.Outlined.Warning, contentDescription = null, tint = colors.onErrorContainer)
        Text(failMessage, color = colors.onErrorContainer, fontSize = 14.sp)
    }
}
