/*
 * Adds a Composable extension on VelocityNativeAd that passes its modifier and content lambda to
 * renderNativeAdContainer, which does the actual rendering and registration.
 */
package io.meltavan.sdk

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.meltavan.sdk.models.VelocityNativeAd

import unnamed.renderNativeAdContainer

/**
 * Compose-specific APIs for the Velocity Ads Android SDK.
 *
 * Registers native ad event callbacks and views within a Composable scope.
 */

@Composable
fun VelocityNativeAd.RegisterViewForInteraction(
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit) -> Unit
) {
    this.renderNativeAdContainer(modifier = modifier, content = content)
}
