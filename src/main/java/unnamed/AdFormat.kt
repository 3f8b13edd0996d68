/*
 * The kind of ad a request asks for: a plain native ad, or one rendered in a native ad view.
 */
package unnamed

enum class AdFormat { Native, NativeAdView }
