/*
 * Sends bike feedback only when NetworkHandler reports a connection and returns the result as a
 * ClientResponse. Service passes the API call and a localized server-error text to
 * BaseService.request. With no connection, it returns a Network-type error and never calls the
 * API.
 */
package ru.seltatra.velobike.feedbackbike.network

import android.content.Context

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.remote.service.BaseService
import ru.seltatra.velobike.util.NetworkHandler

interface BikeFeedbackService {
    suspend fun sendFeedback(feedback: BikeFeedback): ClientResponse<String>

    @Singleton
    class Service @Inject constructor(
        val retrofit: Retrofit,
        private val context: Context,
        val networkHandler: NetworkHandler
    ) : BaseService(), BikeFeedbackService {

        // The API is built on first use, so constructing Service triggers no Retrofit work.
        private val api by lazy { retrofit.create(FeedbackBikeApi::class.java) }

        override suspend fun sendFeedback(feedback: BikeFeedback): ClientResponse<String> {
            if (networkHandler.isConnected()) {
                val deferred =
                    request({ api.sendFeedback(feedback) }, context.getString(R.string.ServerErrorDescription))
                return deferred
            } else {
                // No request is made here, so the caller gets the no-network message instead of a
                // server error.
                return ClientResponse.Error(context.getString(R.string.HasNoNetwork), 0, ClientResponse.ErrorType.Network)
            }
        }

    }
}
