package luci.sixsixsix.powerampache2.presentation.common

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun TextWithSubtitle(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @StringRes subTitle: Int,
    onClick: (() -> Unit)? = null
) = TextWithSubtitle(modifier, stringResource(title), stringResource(subTitle), onClick)

/** A title with a smaller subtitle under it; clickable when [onClick] is given. */
@Composable
fun TextWithSubtitle(modifier: Modifier = Modifier, title: String, subtitle: String, onClick: (() -> Unit)? = null) {
    Column(if (onClick != null) modifier.clickable(onClick = onClick) else modifier) {
        Text(title, fontSize = 17.sp, fontWeight = FontWeight.Medium, color = MaterialTheme.colorScheme.onSurface)
        if (subtitle.isNotBlank()) {
            Text(subtitle, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
