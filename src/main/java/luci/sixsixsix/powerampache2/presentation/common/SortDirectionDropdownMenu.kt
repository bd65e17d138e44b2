/*
 * Shows one menu row with the current sort direction as uppercase text and an arrow icon. A click
 * reports the opposite direction through onSelection and then asks the caller to close or open the
 * menu, depending on expanded.
 */
package luci.sixsixsix.powerampache2.presentation.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import luci.sixsixsix.powerampache2.domain.models.SortOrder

@Composable
fun SortDirectionDropdownMenu(
    modifier: Modifier = Modifier,
    currentDirection: SortOrder,
    expanded: Boolean,
    onSelection: (SortOrder) -> Unit,
    onDismissMenu: () -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Only ASC gets the up arrow; every other SortOrder value shows the down arrow.
    val sortIcon = if (currentDirection == SortOrder.ASC) {
        Icons.Filled.ArrowUpward
    } else {
        Icons.Filled.ArrowDownward
    }

    DropdownMenuItem(
        text = {
            Text(
                text = currentDirection.order.uppercase(),
                textAlign = TextAlign.End,
                maxLines = 1,
            )
        },
        onClick = {
            onSelection(
                if (currentDirection == SortOrder.ASC) {
                    // The toggle turns ASC into DESC and any other value into ASC, so the emitted
                    // direction is always the opposite of what is shown.
                    SortOrder.DESC
                } else {
                    SortOrder.ASC
                }
            )

            if (expanded) {
                // The selection is reported first either way; an open menu is then dismissed,
                // while a closed one is asked to expand.
                onDismissMenu()
            } else {
                onExpandedChange(true)
            }
        },
        modifier = modifier,
        trailingIcon = {
            Icon(
                imageVector = sortIcon,
                contentDescription = "Sort direction",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    )
}
