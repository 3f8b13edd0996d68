/*
 * Holds the SDK version string that MeltaVan returns from sdkVersion.
 */
package io.meltavan.sdk

/** SDK version constant. */
internal object SdkVersion {
    const val VERSION = "0.6.0"
}
