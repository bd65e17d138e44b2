/*
 * Registers the notifications screen as a destination with no arguments. Only the navigator is
 * passed in, and no view models are taken from a dependency container.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import luci.sixsixsix.powerampache2.presentation.screens.notifications.NotificationsScreen

object NotificationsScreenDestination : DirectionDestination {
    operator fun invoke(): Direction = this

    override val baseRoute = "notifications_screen"

    /**
     * The route is the bare base route because this destination has no arguments to add to it.
     */
    override val route = baseRoute
    @Composable
    override fun DestinationScope<Unit>.Content() {
        NotificationsScreen(destinationsNavigator = destinationsNavigator)
    }
}
