/*
 * Pairs a piece of text with the delay, in milliseconds, to wait after it.
 */
package unnamed

data class Clump(
    val text: String,
    val pauseAfterMs: Long
)
