/*
 * Wraps a Boolean flow so that upstream values reach the downstream collector through a
 * MappedBooleanCollector.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedBooleanFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream is collected again on every collect call, in the caller's coroutine.
        upstream.collect(MappedBooleanCollector(collector))
    }
}
