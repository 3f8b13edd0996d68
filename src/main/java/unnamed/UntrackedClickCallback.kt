/*
 * The click callback given to Compose ad content after destroyAd(): it does nothing.
 */
package unnamed

internal object UntrackedClickCallback : () -> Unit {
    override fun invoke() {}
}
