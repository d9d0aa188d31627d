/*
 * Saves and uploads the location track of the last completed ride. It first clears old data and
 * schedules an alarm through the handler, then stops if this ride already has a stored track.
 * Otherwise it loads the user's locations between the ride's start and its start plus duration,
 * simplifies them, and stores the track locally. It sends the track and marks it submitted only
 * when the send returns content. LastRideSender runs this as a coroutine body.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.data.Entities.TrackData
import timber.log.Timber

suspend fun SaveLastRideTrack(scope: CoroutineScope, userId: String, lastRide: CompletedRide, handler: TrackingService.ServiceHandler) {
    handler.clearOldDataAndScheduleAlarm(true)

    with(handler.service) {
        if (trackingRepository.hasTrack(userId, lastRide.rentalId))
            return@SaveLastRideTrack

        val startTime = lastRide.startDate
            val endTime = lastRide.startDate.plusSeconds(lastRide.duration)
        val coordinates = locationRepository.getLocations(userId, startTime, endTime)
        if (coordinates.isEmpty()) {
            Timber.tag(TrackingService.TAG).w("Coordinates is empty - TRACK WILL NOT BE SAVED")
            return@SaveLastRideTrack
        }

        // Covered distance per second times 3.6, so 1000 over 300 seconds gives 12.0. A zero or
        // negative duration gives 0.0 instead of dividing.
        val avgSpeed =
            if (lastRide.duration > 0)  lastRide.coveredDistance.toDouble() / lastRide.duration * 3.6 else 0.0

        val points = coordinates.map { LatLng(it.latitude, it.longitude) }
                // Douglas-Peucker simplification with a 5.0 metre tolerance drops points lying
                // close to the line between their neighbours.
                val simplified = PolyUtil.simplify(points, 5.0)
        Timber.tag(TrackingService.TAG).d("Coordinates optimization: ${coordinates.size} => ${simplified.size}")

            val trackData = TrackData(
                rideId = lastRide.rentalId,
                startDate = startTime,
                endDate = endTime,
                avgSpeed = avgSpeed,
                distance = lastRide.coveredDistance,
                coordinates = simplified.map { with(handler) { arrayOf(it.latitude.format(8), it.longitude.format(8)) } }.toTypedArray()
            )

        trackingRepository.addTrack(userId, trackData)
        // Any response other than Content leaves the track stored but unmarked, so it still counts
        // as unsubmitted.
        if (ridingsRepository.sendTrack(trackData) !is ClientResponse.Content<*>)
            return@SaveLastRideTrack
        trackingRepository.markAsSubmitted(userId, lastRide.rentalId)
    }
}

/**
 * The coroutine TrackingService launches when the last ride changes: it runs SaveLastRideTrack for
 * the signed-in user. The second argument is the unused completion slot; the caller passes null.
 */
class LastRideSender(
    private val userId: String,
    completion: Continuation<Unit>?,
    private val lastRide: CompletedRide,
    private val handler: TrackingService.ServiceHandler
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SaveLastRideTrack(scope, userId, lastRide, handler)
    }
}
