/*
 * Lazily builds one shared coroutine scope, using compare-and-set so that racing callers all end
 * up with the same instance. The dispatcher is read only when that scope is first built, so
 * changing it afterwards does not affect an existing scope.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Holds a [CoroutineScope] that is created lazily on first access via [getScope],
 * using the [dispatcher] if one is set, or [Dispatchers.IO] otherwise.
 */
internal class CoroutineScopeProvider {

    /**
     * The [CoroutineDispatcher] used when the scope is created.
     * Defaults to [Dispatchers.IO] when null.
     */
    val dispatcher = AtomicReference<CoroutineDispatcher?>(null)

    /**
     * The lazily-created [CoroutineScope].
     */
    val scope = AtomicReference<CoroutineScope?>(null)

    /**
     * Returns the current [CoroutineScope], creating it lazily if it doesn't yet exist.
     */
    fun getScope(): CoroutineScope {
        val existing = scope.get()
        if (existing != null) {
            return existing
        }

        val dispatcher = dispatcher.get() ?: Dispatchers.IO
        // SupervisorJob keeps one failed child coroutine from cancelling the others in the scope.
        val newScope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

        // The losing scope is cancelled here because nothing has been launched in it yet, and its
        // job would otherwise stay active.
        if (!scope.compareAndSet(null, newScope)) {
            // The other thread won the race to set the scope
            newScope.coroutineContext[Job]?.cancel()
            return scope.get()!!
        }

        return newScope
    }
}
