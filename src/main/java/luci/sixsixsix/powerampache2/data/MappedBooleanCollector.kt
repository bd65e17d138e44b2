package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the offline-mode flag of the DAO. The query (EXISTS) always answers one row, false when
 * the user has no settings row, so the value passes on unchanged.
 */
class MappedBooleanCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = collector.emit(value)
}
