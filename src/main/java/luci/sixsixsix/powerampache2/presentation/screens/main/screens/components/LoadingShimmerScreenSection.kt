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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

private const val SHIMMER_SECTIONS = 4
private const val SHIMMER_ITEMS_PER_SECTION = 6

/** Placeholder sections shown while the home screen loads. */
@Composable
fun LoadingShimmerScreen(modifier: Modifier = Modifier) {
    LazyColumn(modifier = modifier
        .fillMaxSize()
        .testTag("loading_shimmer")) {
        items(SHIMMER_SECTIONS, itemContent = `ComposableSingletons$LoadingShimmerScreenKt`.`lambda$1286213080`)
    }
}

/** A placeholder section title followed by a row of placeholder album tiles. */
@Composable
fun LoadingShimmerScreenSection() {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        ShimmerBox(modifier = Modifier
            .padding(horizontal = 8.dp)
            .width(140.dp)
            .height(20.dp))
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(modifier = Modifier.padding(horizontal = 8.dp)) {
            items(SHIMMER_ITEMS_PER_SECTION, itemContent = `ComposableSingletons$LoadingShimmerScreenKt`.`lambda$-489416989`)
        }
    }
}

/** A placeholder album tile: a square and two text lines. */
@Composable
fun AlbumItemSquareLoading() {
    Column(modifier = Modifier.width(ALBUM_ITEM_SIZE)) {
        ShimmerBox(modifier = Modifier.size(ALBUM_ITEM_SIZE))
        Spacer(modifier = Modifier.height(4.dp))
        ShimmerBox(modifier = Modifier
            .width(ALBUM_ITEM_SIZE - 20.dp)
            .height(12.dp))
        Spacer(modifier = Modifier.height(4.dp))
        ShimmerBox(modifier = Modifier
            .width(ALBUM_ITEM_SIZE - 50.dp)
            .height(10.dp))
    }
}

internal val ALBUM_ITEM_SIZE = 130.dp

@Composable
private fun ShimmerBox(modifier: Modifier) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(800, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha"
    )
    Box(
        modifier = modifier
            .alpha(alpha)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(6.dp))
    )
}
