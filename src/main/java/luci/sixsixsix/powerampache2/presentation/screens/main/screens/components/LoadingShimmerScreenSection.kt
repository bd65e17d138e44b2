/*
 * Draws placeholder content while data loads. LoadingShimmerScreen fills the screen with a list of
 * four items, and LoadingShimmerScreenSection draws a title bar over a sideways row of six tiles.
 * Every bar and tile is a ShimmerBox whose opacity pulses. Each ShimmerBox runs its own infinite
 * transition, so all boxes share the same timing but animate on their own. AlbumItemSquareLoading
 * stacks a square and two shorter bars, all sized from ALBUM_ITEM_SIZE.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Side of the square cover placeholder. The bars under it are derived from it: 130 - 20 = 110 dp
 * and 130 - 50 = 80 dp wide.
 */
internal val ALBUM_ITEM_SIZE = 130.dp

@Composable
fun LoadingShimmerScreen() {
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .testTag("loading_shimmer")) {
        // The item count is fixed at four, and every item's content comes from shimmerSection. The
        // test tag on the column lets UI tests find the loading state.
        items(4, itemContent = ComposableSingletonsLoadingShimmerScreenKt.shimmerSection)
    }
}

@Composable
fun LoadingShimmerScreenSection() {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        ShimmerBox(140.dp, 20.dp, Modifier.padding(horizontal = 8.dp))
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(modifier = Modifier.padding(horizontal = 8.dp)) {
            // Six placeholder tiles, drawn by shimmerAlbumTile, in a row that scrolls sideways.
            items(6, itemContent = ComposableSingletonsLoadingShimmerScreenKt.shimmerAlbumTile)
        }
    }
}

@Composable
fun AlbumItemSquareLoading() {
    Column {
        ShimmerBox(ALBUM_ITEM_SIZE, ALBUM_ITEM_SIZE)
        ShimmerBox(ALBUM_ITEM_SIZE - 20.dp, 12.dp, Modifier.padding(top = 4.dp))
        ShimmerBox(ALBUM_ITEM_SIZE - 50.dp, 10.dp, Modifier.padding(top = 4.dp))
    }
}

@Composable
private fun ShimmerBox(width: Dp, height: Dp, modifier: Modifier = Modifier) {
    // Alpha moves linearly from 0.3 to 0.8 in 800 ms and then back, because of Reverse, so one
    // full pulse takes 1.6 s. rememberInfiniteTransition keeps the animation running across
    // recompositions.
    val alpha by rememberInfiniteTransition().animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(800, easing = LinearEasing), RepeatMode.Reverse)
    )
    // The caller's modifier comes first, so its padding sits outside the fixed size. Alpha is
    // applied before background, so the rounded fill fades too.
    Box(
        modifier = modifier
            .size(width, height)
            .alpha(alpha)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(6.dp))
    )
}
