/*
 * Sends finished ride tracks to the server and fetches paged ride history. Each method first asks
 * NetworkHandler whether the device is online. When offline, it returns a Network-type error with
 * code 0 at once and makes no server call. When online, it hands the Retrofit call as a lambda to
 * the inherited request helper, together with a localized fallback text for server errors.
 */
package ru.seltatra.velobike.remote.service

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.data.Entities.TrackData
import ru.seltatra.velobike.remote.api.RidingsApi
import ru.seltatra.velobike.remote.request.HistoryRequestData
import ru.seltatra.velobike.remote.request.SendTrackRequest
import ru.seltatra.velobike.util.NetworkHandler

interface RidingsService {
    suspend fun sendTrack(track: TrackData): ClientResponse<String>
    suspend fun getHistory(
        requestData: HistoryRequestData
    ): ClientResponse<HistoryItemPackage>

    @Singleton
    class Service @Inject constructor(
        private val retrofit: Retrofit,
        private val context: Context,
        private val networkHandler: NetworkHandler
    ) : BaseService(),
        RidingsService {

        // The Retrofit proxy is built on first use rather than at injection time, so constructing
        // the service costs nothing until a request is made.
        private val ridingsApi by lazy {
            retrofit.create(RidingsApi::class.java)
        }

        companion object {
            val TAG: String = Service::class.java.simpleName
        }

        override suspend fun getHistory(
            requestData: HistoryRequestData
        ): ClientResponse<HistoryItemPackage> {
            // getHistory passes only limit and offset from the request data, so paging is driven
            // entirely by the caller.
            if (networkHandler.isConnected()) {
                return request(
                    { ridingsApi.getHistory(requestData.limit, requestData.offset) },
                    context.getString(R.string.ServerErrorDescription)
                )
            } else {
                // Code 0 here marks a failure that never reached the server, unlike errors that
                // come back from request.
                return ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        override suspend fun sendTrack(track: TrackData): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                // TrackData is copied field by field into the request body; a null coordinates
                // list is sent as an empty array, so the body always has a coordinates value.
                val sendTrackRequest = SendTrackRequest(
                    track.rideId,
                    track.startDate,
                    track.endDate,
                    track.distance,
                    track.avgSpeed,
                    track.coordinates ?: emptyArray()
                )
                request(
                    { ridingsApi.sendTrack(sendTrackRequest) },
                    context.getString(R.string.ServerErrorDescription)
                )
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }
    }
}
