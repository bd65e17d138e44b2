/*
 * Marks destinations that take no navigation arguments, so their type argument is Unit.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
