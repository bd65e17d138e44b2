/*
 * Describes a navigation graph as a route, a start route, its typed destinations and any nested
 * graphs, which fulfils NavGraphSpec.
 */
package luci.sixsixsix.powerampache2.presentation

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

import luci.sixsixsix.powerampache2.presentation.destinations.TypedDestination

/**
 * Navigation graph made of [TypedDestination]s, indexed by their route
 */
data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    val destinations: List<TypedDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {

    /**
     * The map is built once when the graph is constructed. If two destinations share a route,
     * associateBy keeps the later one.
     */
    override val destinationsByRoute: Map<String, TypedDestination<*>> =
        destinations.associateBy { it.route }

}
