/*
 * Copies each orientation Int collected from a Flow into a shared MutableIntState.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

// Orientation flow collector
internal class OrientationCollector(private val orientation: MutableIntState) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Setting intValue lets Compose code reading this state recompose.
        orientation.intValue = value
    }
}
