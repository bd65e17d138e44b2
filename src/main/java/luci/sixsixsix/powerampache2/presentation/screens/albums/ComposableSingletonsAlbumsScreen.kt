/*
 * Holds one shared composable lambda, created once in this object, that fills a card's column with
 * a small centred circular progress indicator.
 */
package luci.sixsixsix.powerampache2.presentation.screens.albums

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsAlbumsScreen {
    // Card content: a small progress indicator centred in a wrap-content box
    internal val loadingCardContent: @Composable ColumnScope.() -> Unit = {
        Box(modifier=Modifier.wrapContentSize()) { 
            // The align modifier is available here because this call sits inside Box's content,
            // and the fixed 22dp size keeps the spinner small whatever size the card is.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(22.dp)
                    .align(alignment = Alignment.Center)
            )
        }
    }
}
