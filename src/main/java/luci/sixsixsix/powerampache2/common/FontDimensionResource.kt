/*
 * Turns a dimension resource into a font size in sp.
 */
package luci.sixsixsix.powerampache2.common

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/** A dimension resource as a font size (sp). */
@Composable
fun fontDimensionResource(@DimenRes id: Int): TextUnit = with(LocalDensity.current) {
    // toSp divides by the font scale: 13dp at scale 1.3 gives 10sp, which is still drawn at 13dp.
    dimensionResource(id = id).toSp()
}
