package luci.sixsixsix.powerampache2.presentation.common

import androidx.annotation.StringRes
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

@Composable
fun PowerAmpSwitch(
    @StringRes title: Int,
    @StringRes subTitle: Int,
    isChecked: Boolean,
    onCheckChange: (Boolean) -> Unit
) = PowerAmpSwitch(stringResource(title), stringResource(subTitle), isChecked, onCheckChange)

/** A setting row: title and subtitle (a tap on them also flips the switch), then the switch. */
@Composable
fun PowerAmpSwitch(title: String, subTitle: String, isChecked: Boolean, onCheckChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        TextWithSubtitle(Modifier.weight(1f), title, subTitle) { onCheckChange(!isChecked) }
        Spacer(Modifier.width(8.dp))
        Switch(checked = isChecked, onCheckedChange = onCheckChange)
    }
}
