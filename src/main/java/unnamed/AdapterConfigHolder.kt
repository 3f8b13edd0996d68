package unnamed

/**
 * Wrapper for adapter config.
 */
internal class AdapterConfigHolder(
    val loadConfig: AdContext,
    val adapterName: String
)
