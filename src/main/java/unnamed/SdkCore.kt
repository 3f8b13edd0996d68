/*
 * The SDK's state behind MeltaVan: the init state, the session, and the user, plugin and privacy
 * settings. initSDK stores the config, runs the startup steps once, then on a background scope
 * resolves the user agent, gathers the token and calls the gateway's init; success stores the
 * remote config, initializes the mediation adapters and starts event reporting before the listener
 * hears of it on the main thread. The gateway's base URL can be set with the system property
 * GATEWAY_URL_PROPERTY (the event collector's too, see EventReporterInitializer).
 */
package unnamed

import android.content.Context
import io.meltavan.sdk.listeners.MeltaVanInitListener
import io.meltavan.sdk.models.MeltaVanError
import io.meltavan.sdk.models.MeltaVanInitRequest
import java.util.UUID
import kotlinx.coroutines.launch

internal object SdkCore {
    const val GATEWAY_URL_PROPERTY = "meltavan.gateway.url"

    enum class InitState { NOT_INITIALIZED, INITIALIZING, INITIALIZED }

    @Volatile
    private var state = InitState.NOT_INITIALIZED
    @Volatile
    var sessionId: String? = null
    @Volatile
    var publisherUserId: String? = null
    @Volatile
    var consent: Boolean? = null
    @Volatile
    var doNotSell: Boolean? = null
    @Volatile
    private var pluginType: String? = null
    @Volatile
    private var pluginVersion: String? = null
    @Volatile
    var appContext: Context? = null
    private var started = false
    private val scopeProvider = CoroutineScopeProvider()

    val scope get() = scopeProvider.getScope()

    fun initState(): InitState = state

    fun apiClient(): ApiClient {
        val client = OkHttpClientProvider.getClient()
        return System.getProperty(GATEWAY_URL_PROPERTY)?.let { ApiClient(it, client) } ?: ApiClient(okHttpClient = client)
    }

    fun initSDK(context: Context, initRequest: MeltaVanInitRequest, listener: MeltaVanInitListener) {
        val app = context.applicationContext ?: context
        appContext = app
        AppInfo.appId = app.packageName
        val config = SdkConfig(initRequest.appKey, pluginType, pluginVersion)
        SdkConfig.store(config)
        val session = UUID.randomUUID().toString()
        sessionId = session
        state = InitState.INITIALIZING
        synchronized(this) {
            if (!started) {
                started = true
                LogWriterInstaller().install(app)
                PrefsInitializer().initialize(app)
                ConfigCacheRestorer().restoreCachedConfig(app)
            }
        }
        scope.launch {
            UserAgentInitTask(app).run()
            AutoReinitializer(app).run()
            val request = RequestFactory.buildInitRequest(app, config, publisherUserId, session, null)
            when (val result = apiClient().requestInit(request)) {
                is ApiResult.Success -> {
                    val response = result.response
                    sessionId = response.sessionId
                    RemoteConfig.storeConfig(response.config)
                    MediationInitializer().initialize(this, response.mediationConfig, app)
                    EventReporterInitializer().initialize(app)
                    state = InitState.INITIALIZED
                    MainHandler.handler.post { InitSuccessNotifier(listener).notifySuccess() }
                }
                is ApiResult.Error -> fail(listener, result.error)
                ApiResult.NoFill -> fail(listener, MeltaVanError(1006, "Unexpected INIT response"))
            }
        }
    }

    private fun fail(listener: MeltaVanInitListener, error: MeltaVanError) {
        state = InitState.NOT_INITIALIZED
        MainHandler.handler.post { InitFailureNotifier(listener, error).notifyFailure() }
    }

    fun setPluginInfo(type: String, version: String) {
        pluginType = type
        pluginVersion = version
        SdkConfig.instance?.let { SdkConfig.store(it.copy(pluginType = type, pluginVersion = version)) }
    }

    fun setConsent(consent: Boolean) {
        this.consent = consent
    }

    fun setDoNotSell(doNotSell: Boolean) {
        this.doNotSell = doNotSell
    }

    fun setUserId(userId: String?) {
        publisherUserId = userId
    }
}
