package luci.sixsixsix.powerampache2.presentation.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A setting row: title and subtitle on the left, a switch on the right. Tapping the text also
 * flips the switch.
 */
@Composable
fun PowerAmpSwitch(
    @StringRes title: Int,
    @StringRes subTitle: Int,
    isChecked: Boolean,
    onCheckChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    PowerAmpSwitch(
        title = stringResource(id = title),
        subTitle = stringResource(id = subTitle),
        isChecked = isChecked,
        onCheckChange = onCheckChange,
        modifier = modifier,
        enabled = enabled
    )
}

@Composable
fun PowerAmpSwitch(
    title: String,
    subTitle: String,
    isChecked: Boolean,
    onCheckChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextWithSubtitle(
            modifier = Modifier.weight(1f),
            title = title,
            subtitle = subTitle,
            onClick = if (enabled) ({ onCheckChange(!isChecked) }) else null
        )
        Spacer(Modifier.width(8.dp))
        Switch(checked = isChecked, onCheckedChange = onCheckChange, enabled = enabled)
    }
}
