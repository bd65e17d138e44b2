/*
 * Names a DestinationSpec with argument type T and adds no members.
 */
package luci.sixsixsix.powerampache2.presentation.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

interface TypedDestination<T> : DestinationSpec<T>
