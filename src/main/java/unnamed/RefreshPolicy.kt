/*
 * Decides when a cached value fetched at fetchedAtMs is due to be fetched again.
 */
package unnamed

object RefreshPolicy {
    fun shouldRefresh(refreshHours: Long, fetchedAtMs: Long): Boolean =
        System.currentTimeMillis() - fetchedAtMs >= refreshHours * 3_600_000L
}
