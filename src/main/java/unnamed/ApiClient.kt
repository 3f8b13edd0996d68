/*
 * Sends the SDK's two backend calls, init and auction, as synchronous JSON POSTs through the
 * injected OkHttpClient, and turns every outcome into an ApiResult instead of throwing. Both
 * methods follow the same steps: serialize the request with JsonMapper's Gson, build the POST
 * against baseUrl, execute it on the calling thread, then sort the response into HTTP error, 204,
 * empty body, unparseable body or success. Each failure becomes a MeltaVanError with a fixed
 * code, and most are also reported through AdLogger. Non-2xx statuses go through the shared
 * buildHttpError helper, and no state is kept between calls beyond the constructor values.
 */
package unnamed

import io.meltavan.sdk.models.MeltaVanError
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Internal client used by the SDK to talk to its backend services.
 */
internal class ApiClient(
    private val baseUrl: String = "https://gateway.example",
    private val okHttpClient: OkHttpClient
) {

    // -------------------------
    // INIT REQUEST
    // -------------------------
    fun requestInit(req: InitRequest): ApiResult<InitResponse> {
        // If serialization fails, the method returns code 2007 at once, before any request exists,
        // and unlike the later failures this one is not logged.
        val bodyJson = try {
            JsonMapper.gson.toJson(req).toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            return ApiResult.Error(
                MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )
            )
        }

        // The request is built in its own try so a bad URL cannot escape the method: OkHttp's
        // url() throws on an invalid baseUrl, which lands in the generic catch below and returns
        // code 2007.
        val httpRequest = try {
            Request.Builder()
                .url("$baseUrl/mobile/init")
                .post(bodyJson)
                .addHeader("Content-Type", "application/json")
                .build()
        } catch (e: IOException) {
            val error = MeltaVanError(
                code = 1001,
                message = e.message ?: "Network error"
            )

            AdLogger.logError(
                message = "Ad request failed due to a network error: ${error.message}",
                code = 31,
                throwable = e
            )
            return ApiResult.Error(error)
        } catch (e: Exception) {
            return kotlin.run {
                val error = MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )

                AdLogger.logError(
                    message = "Ad request failed due to an unexpected error: ${error.message}",
                    code = 32,
                    throwable = e
                )

                return ApiResult.Error(error)
            }
        }

        // execute() blocks until the response arrives, so this must not run on the Android main
        // thread. use closes the response on every path, including the early returns inside the
        // lambda, which return from requestInit itself because use is inline.
        return try {
            okHttpClient.newCall(httpRequest).execute().use { response ->

                if (!response.isSuccessful) {
                    // The error body is read only to enrich the message: a 503 with body busy
                    // yields code 1006 with message "INIT failed - HTTP 503 | Response: busy",
                    // logged with log code 30.
                    val rawError = response.body?.string()
                    val error = buildHttpError(
                        code = response.code,
                        phase = "INIT failed",
                        rawBody = rawError
                    )
                    AdLogger.logError(message = error.message, code = 30)
                    return ApiResult.Error(error)
                }


                // INIT should always return a body on success
                if (response.code == 204) {
                    // OkHttp counts 204 as successful, so it passes the check above and is
                    // rejected here as code 1006 without being logged.
                    return ApiResult.Error(
                        buildHttpError(
                            204,
                            "Unexpected 204 No Content for INIT",
                            null
                        )
                    )
                }

                // string() reads the whole body into memory and can be consumed only once per
                // response, so it is read after the status checks and the result is reused below.
                val raw = response.body?.string()

                // Null, empty or whitespace-only bodies all stop here with code 1004 and no log
                // entry.
                if (raw.isNullOrBlank()) {
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1004,
                            message = "Empty response body"
                        )
                    )
                }

                if (raw.isBlank()) {
                    AdLogger.info("", "INIT response body is empty or blank")
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1004,
                            message = "Empty response body"
                        )
                    )
                }

                // Two parse failures are kept apart: Gson yielding null gives 1003 "Invalid
                // response", while an exception such as malformed JSON gives 1002 with the
                // exception message plus an error log that includes the HTTP status.
                val parsed = try {
                    JsonMapper.gson.fromJson(raw, InitResponse::class.java) ?: run {
                        AdLogger.info("","INIT response parsed to null")
                        return ApiResult.Error(
                            MeltaVanError(
                                code = 1003,
                                message = "Invalid response"
                            )
                        )
                    }
                } catch (e: Exception) {
                    AdLogger.logError(
                        message = "Failed to parse INIT response (HTTP ${response.code}): ${e.message}",
                        code = 29
                    )
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1002,
                            message = "INIT response parsing failed: ${e.message}"
                        )
                    )
                }
                // Success becomes the value of the use block and so of the try, which the method
                // returns.
                ApiResult.Success(parsed)

            }

        } catch (e: IOException) {
            // IOExceptions from the call or from reading the body, such as timeouts or dropped
            // connections, map to 1001 and are logged with log code 31; if the exception has no
            // message, the text "Network error" is used.
            val error = MeltaVanError(
                code = 1001,
                message = e.message ?: "Network error"
            )

            AdLogger.logError(
                message = "Ad request failed due to a network error: ${error.message}",
                code = 31,
                throwable = e
            )
            return ApiResult.Error(error)
        } catch (e: Exception) {
            // Any other exception raised inside the try maps to 2007 and is logged with log code
            // 32.
            kotlin.run {
                val error = MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )

                AdLogger.logError(
                    message = "Ad request failed due to an unexpected error: ${error.message}",
                    code = 32,
                    throwable = e
                )
                return ApiResult.Error(error)
            }
        }
    }

    // -------------------------
    // AUCTION REQUEST
    // -------------------------
    fun requestAuction(req: AuctionRequest): ApiResult<AdResponse> {
        // Mirrors requestInit step for step. It differs only in the /v2/mobile/load path, the
        // AdResponse type, the AUCTION labels in messages and the handling of 204.
        val bodyJson = try {
            JsonMapper.gson.toJson(req).toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            return ApiResult.Error(
                MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )
            )
        }

        val httpRequest = try {
            Request.Builder()
                .url("$baseUrl/v2/mobile/load")
                .post(bodyJson)
                .addHeader("Content-Type", "application/json")
                .build()
        } catch (e: IOException) {
            val error = MeltaVanError(
                code = 1001,
                message = e.message ?: "Network error"
            )

            AdLogger.logError(
                message = "Ad request failed due to a network error: ${error.message}",
                code = 31,
                throwable = e
            )
            return ApiResult.Error(error)
        } catch (e: Exception) {
            return kotlin.run {
                val error = MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )

                AdLogger.logError(
                    message = "Ad request failed due to an unexpected error: ${error.message}",
                    code = 32,
                    throwable = e
                )
                return ApiResult.Error(error)
            }
        }

        return try {
            // Non-2xx statuses produce code 1006 through buildHttpError with phase "AUCTION
            // failed" and log code 30, exactly as for INIT.
            okHttpClient.newCall(httpRequest).execute().use { response ->
              if (!response.isSuccessful) {
                  val rawError = response.body?.string()
                  val error = buildHttpError(
                      code = response.code,
                      phase = "AUCTION failed",
                      rawBody = rawError
                  )
                  AdLogger.logError(message = error.message, code = 30)
                  return ApiResult.Error(error)
              }

                // When AuctionMode is non-null, a 204 is reported as ApiResult.NoFill with a
                // warning rather than as an error, so callers must handle a third result besides
                // Success and Error.
                if (response.code == 204) {
                    if (AuctionMode != null) {
                        AdLogger.warn(
                            "",
                            "AUCTION - received 204 No Content"
                        )
                        return ApiResult.NoFill
                    }
                    // With AuctionMode null, the arguments are positional (code, phase, rawBody),
                    // so the error is code 1006 with message "Unexpected 204 No Content for
                    // AUCTION - HTTP 204", and it is not logged.
                    return ApiResult.Error(
                        buildHttpError(
                            204,
                            "Unexpected 204 No Content for AUCTION",
                            null
                        )
                    )
                }
                // The body is read once, after the status checks, and the same outcomes as INIT
                // follow: empty body 1004, null parse 1003, parse exception 1002.
                val raw = response.body?.string()

                if (raw.isNullOrBlank()) {
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1004,
                            message = "Empty response body"
                        )
                    )
                }

                if (raw.isBlank()) {
                    AdLogger.info("", "AUCTION response body is empty or blank")
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1004,
                            message = "Empty response body"
                        )
                    )
                }

                val parsed = try {
                    JsonMapper.gson
                        .fromJson(raw, AdResponse::class.java) ?: run {
                        AdLogger.info("","AUCTION response parsed to null")
                        return ApiResult.Error(
                            MeltaVanError(
                                code = 1003,
                                message = "Invalid response"
                            )
                        )
                    }
                } catch (e: Exception) {
                    AdLogger.logError(
                        message = "Failed to parse AUCTION response (HTTP ${response.code}): ${e.message}",
                        code = 29
                    )
                    return ApiResult.Error(
                        MeltaVanError(
                            code = 1002,
                            message = "AUCTION response parsing failed: ${e.message}"
                        )
                    )
                }

                ApiResult.Success(parsed)
            }

        } catch (e: IOException) {
            // Uses the same mapping as requestInit: network errors become 1001 with log code 31,
            // and unexpected ones become 2007 with log code 32.
            val error = MeltaVanError(
                code = 1001,
                message = e.message ?: "Network error"
            )

            AdLogger.logError(
                message = "Ad request failed due to a network error: ${error.message}",
                code = 31,
                throwable = e
            )
            return ApiResult.Error(error)
        } catch (e: Exception) {
            kotlin.run {
                val error = MeltaVanError(
                    code = 2007,
                    message = "Unexpected error: ${e.message}"
                )

                AdLogger.logError(
                    message = "Ad request failed due to an unexpected error: ${error.message}",
                    code = 32,
                    throwable = e
                )
                return ApiResult.Error(error)
            }
        }
    }

    // -------------------------
    // ERROR BUILD
    // -------------------------
    private companion object {
        /**
         * Maps every non-2xx or rejected-204 HTTP outcome to the single code 1006, so the actual
         * status can be recovered only from the message text.
         */
        fun buildHttpError(
            code: Int,
            phase: String,
            rawBody: String?
        ): MeltaVanError {

            val fullMessage = buildString {
                append("$phase - HTTP $code")
                // The response part is added only for a non-empty body. ("AUCTION failed", 500,
                // "") gives "AUCTION failed - HTTP 500", and a null rawBody behaves the same.
                if (!rawBody.isNullOrEmpty()) {
                    append(" | Response: $rawBody")
                }
            }

            return MeltaVanError(
                code = 1006,
                message = fullMessage
            )
        }
    }
}
