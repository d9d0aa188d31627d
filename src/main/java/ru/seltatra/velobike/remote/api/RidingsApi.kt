/*
 * Reads ride history one page at a time and uploads recorded tracks.
 */
package ru.seltatra.velobike.remote.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.remote.Server
import ru.seltatra.velobike.remote.request.SendTrackRequest

interface RidingsApi {
    /**
     * limit and offset go straight into the query; show_tracking is sent as 1 unless the caller
     * passes another value.
     */
    @GET(Server.ApiVelobike.Method.GET_HISTORY)
    suspend fun getHistory(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("show_tracking") showTracking: Int = 1
    ): Response<HistoryItemPackage>

    @POST(Server.ApiVelobike.Method.SEND_TRACK)
    suspend fun sendTrack(
        @Body request: SendTrackRequest
    ): Response<String>
}
