/*
 * Wraps Compose Destinations utilities and casts their results to TypedDestination, so callers get
 * this module's destination type from a route, a back stack entry or a NavController. The flow
 * getter feeds the composable state getter, which turns emitted destinations into Compose State.
 * The deprecated members are older names whose ReplaceWith points callers to startAppDestination
 * or appDestination.
 */
package luci.sixsixsix.powerampache2.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.ramcosta.composedestinations.spec.Route
import com.ramcosta.composedestinations.utils.currentDestinationFlow
import com.ramcosta.composedestinations.utils.destination
import com.ramcosta.composedestinations.utils.startDestination

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import luci.sixsixsix.powerampache2.presentation.destinations.TypedDestination

/**
 * A start destination that is not a TypedDestination fails the cast with ClassCastException when
 * this property is read.
 */
val Route.startAppDestination get() = startDestination as TypedDestination<*>

/**
 * The destination of this [NavBackStackEntry] as a [TypedDestination]
 */
fun NavBackStackEntry.appDestination() = destination() as TypedDestination<*>

/**
 * similar to [currentDestinationFlow] but emits [TypedDestination]s
 */
val NavController.appCurrentDestinationFlow: Flow<TypedDestination<*>>
    get() = currentDestinationFlow.map { it as TypedDestination<*> }

/**
 * similar to [currentDestinationAsState] but holds [TypedDestination]s
 */
@Composable
fun NavController.appCurrentDestinationAsState(): State<TypedDestination<*>?> {
    // The State holds null until the flow first emits, so composables must handle null on their
    // first composition. Each later destination change then updates the value.
    return appCurrentDestinationFlow.collectAsState(initial = null)
}

/**
 * ReplaceWith lets the IDE rewrite each use of this property to startAppDestination.
 */
@Deprecated("Api will be removed! Use `startAppDestination` instead.", ReplaceWith("startAppDestination"))
val Route.startDestination get() = startDestination as TypedDestination<*>

/**
 * This only forwards to the no-argument appDestination(), so both names return the same
 * destination for an entry.
 */
@Deprecated("Api will be removed! Use `appDestination()` instead.", ReplaceWith("appDestination()"))
val NavBackStackEntry.navDestination get() = appDestination()

/**
 * Gets the [TypedDestination] of this [NavBackStackEntry] within [navGraph]
 */
@Deprecated("Api will be removed! Use `appDestination()` instead.", ReplaceWith("appDestination"))
fun NavBackStackEntry.navDestination(
    navGraph: NavGraph = NavGraphs.root
) = destination(navGraph) as TypedDestination<*>

/**
 * Gets the [TypedDestination] of this [NavBackStackEntry] within [navGraph],
 * which defaults to [NavGraphs.root]
 */
@Deprecated("Api will be removed! Use `appDestination()` instead.", ReplaceWith("appDestination"))
fun NavBackStackEntry.appDestination(
    navGraph: NavGraph = NavGraphs.root
) = destination(navGraph) as TypedDestination<*>
