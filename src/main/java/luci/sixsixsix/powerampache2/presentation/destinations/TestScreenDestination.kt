/*
 * Registers the test screen as a navigation destination with no arguments under a fixed route, and
 * its content shows TestScreen with the destinations navigator.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.TestScreen

object TestScreenDestination : DirectionDestination {

    /**
     * Invoking the object gives back the object itself as the Direction.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "test_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        TestScreen(
            navigator = destinationsNavigator
        )
    }
}
