/*
 * The template variants an ad can be rendered with, small ones first, then medium, then large;
 * VelocityNativeAdView.create relies on that order. Gson reads them by name from adTemplateId.
 */
package unnamed

enum class AdTemplate {
    S1, S2, S3, S4, S5, M1, M2, L1, L2;

    companion object {
        /** One view type per template: its ordinal plus the offset that VelocityNativeAd.viewType uses. */
        val viewTypes: List<Int> = entries.map { it.ordinal + 1308891 }
    }
}
