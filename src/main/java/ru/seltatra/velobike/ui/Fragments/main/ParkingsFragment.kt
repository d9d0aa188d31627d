/*
 * Shows the bike-parking map screen: a Google map with one marker per parking in
 * contentRepository, a panel for the user's active ride that refreshes once a second, and hints
 * about debt and the welcome offer. Marker icons come from getMarkerUriForParking and go through
 * createParkingDescriptor, which renders SVG files to bitmaps, caches them by path hash and falls
 * back to a failsafe icon. createMarkers then applies those icons to markers kept in the markers
 * map by parking id. Selection is shared through previouslyClickedMarker and
 * previoslySelectedParking, so a rebuild keeps the highlighted icon. Broadcast listeners are added
 * in onResume and removed in onPause. MapView lifecycle calls are forwarded by hand, and the map
 * is used only after onMapReady stores it in googleMap.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.concurrent.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.threeten.bp.Duration
import org.threeten.bp.Instant

import ru.seltatra.velobike.R
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.DPParameters
import ru.seltatra.velobike.data.Entities.DPSize
import ru.seltatra.velobike.data.Entities.MapState
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.LocationRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.extensions.getFreeTime
import ru.seltatra.velobike.extensions.getPrice
import ru.seltatra.velobike.extensions.startServiceSafe
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Fragments.BaseFragment
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.DisplayHelper
import ru.seltatra.velobike.util.SpannedHelper

import timber.log.Timber

/**
 * Registers itself as a listener on the broadcast receiver while resumed. It is also the map's
 * ready callback, the location listener passed to requestSingleUpdate, and the close and favourite
 * listener of parking details fragments.
 */
class ParkingsFragment
    :
    BaseFragment(),
    VelobikeBroadcastReceiver.WeatherChangedListener,
    OnMapReadyCallback,
    LocationListener,
    VelobikeBroadcastReceiver.ActiveRideListener,
    ParkingDetailsFragment.ParkingDetailsListener,
    VelobikeBroadcastReceiver.SpatialChangedListener,
    VelobikeBroadcastReceiver.ProfileAvatarChangedListener,
    VelobikeBroadcastReceiver.ProfileChangedListener,
    VelobikeBroadcastReceiver.TariffChangedListener,
    VelobikeBroadcastReceiver.IconUpdateListener,
    VelobikeBroadcastReceiver.ParkingsTimestampUpdateListener {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    // The Moscow coordinates are the camera target when the location permission check fails.
    // TAG_NEAREST_STATION_DETAILS identifies the child details fragment that
    // toggleNearestParkingDetails removes and that onCloseRequested reacts to.
    companion object {
        const val MOSCOW_LAT = 55.75222
        const val MOSCOW_LON = 37.61556
        const val TAG = "ParkingsFragment"

        const val TAG_NEAREST_STATION_DETAILS = "nearest_parking_details"
    }

    // rideInfoExpanded drives the extra ride panel and the expander arrow.
    // navigationToNearestParkingExpanded hides the nearest-parking button while that view is open.
    // Both are read only by updateRideInfoVisibility.
    private var rideInfoExpanded: Boolean = false
    private var navigationToNearestParkingExpanded = false

    // Set by requestCurrentLocation when the permission check passes. moveCameraToLocation uses it
    // to drop this fragment as a location listener.
    private var locationManager: LocationManager? = null
    var googleMap: GoogleMap? = null
    @Inject
    lateinit var locationRepository: LocationRepository

    private var trackPolyline: Polyline? = null
    // Non-null exactly while a one-second ride refresh is scheduled. createRideUpdateTimerIfNeeded
    // treats null as "not running", so every cancel must also reset it to null.
    private var rideUpdateTimerTask: TimerTask? = null

    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var profileRepository: UserRepository
    // Lazy because requireContext throws when the fragment is detached, so the options must first
    // be read while attached.
    private val trackPolylineOptions: PolylineOptions by lazy {
        PolylineOptions()
            .jointType(JointType.ROUND)
            .color(ContextCompat.getColor(requireContext(), R.color.darkred))
            .width(12F)
            .zIndex(1F)
            .geodesic(true)
    }
    var previouslyClickedMarker: Marker? = null
    // Starting coordinates. moveCameraToLocation overwrites them with each location it moves the
    // camera to.
    private var currentLatitude: Double = 55.7505649
    private var currentLongitude: Double = 37.6256285
    // Hashes of icon paths whose loading failed. createParkingDescriptor skips straight to the
    // failsafe icon for these, and onIconsUpdated empties the list so they are retried.
    var unwantedHashes: MutableList<Int> = mutableListOf()
    // Parking id to map marker. Markers are kept here across rebuilds so createMarkers only swaps
    // icons instead of adding duplicate markers.
    var markers: MutableMap<String, Marker> = mutableMapOf()
    // Rendered icons keyed by the hash of the icon path, with "B" appended for the selected
    // variant. Selected and unselected icons of one file are therefore cached separately.
    var cachedDescriptors: MutableMap<Int, BitmapDescriptor> = mutableMapOf()
    // Chooses both the icon URI and the rendered size. Changing it only affects icons built
    // afterwards, which is why the mode setters rebuild markers.
    var mapState: MapState = MapState.ShowingSmall
    var firstInit = true
    var currentSelectedParking = ""
    // Id of the parking whose marker currently shows the selected icon, or empty. createMarkers
    // uses it to give that parking the selected icon again after a rebuild.
    var previoslySelectedParking = ""
    // These zoom values are defaults. onResume replaces each with its configuration value only
    // when that value is above zero, and onMapReady applies minZoom and maxZoom as they stand when
    // it runs.
    var zoomThreshold = 14.5f
    var targetZoom = 11.0f
    var minZoom = 9.0f
    var maxZoom = 17.0f

    // Finds the parking through the marker's tag, which holds the parking id, and swaps in the
    // selected or normal icon. It keeps the selection fields in step: selecting records this
    // marker, and deselecting clears the record only if this marker is the recorded one. Markers
    // without a String tag or a known parking are left alone, and any failure is logged instead of
    // thrown.
    fun adjustParkingMarker(marker: Marker, selected: Boolean) {
        try {
            val id = marker.tag as? String
            if (id != null) {
                val parking = contentRepository.parkings[id]
                if (parking != null) {
                    marker.setIcon(createParkingDescriptor(parking, selected))
                    if (selected) {
                        previoslySelectedParking = parking.id
                        previouslyClickedMarker = marker
                    } else if (previouslyClickedMarker == marker) {
                        previoslySelectedParking = ""
                        previouslyClickedMarker = null
                    }
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "In adjustParkingMarker ${marker.id}")
        }
    }

    // Both mode setters rebuild every marker icon through showMarkersIfNeeded with clear set.
    // Until the parking list is initialized they only record the state, and the next rebuild uses
    // it.
    fun adjustBigMarkersMode() {
        mapState = MapState.ShowingBig
        if (contentRepository.isParkingsInitialized) {
            showMarkersIfNeeded()
        }
    }

    fun adjustSmallMarkersMode() {
        mapState = MapState.ShowingSmall
        if (contentRepository.isParkingsInitialized) {
            showMarkersIfNeeded(true)
        }
    }

    // Does nothing when there is no view or no weather_ico image. Otherwise it launches the
    // weather block on the main dispatcher with that image.
    private fun loadWeatherIcon() {
        view?.findViewById<ImageView?>(R.id.weather_ico)?.let { imageView ->
            scope.launch(Dispatchers.Main, block = ParkingsWeatherCoroutine(imageView, this@ParkingsFragment))
        }
    }

    // kotlin.concurrent's schedule(0, 1000) runs the first tick at once and then every 1000 ms on
    // a non-daemon thread named ActiveRideUpdate. Each tick posts onActiveRideChanged to the UI
    // thread, and only while an activity is attached.
    private fun createRideUpdateTimerIfNeeded() {
        if (rideUpdateTimerTask == null) {
            val task = Timer("ActiveRideUpdate", false)
            rideUpdateTimerTask = task.schedule(0, 1000) {
                activity?.runOnUiThread { onActiveRideChanged() }
            }
        }
    }

    // For each parking, builds its icon, then either updates the stored marker or adds a new one
    // and records it by id. A new marker is recorded only when googleMap is set, so before
    // onMapReady nothing is stored. Each parking has its own try, so one failing icon does not
    // stop the rest. An empty collection does nothing and logs nothing.
    fun createMarkers(parkings: Collection<BikeParking>) {
        if (parkings.isNotEmpty()) {
            for (parking in parkings) {
                try {
                    val isPreviouslySelectedMarker =
                        previoslySelectedParking == parking.id

                    val descriptor = createParkingDescriptor(
                        parking,
                        isPreviouslySelectedMarker
                    )
                    val position = LatLng(parking.position.lat, parking.position.lon)
                    if (descriptor == null)
                        Timber.i("wtf")
                    // Looks for a marker kept from an earlier rebuild, so the same parking never
                    // gets a second marker while its first is in the map.
                    val marker = markers.getOrElse(parking.id) { null }

                    if (marker != null) {
                        marker.setIcon(descriptor)
                        marker.tag = parking.id
                    } else {
                        val options = MarkerOptions()
                            .position(position)
                            .icon(descriptor)
                            .draggable(false)
                            .title(parking.id)
                            .snippet(parking.address)

                        googleMap?.addMarker(options)?.let {
                            it.tag = parking.id
                            markers[parking.id] = it
                        }
                    }

                    // Restores previouslyClickedMarker, which initializeParkings cleared before
                    // calling this.
                    if (isPreviouslySelectedMarker) {
                        previouslyClickedMarker = markers[parking.id]
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e)
                }
            }
            Timber.tag(TAG).i("MARKERS COUNT: ${markers.values.size}")
        }
    }

    // Key example: path p unselected gives p.hashCode(), and selected gives "pB".hashCode(). A
    // hash in unwantedHashes throws on purpose, so the catch serves the failsafe icon. A null
    // render, which only happens when detached, returns null without marking the path. An
    // exception while loading the failsafe icon leaves this method; both callers catch it.
    @Throws(SVGParseException::class, FileNotFoundException::class)
    private fun createParkingDescriptor(parking: BikeParking, selected: Boolean):
            BitmapDescriptor? {
        val isBigModeActive = mapState == MapState.ShowingBig
        val paths = contentRepository.getMarkerUriForParking(parking, isBigModeActive)
        val originalHash = if (selected) "${paths.taget}B".hashCode() else paths.taget.hashCode()
        try {
            if (unwantedHashes.find { it == originalHash } != null) {
                throw Exception("Unwanted hash")
            }

            if (cachedDescriptors.containsKey(originalHash)) {
                return cachedDescriptors[originalHash]
            } else {
                val descriptor = loadSvgDescriptor(File(paths.taget), selected)
                if (descriptor != null) {
                    cachedDescriptors[originalHash] = descriptor
                    return descriptor
                }
            }
            return null
        } catch (e: Exception) {
            // remember the failing icon so later calls go straight to the failsafe one
            if (unwantedHashes.find { it == originalHash } == null) {
                unwantedHashes.add(originalHash)
            }

            val failsafeHash =
                if (selected) "${paths.failsafe}B".hashCode() else paths.failsafe.hashCode()
            if (cachedDescriptors.containsKey(failsafeHash)) {
                return cachedDescriptors[failsafeHash]
            } else {
                val descriptor = loadSvgDescriptor(File(paths.failsafe), selected)
                if (descriptor != null) {
                    cachedDescriptors[failsafeHash] = descriptor
                    return descriptor
                }
            }
            return null
        }
    }

    // Acts only when hosted by MainActivity. With permission, it first uses the last network fix.
    // Otherwise it asks the GPS provider for one update sent to this listener and moves at once if
    // GPS already has a last fix. Without permission it jumps, never animated, to the Moscow
    // constants.
    private fun requestCurrentLocation(animated: Boolean) {
        val mainActivity = activity as? MainActivity
        mainActivity?.let {
            if (it.checkForPermission()) {
                locationManager =
                    requireActivity().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                val provider = LocationManager.NETWORK_PROVIDER
                val location = locationManager?.getLastKnownLocation(provider)
                if (location != null) {
                    moveCameraToLocation(location, animated)
                } else {
                    locationManager?.requestSingleUpdate(
                        LocationManager.GPS_PROVIDER,
                        this,
                        null
                    )
                    locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        ?.let { moveCameraToLocation(it, animated) }
                }
            } else {
                val location = Location("")
                location.latitude = MOSCOW_LAT
                location.longitude = MOSCOW_LON
                moveCameraToLocation(location, false)
            }
        }
    }

    // Returns null when the fragment has no context. The size comes from the SVG's aspect ratio
    // through DPParameters and DPSize, and depends on the current mapState and on whether the icon
    // is selected. The SVG's document size is set to the bitmap size before rendering, so the
    // drawing fills the whole ARGB_8888 bitmap.
    @Throws(SVGParseException::class, FileNotFoundException::class)
    private fun loadSvgDescriptor(icon: File, selected: Boolean): BitmapDescriptor? {
        context?.let { context ->
            val svg = SVG.getFromInputStream(FileInputStream(icon))
            val ar = svg.documentAspectRatio
            val dpParams = DPParameters(ar)
            val size =
                DPSize.fromDPParams(
                    dpParams,
                    mapState,
                    selected
                )
            // rendered at triple size
            val w = DisplayHelper.dpToPx(context, size.w) * 3
            val h = DisplayHelper.dpToPx(context, size.h) * 3
            svg.documentHeight = h.toFloat()
            svg.documentWidth = w.toFloat()
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            svg.renderToCanvas(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    // Always records the coordinates and stops location updates to this listener, which ends a
    // pending single GPS request. The camera moves only when targetZoom is above zero and
    // googleMap is set. The zoom used is targetZoom, not the current zoom.
    private fun moveCameraToLocation(
        location: Location,
        animated: Boolean
    ) {
        currentLatitude = location.latitude
        currentLongitude = location.longitude
        locationManager?.removeUpdates(this)
        targetZoom.let {
            if (it > 0) {
                val cameraPosition = CameraPosition.Builder()
                    .target(
                        LatLng(
                            currentLatitude,
                            currentLongitude
                        )
                    )
                    .zoom(it)
                    .build()
                if (animated) {
                    googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                } else {
                    googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            }
        }
    }

    // Uses requireView, so it must run only while the view exists. The nearest-parking button is
    // shown only when the ride panel is expanded and the navigation view is not. Expanded with
    // navigation open hides both the button and nothing else.
    private fun updateRideInfoVisibility() {
        val visibility: Int = if (rideInfoExpanded) View.VISIBLE else View.GONE

        val layout = requireView().findViewById<ConstraintLayout>(R.id.ride_additional_info)

        layout.visibility = visibility
        val infoLayout =
            requireView().findViewById<ConstraintLayout>(R.id.show_nearest_free_parking)
        infoLayout.visibility =
            visibility.let { if (!navigationToNearestParkingExpanded) it else View.GONE }
        val expanderImage = requireView().findViewById<ImageView>(R.id.iv_expander)
        expanderImage.setImageResource(
            if (rideInfoExpanded)
                R.drawable.ic_arr_ride_up_white
            else
                R.drawable.ic_arr_ride_down_white)
    }

    // Closing the navigation view through this path also removes the child details fragment tagged
    // TAG_NEAREST_STATION_DETAILS. When that fragment requests closing itself, onCloseRequested
    // comes back here, which also flips rideInfoExpanded.
    private fun toggleNearestParkingDetails() {
        rideInfoExpanded = !rideInfoExpanded
        if (navigationToNearestParkingExpanded) {
            navigationToNearestParkingExpanded = false
            val nearestParkingDetails =
                childFragmentManager.findFragmentByTag(TAG_NEAREST_STATION_DETAILS)
            if (nearestParkingDetails != null) {
                childFragmentManager.beginTransaction().apply {
                    remove(nearestParkingDetails)
                    commit()
                }
            }
        }
        updateRideInfoVisibility()
    }

    // Clears the marker reference before the rebuild. createMarkers sets it again for the parking
    // in previoslySelectedParking. The logged span is in milliseconds from Date.time.
    fun initializeParkings() {
        previouslyClickedMarker = null
        Timber.tag(TAG).i("CREATING MARKERS")
        val before = Date().time

        createMarkers(contentRepository.parkings.values)
        val after = Date().time
        Timber.tag(TAG).i("END CREATING MARKERS: ${after - before} ticks")
    }

    // Runs on every timer tick and on ride broadcasts. The ?.let block ends in an if without else,
    // so it yields Unit and the run branch executes only when there is no active ride. That branch
    // hides the panel and stops the timer.
    override fun onActiveRideChanged() {
        profileRepository.activeRide?.let { ride ->
            updateWelcomeHint()
            if (view?.findViewById<ConstraintLayout>(R.id.current_ride_layout) != null) {
                var layout = requireView().findViewById<ConstraintLayout>(R.id.current_ride_layout)
                layout.visibility = View.VISIBLE
                profileRepository.isTrackingEnabled

                trackPolyline?.points?.clear()

                val now = Instant.now()
                val interval = Duration.between(ride.startDate, now)

                var remainTimer = requireView().findViewById<TextView>(R.id.timer_remain)
                remainTimer.visibility = View.GONE
                var timerHint = requireView().findViewById<TextView>(R.id.timer_remain_hint)
                timerHint.visibility = View.GONE
                var timerIco = requireView().findViewById<ImageView>(R.id.timer_ico)
                timerIco.visibility = View.GONE
                val tariff = profileRepository.getTariffFromCache()

                val mainColor: Int
                val accentColor: Int
                // Colors and hints are chosen from whole days. For example, 30 hours gives toDays
                // 1 and the light penalty branch with light blue. 50 hours gives toDays 2, which
                // fails the test below and takes the red, hard-penalty branch.
                if (interval.toDays() >= 1) {
                    if ((1 <= interval.toDays()) && (1 >= interval.toDays())) {
                        mainColor = ContextCompat.getColor(requireContext(), R.color.lightblue)
                        accentColor = ContextCompat.getColor(requireContext(), R.color.darkblue)
                        timerHint.visibility = View.VISIBLE
                        timerHint.text = "${
                            getString(R.string.RideTimeMoreThan24)
                        }\n<br><b><font color=\"red\">${String.format(
                            getString(R.string.PenaltyLightPrice),
                            tariff.getPrice(ride).toInt().toString()
                        )}</font></b>"
                            .let {
                                Html.fromHtml(it)
                            }

                        timerIco.visibility = View.VISIBLE
                        timerIco.setImageResource(R.drawable.ic_ico_alert_large)
                    } else {
                        mainColor = ContextCompat.getColor(requireContext(), R.color.red)
                        accentColor = ContextCompat.getColor(requireContext(), R.color.darkred)

                        timerHint.visibility = View.VISIBLE
                        timerHint.text = "${
                            getString(R.string.RideTimeMoreThan48)
                        }\n<b>${String.format(
                            getString(R.string.PenaltyHardPrice),
                            tariff.getPrice(ride).toInt().toString()
                        )}</b>"
                            .let {
                                Html.fromHtml(it)
                            }

                        timerIco.visibility = View.VISIBLE
                        timerIco.setImageResource(R.drawable.ic_ico_alert_large_white)
                    }
                } else {
                    mainColor = ContextCompat.getColor(requireContext(), R.color.lightblue)
                    accentColor = ContextCompat.getColor(requireContext(), R.color.darkblue)
                    // getFreeTime is read as minutes, since it is multiplied by 60L into seconds.
                    // With 30 free minutes and a ride of 12 min 20 s, the remaining time is 1800 −
                    // 740 = 1060 s, shown as 17:40.
                    val freeIntervalLen = tariff.getFreeTime(ride)
                    if (freeIntervalLen > 0 && interval.toMinutes() < freeIntervalLen) {
                        val nowTimer = Duration.between(now, ride.startDate.plusSeconds(freeIntervalLen * 60L))
                        remainTimer.text = "${(nowTimer.toMinutes()%60).toString().padStart(2,'0')}:${(nowTimer.seconds%60).toString().padStart(2,'0')}"
                        remainTimer.visibility = View.VISIBLE
                        timerIco.visibility = View.VISIBLE
                        timerHint.visibility = View.VISIBLE
                    } else {
                        remainTimer.visibility = View.GONE
                        timerHint.visibility = View.GONE
                        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for
                        // the two texts.
                        timerIco.visibility = View.INVISIBLE
                    }
                    timerHint.text = getString(R.string.ToTheEndFreeRental)
                    timerIco.setImageResource(R.drawable.ic_ico_ride_timer_white)
                }

                requireView().findViewById<View>(R.id.background_view)
                    .setBackgroundColor(mainColor)
                requireView().findViewById<ImageView>(R.id.iv_expander)
                    .setBackgroundColor(accentColor)

                // Adds days and hours beside the label. For example, 26 hours shows ": 1" plus the
                // day suffix, then "2" plus the hour suffix, and 3 hours shows ": 3" plus the hour
                // suffix. Below one hour the label stands alone, since the timer line shows
                // minutes and seconds.
                val hint = requireView().findViewById<TextView>(R.id.timer_hint)
                hint.text =
                    if (interval.toDays() > 0) {
                        getString(R.string.CurrentRide) + ": ${interval.toDays()}${getString(R.string.DaysDotShort)} ${interval.toHours()%24}${getString(R.string.HoursDotShort)}"
                    } else if (interval.toHours() > 0) {
                        getString(R.string.CurrentRide) + ": ${interval.toHours()}${getString(R.string.HoursDotShort)}"
                    } else {
                        getString(R.string.CurrentRide)
                    }
                // Shows minutes and seconds within the hour. For example, 3725 s gives 62 % 60 = 2
                // and 3725 % 60 = 5, so the text is "02:05".
                layout.findViewById<TextView>(R.id.timer).text = "${(interval.toMinutes()%60).toString().padStart(2,'0')}:${(interval.seconds%60).toString().padStart(2,'0')}"
                layout.findViewById<TextView>(R.id.bike_value).text = ride.bikeId
                // The price is truncated to a whole number before the ruble sign is added, so
                // 149.9 shows as 149.
                layout.findViewById<TextView>(R.id.cost_value).text =
                    "${tariff.getPrice(ride).toInt()} ₽"
                updateRideInfoVisibility()
            }
            // The one-second timer is started whenever a ride is active and the screen is resumed,
            // so a tick queued before onPause does not start it again. The else branch stops it
            // once there is no active ride, which ends the self-refresh loop.
            if (isResumed) createRideUpdateTimerIfNeeded()
        } ?: run {
            if (view?.findViewById<ConstraintLayout?>(R.id.current_ride_layout) != null) {
                val layout =
                    requireView().findViewById<ConstraintLayout>(R.id.current_ride_layout)
                layout.visibility = View.GONE
            }
            rideUpdateTimerTask?.cancel()
            rideUpdateTimerTask = null
        }
    }

    // Deselecting through adjustParkingMarker restores the normal icon. A close from the
    // nearest-parking details fragment also collapses the ride panel through the toggle.
    override fun onCloseRequested(sender: ParkingDetailsFragment) {
        previouslyClickedMarker?.let { adjustParkingMarker(it, false) }
        previouslyClickedMarker = null
        when (sender.tag) {
            TAG_NEAREST_STATION_DETAILS -> {
                toggleNearestParkingDetails()
            }
        }
    }

    // Offers the rating dialog only when no ride is active, the last ride is not the one already
    // confirmed, and it ended under 24 hours ago. The end time is the start plus duration seconds,
    // so a ride that ended 3 hours ago qualifies. Whatever the outcome, a one-shot map click
    // listener is installed. It needs the activity to implement INiceRidingListener and removes
    // itself after the first click.
    override fun onCompletedRideChanged() {
        profileRepository.lastRide?.let {
            if (profileRepository.activeRide == null) {
                if (profileRepository.lastConfirmedRide != it.rentalId) {
                    val d = Duration.between(
                        it.startDate.plusSeconds(it.duration.toLong()),
                        Instant.now()
                    )

                    if (d.toHours() < 24) {
                        (activity as? MainActivity)?.showNiceRidingDialog(it)
                    }
                }
            }
        }

        googleMap?.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                (activity as NiceRidingAlertDialogFragment.INiceRidingListener).onCloseRequested()
                googleMap?.setOnMapClickListener(null)
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_parkings, container, false)
    }

    // The MapView is reached through the fragment's view, so this forwarding happens only if a
    // view still exists here.
    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
    }

    override fun onFavouriteChanged(sender: ParkingDetailsFragment, parking: BikeParking) {
    }

    // After this, the next icon requests reload the files and retry paths that failed before.
    // Markers already on the map keep their old icons until the next rebuild.
    override fun onIconsUpdated() {
        cachedDescriptors.clear()
        unwantedHashes.clear()
    }

    override fun onLocationChanged(location: Location) {
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.map)?.onLowMemory()
    }

    // Returns early when detached or given no map. The map is stored before the permission branch
    // because turnOnGpsLocation and requestCurrentLocation both read this.googleMap. When a
    // rationale should be shown, no request is made here. The camera is moved in every case,
    // falling back to Moscow without permission.
    override fun onMapReady(googleMap: GoogleMap?) {
        Timber.i("MAP IS READY")
        val ctx = context
        if (ctx == null || googleMap == null) {
            return
        }
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Top padding of 96 dp keeps the map's own controls and centering clear of the overlay at
        // the top of the screen.
        googleMap.setPadding(0, DisplayHelper.dpToPx(ctx, 96F), 0, 0)
        googleMap.setMaxZoomPreference(maxZoom)
        googleMap.setMinZoomPreference(minZoom)

        googleMap.setOnCameraMoveListener(
            ParkingsCameraMoveListener(
                googleMap,
                ctx,
                this,
                googleMap
            )
        )
        googleMap.setOnMarkerClickListener (
            ParkingsMarkerClickListener(
                googleMap,
                ctx,
                this,
                googleMap
            )
        )
        googleMap.uiSettings.apply {
            isCompassEnabled = false
            isMapToolbarEnabled = false
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
        }
        this.googleMap = googleMap
        activity?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        it,
                        ACCESS_FINE_LOCATION
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(ACCESS_FINE_LOCATION), MainActivity.REQ_FINE_LOCATION
                    )
                }
            } else {
                turnOnGpsLocation()
            }
        }
        requestCurrentLocation(animated = false)
    }

    // parkingUpdateTimestamp is taken as seconds since the epoch and multiplied into milliseconds
    // for Date. The time is formatted as hours and minutes, and the label blinks once on each
    // update. Does nothing while detached.
    override fun onParkingsTimestampUpdated() {
        context?.let { ctx ->
            requireView().findViewById<TextView>(R.id.last_sync_timestamp)?.let {
                val sdf = SimpleDateFormat("HH:mm")
                it.text =
                    String.format(
                        getString(R.string.LastUpdateTime),
                        sdf.format(Date(contentRepository.parkingUpdateTimestamp * 1000))
                    )
                it.startAnimation(
                    AnimationUtils.loadAnimation(
                        ctx,
                        R.anim.blink_once
                    )
                )
            }
        }
    }

    // Undoes onResume in mirror order: it stops the ride timer, unregisters every listener added
    // there, and pauses the MapView before the base class.
    override fun onPause() {
        rideUpdateTimerTask?.cancel()
        rideUpdateTimerTask = null

        receiver?.removeActiveRideListener(this)
        receiver?.removeWeatherChangedListener(this)
        receiver?.removeSpatialChangedListener(this)
        receiver?.removeProfileAvatarChangedListener(this)
        receiver?.removeProfileChangedListener(this)
        receiver?.removeTariffChangedListener(this)
        receiver?.removeIconUpdateListener(this)
        receiver?.removeParkingsTimestampUpdateListener(this)

        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    // Navigates to the profile as soon as it is called. The click listener set in onViewCreated
    // ignores the null it returns.
    fun onPaymentNeededClicked(): View.OnClickListener? {
        (activity as MainActivity).navigateToProfile()
        return null
    }

    // A locally changed avatar URI takes priority over the cached profile's remote URL. Glide is
    // used only while the activity is not finishing.
    override fun onProfileAvatarChanged() {
        if (profileRepository.getChangedAvatarUri().isNotEmpty()) {
            requireView().findViewById<RoundedImageView>(R.id.avatar)
                .setImageURI(Uri.parse(profileRepository.getChangedAvatarUri()))
        } else if (!profileRepository.getProfileFromCache().avatarUrl.isNullOrEmpty() &&
            activity?.isFinishing == false
        ) {
            Glide.with(requireView().findViewById<RoundedImageView>(R.id.avatar))
                .load(profileRepository.getProfileFromCache().avatarUrl)
                .into(requireView().findViewById<RoundedImageView>(R.id.avatar))
        }
    }

    override fun onProfileChanged() {
        updateDebpPaymentHint()
        updateWelcomeHint()
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    // Only the fine-location request is handled. The result is matched by position in permissions,
    // because the arrays are parallel, and the lookup guards against a missing entry or a short
    // result array.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            MainActivity.REQ_FINE_LOCATION -> {
                val index = permissions.indexOf(ACCESS_FINE_LOCATION)
                // Any result above PERMISSION_DENIED means granted.
                if (index > -1 && grantResults.size > index && grantResults[index] > PackageManager.PERMISSION_DENIED) {
                    turnOnGpsLocation()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Configuration values replace the zoom defaults only when above zero, so a zero setting keeps
    // the built-in value. The timer is started unconditionally; its first tick runs at once and
    // cancels it again if no ride is active. A map refresh is requested only when the preference
    // flag is set and the GPS provider is enabled, and the flag is cleared afterwards.
    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map)?.onResume()
        configurationRepository.configuration.let {
            if (it.zoomThreshold > 0) {
                zoomThreshold = it.zoomThreshold.toFloat()
            }
            if (it.minZoom > 0) {
                minZoom = it.minZoom.toFloat()
            }
            if (it.maxZoom > 0) {
                maxZoom = it.maxZoom.toFloat()
            }
            if (it.defaultZoom > 0) {
                targetZoom = it.defaultZoom.toFloat()
            }
        }

        receiver?.addActiveRideListener(this)
        receiver?.addWeatherChangedListener(this)
        receiver?.addSpatialChangedListener(this)
        receiver?.addProfileAvatarChangedListener(this)
        receiver?.addProfileChangedListener(this)
        receiver?.addTariffChangedListener(this)
        receiver?.addIconUpdateListener(this)
        receiver?.addParkingsTimestampUpdateListener(this)

        createRideUpdateTimerIfNeeded()
        updateWelcomeHint()
        updateDebpPaymentHint()

        requireContext().startServiceSafe(Intent(requireContext(), TrackingService::class.java).apply { action = "send_unsent_tracks" })

        context?.let { context ->
            if (context.getSystemService(Context.LOCATION_SERVICE) != null) {
                // Evaluates to false when the view or its MapView is missing. Otherwise it is the
                // stored flag.
                val updateNeeded = view?.findViewById<MapView>(R.id.map)?.let {
                    preferencesHelper.updateCurrentLocationNeeded
                } ?: false

                if (updateNeeded && (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
                        LocationManager.GPS_PROVIDER
                    )
                ) {
                    requestCurrentLocation(animated = false)
                    preferencesHelper.setUpdateCurrentLocationNeeded(false)
                }
            }
        }
    }

    // Waits for onMapReady: before that there is no map to add markers to.
    override fun onSpatialChanged() {
        if (googleMap != null) {
            showMarkersIfNeeded()
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onTariffChanged() {
        updateDebpPaymentHint()
        updateWelcomeHint()
    }

    // The MapView is driven by hand here: onCreate, then onResume, then getMapAsync, which later
    // calls onMapReady. The welcome hint starts hidden until updateWelcomeHint decides otherwise.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.welcome_hint).visibility = View.GONE
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.map).onResume()
        requireView().findViewById<MapView>(R.id.map).getMapAsync(this)
        requireView().findViewById<View>(R.id.welcome_hint).setOnClickListener { onWelcomeHintClicked() }
        requireView().findViewById<View>(R.id.payment_needed_hint).setOnClickListener { onPaymentNeededClicked() }
        requireView().findViewById<FloatingActionButton>(R.id.search).setOnClickListener {
            (activity as MainActivity).navigateToSearch()
        }
        requireView().findViewById<FloatingActionButton>(R.id.plus).setOnClickListener {
            googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        }
        requireView().findViewById<FloatingActionButton>(R.id.minus).setOnClickListener {
            googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        }
        requireView().findViewById<FloatingActionButton>(R.id.nav).setOnClickListener {
            requestCurrentLocation(animated = true)
        }
        requireView().findViewById<ImageView>(R.id.iv_expander).setOnClickListener {
            toggleNearestParkingDetails()
        }
        requireView().findViewById<View>(R.id.contact_support).setOnClickListener {
            (activity as MainActivity).navigateToSupport()
        }
        requireView().findViewById<ConstraintLayout>(R.id.show_nearest_free_parking)
            .setOnClickListener {
                navigationToNearestParkingExpanded = true
                updateRideInfoVisibility()
            }
        loadWeatherIcon()
    }

    override fun onWeatherChanged() {
        loadWeatherIcon()
    }

    fun onWelcomeHintClicked(): View.OnClickListener? {
        (activity as MainActivity).navigateToProfile()
        return null
    }

    // Deselects the old marker before selecting the new one, so only one selected icon shows. The
    // camera then zooms to maxZoom on the parking. A parking without a stored marker still moves
    // the camera.
    fun selectParking(parking: BikeParking) {
        previouslyClickedMarker?.let {
            adjustParkingMarker(it, false)
        }

        markers[parking.id]?.let {
            adjustParkingMarker(it, true)
            previouslyClickedMarker = it
        }
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(parking.position.lat, parking.position.lon),
                maxZoom
            )
        )
    }

    fun showMarkersIfNeeded(clear: Boolean = true) {
        activity?.let {
            if (clear) {
                if (!firstInit) {
                    initializeParkings()
                }
                if (markers.isEmpty()) {
                    initializeParkings()
                    firstInit = false
                }
            }

            if (
                it.supportFragmentManager.findFragmentByTag("station_details") != null &&
                currentSelectedParking.isNotEmpty()
            ) {
                markers[currentSelectedParking]?.let { marker ->
                    adjustParkingMarker(marker, true)
                    marker.zIndex = 1.0f
                }
            }
        }
    }

    // Both callers in this class reach it only after the fine-location permission is seen as
    // granted.
    fun turnOnGpsLocation() {
        googleMap?.isMyLocationEnabled = true
        requestCurrentLocation(animated = false)
    }

    // Shows the hint only when the balance, truncated to an integer, is negative, and prints the
    // debt as a positive cost. For example, −150.5 becomes 150.5. A fractional debt above −1, such
    // as −0.5, truncates to 0 and hides the hint.
    fun updateDebpPaymentHint() {
        val layout = view?.findViewById<View>(R.id.payment_needed_hint)
        val textView = layout?.findViewById<TextView>(R.id.payment_needed_text)

        profileRepository.getProfileFromCache().let {
            if (it.balance.toInt() < 0) {
                requireView().findViewById<View>(R.id.payment_needed_hint).visibility =
                    View.VISIBLE
                if (textView != null) {
                    val cost = it.balance * -1
                    textView.text = String.format(
                        getString(R.string.YouHaveADebt),
                        DigitsHelper.formatCost(cost)
                    )
                }
            } else {
                requireView().findViewById<View>(R.id.payment_needed_hint).visibility =
                    View.GONE
            }
        }
    }

    // The hint appears only for a user with the empty tariff, no active ride and a balance of zero
    // or more. Its text is the bold first name followed by the lowercased welcome and pay-to-ride
    // strings. The avatar follows the same priority as onProfileAvatarChanged, with a default
    // picture as the Glide placeholder.
    fun updateWelcomeHint() {
        val profile = profileRepository.getProfileFromCache()
        val tariff = profileRepository.getTariffFromCache()
        val activeRide = profileRepository.activeRide
        view?.findViewById<RelativeLayout?>(R.id.welcome_hint)?.let { layout ->
            if (tariff == Tariff.empty && activeRide == null && profile.balance >= 0) {
                if (profileRepository.getChangedAvatarUri().isNotEmpty()) {
                    requireView().findViewById<RoundedImageView>(R.id.avatar)
                        .setImageURI(Uri.parse(profileRepository.getChangedAvatarUri()))
                } else if (!profile.avatarUrl.isNullOrEmpty() && activity?.isFinishing == false) {
                    Glide.with(requireView().findViewById<RoundedImageView>(R.id.avatar))
                        .load(profile.avatarUrl)
                        .placeholder(R.drawable.ic_gfx_default_userpic_small)
                        .into(requireView().findViewById<RoundedImageView>(R.id.avatar))
                }
                layout.visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.welcome_text).text =
                    SpannedHelper.fromHtml("<b>${profile.firstName},</b> ${getString(R.string.Welcome).lowercase(Locale.getDefault())} ${getString(
                        R.string.PayToStartARide
                    ).lowercase(Locale.getDefault())}")
            } else {
                layout.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
