package unnamed

/**
 * The ad network (adapter) that filled an ad, with the context of its load.
 */
internal class AdNetworkHandler(
    val loadConfig: AdContext,
    val adapterName: String
)
