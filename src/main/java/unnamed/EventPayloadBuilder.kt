/*
 * Builds the event record sent to the server. Event fields, token-derived device and session data,
 * SDK config and placement context are all copied into one EventData, which is wrapped in an
 * EventPayload. Only three values are computed here: the timestamp, taken when the payload is
 * built; a truncated event body; and a template code derived from the view size. Optional inputs
 * that are absent simply become null fields.
 */
package unnamed

import io.meltavan.sdk.MeltaVan
import io.meltavan.sdk.ads.nativead.VelocityNativeAdViewSize

/**
 * Builds event payloads.
 * Centralizes the mapping from AdEvent + Config + DeviceInfo.
 */
object EventPayloadBuilder {

    /**
     * Construct an EventPayload from an AdEvent, the prepared BiddingToken, and SDK config.
     */
    fun buildEventPayload(event: AdEvent, tokenData: BiddingToken): EventPayload {
        // SdkConfig.instance may be null. In that case appToken, pluginType and pluginVersion all
        // end up null instead of causing a failure.
        val config = SdkConfig.instance
        // A null payload leaves bodyPayload null.
        val bodyPayload = event.payload?.let { json ->
            // Truncate to at most 16384 chars without leaving an unpaired high surrogate at the end.
            if (json.length > 16384) {
                // Example: a 20000-char body whose char at 16383 is a high surrogate is cut to
                // 16383 chars, which drops the whole surrogate pair instead of half of it.
                // Otherwise the body is cut to 16384 chars. Bodies of 16384 chars or fewer pass
                // unchanged.
                val truncateLength = if (json[16383].isHighSurrogate()) 16383 else 16384
                json.substring(0, truncateLength)
            } else {
                json
            }
        }
        // The timestamp is read when this method runs, and platform is always "android".
        // sdkVersion and languageTag come from global lookups rather than from the token.
        return EventPayload(
            data = EventData(
                // client_event
                eventType = event.type.id,
                timestamp = System.currentTimeMillis(),
                // auth
                appToken = config?.appKey,
                appId = AppInfo.appId,
                deviceId = DeviceInfo.deviceId,
                // device
                os = tokenData.osVersion,
                make = tokenData.make,
                apiVersion = tokenData.apiVersion,
                isRooted = tokenData.isRooted,
                model = tokenData.model,
                bundleId = tokenData.bundleId,
                isEmulator = tokenData.isEmulator,
                limitAdTracking = tokenData.limitAdTracking,
                adIdOptOut = tokenData.optOut,
                gaid = tokenData.gaid,
                appSetId = tokenData.appset,
                hasAdvertisingId = tokenData.hasConsent,
                screenDensity = tokenData.screenDensity,
                appVersion = tokenData.appVersion,
                locale = tokenData.locale,
                manufacturer = tokenData.manufacturer,
                networkOperator = tokenData.networkOperator,
                platform = "android",
                // sdk_info
                sdkVersion = MeltaVan.sdkVersion,
                languageTag = DeviceProperties.getLocaleTag(),
                timezone = tokenData.timezone,
                connectionType = tokenData.connectionType,
                bootTime = tokenData.bootTime,
                carrierInfo = tokenData.carrier,
                userAgent = tokenData.userAgent,
                fpSig = tokenData.fingerprint,
                sessionStart = tokenData.sessionStart,
                sessionId = tokenData.sessionId,
                bidId = tokenData.bidId,
                // extended device context from tokenData
                tokenGenerations = tokenData.sessionCount,
                // bid_info (optional - only if provided in event)
                responseTimeMs = event.latencyMs,
                errorCode = event.errorCode,
                bodyPayload = bodyPayload,
                // plugin_info (optional - only if provided)
                pluginType = config?.pluginType,
                pluginVersion = config?.pluginVersion,
                // placement_info (optional - only if provided in event context)
                placementId = event.context?.placementId,
                adTemplateId = event.context?.viewSize?.let { size ->
                    when (size) {
                        // If the context or its view size is missing, adTemplateId stays null;
                        // otherwise each size maps to its one-letter NativeTemplate.
                        VelocityNativeAdViewSize.S -> NativeTemplate.S
                        VelocityNativeAdViewSize.M -> NativeTemplate.M
                        VelocityNativeAdViewSize.L -> NativeTemplate.L
                    }
                },
                appFormat = event.context?.format,
                bidderName = event.context?.adUnitId,
                // bidder_info (optional - only if provided)
                bidderOrigin = event.requestId,
                bidRequestId = tokenData.bidToken,
            ),
        )
    }
}
