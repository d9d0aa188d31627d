/*
 * Retrofit endpoint that posts BikeFeedback as the body. The absolute URL overrides Retrofit's
 * base URL.
 */
package ru.seltatra.velobike.feedbackbike.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackBikeApi {
    @POST("https://api.rental.example/bike-assessment")
    suspend fun sendFeedback(@Body bikeFeedback: BikeFeedback): Response<String>
}
