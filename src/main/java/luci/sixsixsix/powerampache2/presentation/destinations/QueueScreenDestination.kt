/*
 * Registers the queue screen as a destination without arguments; Content builds a dependency
 * container and hands QueueScreen the navigator and the main view model taken from that container.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import luci.sixsixsix.powerampache2.presentation.screens.queue.QueueScreen

object QueueScreenDestination : DirectionDestination {

    override val baseRoute = "queue_screen"

    override val route = baseRoute

    /**
     * Returns the object itself, because the route has no arguments to fill in.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        QueueScreen(
            navigator = destinationsNavigator,
            mainVM = dependencyContainer.require()
        )
    }
}
