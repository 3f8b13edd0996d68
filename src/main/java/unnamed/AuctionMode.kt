/*
 * Marks that the gateway answers an auction without a fill as 204 No Content, which ApiClient
 * reports as ApiResult.NoFill rather than as an error.
 */
package unnamed

internal object AuctionMode
