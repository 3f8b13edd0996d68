package unnamed

import android.content.Context
import io.meltavan.sdk.mediation.MediationAdapter

/**
 * Runs [TokenCollector]'s fetch for one mediation adapter and returns its result.
 */
internal suspend fun TokenCollector.loadMediationToken(
    adContainer: String,
    adapter: MediationAdapter<*>,
    context: Context,
    params: Map<String, Any>,
) =
    TokenCollector.fetchToken(this, adContainer, adapter, context, params)
