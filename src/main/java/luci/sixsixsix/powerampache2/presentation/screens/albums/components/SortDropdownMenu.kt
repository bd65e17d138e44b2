/*
 * Renders a dropdown that shows the current album sort order and lets the user pick another.
 * Expansion and selection are held by the caller: the composable only reads them and reports
 * changes through callbacks, so the caller must update its state for the menu to open, close or
 * change its label. The menu lists every AlbumSortOrder value with a localized label.
 */
package luci.sixsixsix.powerampache2.presentation.screens.albums.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder

@Composable
fun SortDropdownMenu(
    modifier: Modifier = Modifier,
    currentSelection: AlbumSortOrder,
    expanded: Boolean,
    onSelection: (AlbumSortOrder) -> Unit,
    onDismissMenu: () -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // The arrow points up while the menu is open and down while it is closed.
    val icon = if (expanded) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }

    // The box's suggested value is ignored and the negation of the current expanded flag is sent
    // instead, so each tap on the anchor toggles the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { onExpandedChange(!expanded) },
        modifier = modifier
    ) {
        // Anchor item showing the current selection; clicking it toggles the menu
        DropdownMenuItem(
            text = { Text(albumSortOrderToLocalizedString(currentSelection), maxLines = 1) },
            onClick = {
                if (expanded) onDismissMenu() else onExpandedChange(true)
            },
            modifier = Modifier.menuAnchor(),
            trailingIcon = {
                Icon(icon, "", tint = MaterialTheme.colorScheme.primary)
            },
        )

        // Shown only while expanded is true; a tap outside the menu calls onDismissMenu.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissMenu,
        ) {
            // Items appear in the enum's declaration order.
            AlbumSortOrder.entries.forEach { order ->
                DropdownMenuItem(
                    text = {
                        Text(albumSortOrderToLocalizedString(order))
                    },
                    onClick = {
                        if (order != currentSelection) {
                            // Picking the order that is already selected skips onSelection, so no
                            // new sort is requested, but the menu still closes.
                            onSelection(order)
                        }
                        onDismissMenu()
                    }
                )
            }
        }
    }
}

/**
 * The when has no else branch, so adding an AlbumSortOrder value stops compilation until it gets a
 * label here.
 */
@Composable
private fun albumSortOrderToLocalizedString(sortOrder: AlbumSortOrder): String =
    when (sortOrder) {
        AlbumSortOrder.NAME -> stringResource(id = R.string.albums_sortOrder_name)
        AlbumSortOrder.YEAR -> stringResource(id = R.string.albums_sortOrder_year)
        AlbumSortOrder.ARTIST -> stringResource(id = R.string.albums_sortOrder_artist)
        AlbumSortOrder.RATING -> stringResource(id = R.string.albums_sortOrder_rating)
        AlbumSortOrder.AVERAGE_RATING -> stringResource(id = R.string.albums_sortOrder_averageRating)
    }
