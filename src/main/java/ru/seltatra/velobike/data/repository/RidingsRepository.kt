/*
 * Fetches ride history and uploads recorded tracks through the remote RidingsService, narrowing
 * each result so callers only see Content or Error. Both methods apply the same rule: any other
 * ClientResponse variant is replaced by an Error with the localized generic error string, code 0
 * and ErrorType.Unknown.
 */
package ru.seltatra.velobike.data.repository

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.data.Entities.TrackData
import ru.seltatra.velobike.remote.request.HistoryRequestData
import ru.seltatra.velobike.remote.service.RidingsService

interface RidingsRepository {

    fun cleanData()

    suspend fun getHistory(data: HistoryRequestData): ClientResponse<HistoryItemPackage>

    suspend fun sendTrack(track: TrackData): ClientResponse<String>

    @Singleton
    class Repository @Inject constructor(
        private val context: Context,
        private val service: RidingsService,
        private val userRepository: UserRepository,
        private val authManager: AuthManager
    ) : RidingsRepository {

        // The HistoryItemPackage is neither cached nor altered here, and a Content or Error
        // response is returned as received.
        override suspend fun getHistory(data: HistoryRequestData): ClientResponse<HistoryItemPackage> {
            // Content and Error responses pass through; anything else becomes a generic error
            return when (val response = service.getHistory(data)) {
                is ClientResponse.Content, is ClientResponse.Error -> response
                else -> ClientResponse.Error(context.getString(R.string.Error), 0, ClientResponse.ErrorType.Unknown)
            }
        }

        override fun cleanData() {
        }

        override suspend fun sendTrack(track: TrackData): ClientResponse<String> {
            // This is the same narrowing as getHistory, and a Content result carries the service's
            // String payload unchanged.
            return when (val response = service.sendTrack(track)) {
                is ClientResponse.Content, is ClientResponse.Error -> response
                else -> ClientResponse.Error(context.getString(R.string.Error), 0, ClientResponse.ErrorType.Unknown)
            }
        }
    }

}
