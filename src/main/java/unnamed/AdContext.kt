/*
 * Describes one ad load for events and tracking: its format, view size, ad unit, and the auction's
 * request id once the gateway has answered.
 */
package unnamed

import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize

data class AdContext(
    val format: AdFormat,
    val viewSize: VelocityNativeAdViewSize?,
    val adUnitId: String?,
    val requestId: String? = null
) {
    val placementId: String? get() = adUnitId

    companion object {
        fun withRequestId(ctx: AdContext, requestId: String?): AdContext = ctx.copy(requestId = requestId)
    }
}
