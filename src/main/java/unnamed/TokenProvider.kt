/*
 * Gathers the BiddingToken that events carry: the device and app facts (StaticTokenData), the
 * App Set id (looked up within AppSetIdLookupTask's limit), the user agent, the consent and
 * do-not-sell settings, and the session. fetch replaces the current token; each fetch counts as a
 * new generation.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import java.io.File
import java.util.TimeZone
import java.util.UUID

/**
 * The whole BiddingToken is swapped in a single write to this volatile field. A reader on any
 * thread therefore sees either the previous token or the new one, never a half-built one. While it
 * is still null, ReportJob drops events.
 */
internal object TokenProvider {
    @Volatile
    private var token: BiddingToken? = null
    private var generations = 0
    /**
     * Read once, when the object is first initialized. Every token from this process carries the
     * same sessionStart, while sessionId follows whatever SdkCore holds at fetch time.
     */
    private val sessionStart = System.currentTimeMillis()

    fun currentToken(): BiddingToken? = token

    suspend fun fetch(context: Context, reason: String) {
        AdLogger.info("TokenProvider", "Fetching token: $reason")
        // The lookup's exception is logged and turned into null, so a missing App Set id only
        // leaves appset and DeviceInfo.deviceId null and never stops the fetch.
        val appSetId = try {
            AppSetIdLookupTask(context).run()
        } catch (e: Exception) {
            AdLogger.info("TokenProvider", "App Set id unavailable: $e")
            null
        }
        DeviceInfo.deviceId = appSetId
        // bootTime is wall-clock time minus time since boot. For example, a clock at 1_000_000 ms
        // with elapsedRealtime 400_000 ms gives 600_000.
        val staticData = StaticTokenData(
            os = "android",
            osVersion = Build.VERSION.RELEASE,
            apiVersion = Build.VERSION.SDK_INT,
            make = Build.BRAND,
            model = Build.MODEL,
            bundleId = context.packageName,
            appVersion = AppInfo(context).versionName,
            bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime(),
            gaid = null,
            appset = appSetId,
            limitAdTracking = false,
        )
        // The safe cast yields null when the service is absent, so networkOperator and carrier
        // become null instead of throwing.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The counter is bumped before the token is built and sent as sessionCount: the first
        // fetch sends 1, the second 2. Consent and do-not-sell are copied from SdkCore at this
        // moment, so later changes reach events only after the next fetch.
        generations++
        token = BiddingToken(
            osVersion = staticData.osVersion,
            make = staticData.make,
            apiVersion = staticData.apiVersion,
            isRooted = File("/system/xbin/su").exists() || File("/system/bin/su").exists(),
            model = staticData.model,
            bundleId = staticData.bundleId,
            isEmulator = Build.FINGERPRINT.startsWith("generic"),
            limitAdTracking = staticData.limitAdTracking,
            optOut = SdkCore.doNotSell,
            gaid = staticData.gaid,
            appset = staticData.appset,
            hasConsent = SdkCore.consent,
            screenDensity = context.resources.displayMetrics.density,
            appVersion = staticData.appVersion,
            locale = DeviceProperties.getLocaleTag(),
            manufacturer = DeviceProperties.getManufacturer(),
            networkOperator = telephony?.networkOperator,
            timezone = TimeZone.getDefault().id,
            connectionType = null,
            bootTime = staticData.bootTime,
            carrier = telephony?.networkOperatorName,
            userAgent = VelocityPrefs.getString("velocity_user_agent"),
            fingerprint = Build.FINGERPRINT,
            sessionStart = sessionStart,
            sessionId = SdkCore.sessionId,
            bidId = UUID.randomUUID().toString(),
            sessionCount = generations,
            bidToken = null,
        )
    }
}
