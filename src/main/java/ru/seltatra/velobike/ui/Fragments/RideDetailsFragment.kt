/*
 * Shows one ride from the history: a HistoryItem passed in the arguments fills the text fields in
 * onCreateView. When the ride has track coordinates, a child SupportMapFragment is added, and
 * onMapReady draws the track and fits the camera to it. Facebook sharing either takes a map
 * snapshot, which returns in onSnapshotReady, or renders the share layout alone when there is no
 * track; both paths end in sharePhoto. VK sharing stores the text from getMessageText on
 * MainActivity and starts a VK login with wall access. googleMap is only set once the map is
 * ready, and both snapshots and the cleanup in onDestroyView depend on it.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.vk.sdk.VKScope
import com.vk.sdk.VKSdk

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.BitmapHelper
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.FacebookHelper

class RideDetailsFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.SnapshotReadyCallback {

    companion object {

        const val EXTRA_HISTORY_ITEM = "history_item"

        /**
         * The ride is read back with getParcelable, so HistoryItem travels as a Parcelable in the
         * arguments.
         */
        fun getInstance(ride: HistoryItem): RideDetailsFragment {
            val fragment = RideDetailsFragment()
            fragment.arguments = bundleOf(EXTRA_HISTORY_ITEM to ride,"title_id" to R.string.RideInfo)
            return fragment
        }
    }

    @Inject
    lateinit var contentRepository: ContentRepository
    /**
     * This stays null until onMapReady runs; until then shareFB cannot take a map snapshot.
     */
    var googleMap: GoogleMap? = null
    /**
     * This view belongs to the activity's layout, not this fragment's; it is hidden here and is
     * not shown again by this fragment.
     */
    var rlStat: RelativeLayout? = null

    var data: HistoryItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fr_ride_details, container, false)

        val formatDate = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
        val formatMmSs = SimpleDateFormat("mm:ss", Locale.getDefault())
        val formatHhMmSs = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val formatHhMm = SimpleDateFormat("HH:mm", Locale.getDefault())

        // rawOffset leaves out daylight saving; at UTC+3 it is 10,800,000 ms, which gives a shift
        // of 3 hours.
        val timeZone = GregorianCalendar().timeZone
        val timeZoneOffset = timeZone.rawOffset.toLong()
        val timeZoneShiftHours = timeZoneOffset / (60 * 60 * 1000)

        rlStat = activity?.findViewById(R.id.rl_stat)
        rlStat?.visibility = View.GONE
        val label = root.findViewById<TextView>(R.id.label)
        val statistics = root.findViewById<TextView>(R.id.statistics)
        data = arguments?.getParcelable<HistoryItem>(EXTRA_HISTORY_ITEM)

        val arrayList = if (data != null) data!!.trackData?.coordinates else null

        label.setText(R.string.Calories)
        statistics.text = data?.calories?.toInt().toString() + " " + getString(R.string.CcalShort)

        // The map is only created for a non-empty track; otherwise both map containers are hidden.
        if (arrayList != null && data!!.trackData?.coordinates?.isNotEmpty() == true) {
            val mapFragment = SupportMapFragment()
            childFragmentManager.beginTransaction().apply {
                replace(R.id.mapContainer, mapFragment).commit()
            }
            // getMapAsync calls onMapReady later on, so googleMap is still null when this method
            // returns.
            mapFragment.getMapAsync(this)
        } else {
            root.findViewById<View>(R.id.mapContainer)?.visibility = View.GONE
            root.findViewById<View>(R.id.map_layout)?.visibility = View.GONE
        }

        val mainLayout: View? = root.findViewById<View>(R.id.ride_history_layout)
        if (mainLayout != null) {
            mainLayout.findViewById<View>(R.id.hereButton)?.visibility = View.GONE
            if (data != null) {
                mainLayout.findViewById<TextView>(R.id.title)?.text =
                    getString(R.string.Ride) + " " + formatDate.format(data!!.startDate)

                mainLayout.findViewById<TextView>(R.id.startBikeParkingNumber)?.text =
                    "№" + data!!.startBikeParkingNumber.toString()
                mainLayout.findViewById<TextView>(R.id.stopBikeParkingNumber)?.text =
                    "№" + data!!.endBikeParkingNumber.toString()

                mainLayout.findViewById<TextView>(R.id.startTime)?.text = formatHhMm.format(data!!.startDate)
                mainLayout.findViewById<TextView>(R.id.stopTime)?.let {
                    if (data!!.duration != null) {
                        // The end time is worked out as the start millis plus the duration's
                        // millis plus the raw zone offset.
                        it.text = formatHhMm.format(data!!.startDate.time + data!!.duration!!.time + timeZoneOffset)
                    } else {
                        it.text = ""
                    }
                }

                mainLayout.findViewById<TextView>(R.id.startPlace)?.text = data!!.startBikeParkingAddress
                mainLayout.findViewById<TextView>(R.id.stopPlace)?.text = data!!.endBikeParkingAddress

                // INVISIBLE rather than GONE keeps the icon's space in the row.
                mainLayout.findViewById<View>(R.id.electro_bike_icon)?.visibility = if (data!!.bikeTypes == BikeTypes.Electro) View.VISIBLE else View.INVISIBLE
                mainLayout.findViewById<TextView>(R.id.distance)?.text = ""
            }
            mainLayout.findViewById<View>(R.id.mapContainer)?.visibility = View.GONE
            mainLayout.findViewById<TextView>(R.id.time)?.visibility = View.GONE
            mainLayout.findViewById<TextView>(R.id.date)?.visibility = View.GONE
        }

        val additionalInfoLayout: View? = root.findViewById<View>(R.id.additional_info_layout)
        if (additionalInfoLayout != null) {
            additionalInfoLayout.findViewById<TextView>(R.id.bike_label)?.setText(R.string.Bicycle)
            additionalInfoLayout.findViewById<TextView>(R.id.distance_label)?.setText(R.string.Distance)
            additionalInfoLayout.findViewById<TextView>(R.id.duration_label)?.setText(R.string.Time)
            additionalInfoLayout.findViewById<TextView>(R.id.cost_label)?.setText(R.string.Fee)

            if (data != null) {
                additionalInfoLayout.findViewById<TextView>(R.id.bike_value)?.text = data!!.bikeId
                // At 1000 m or more the distance is shown in kilometres rounded to one place by
                // DigitsHelper.roundToN; 850 m is shown as "850" with the metres label.
                additionalInfoLayout.findViewById<TextView>(R.id.distance_value)?.text = if (data!!.coveredDistance / 1000.0 >= 1) {
                    DigitsHelper.roundToN(data!!.coveredDistance / 1000, 1).toString() + " " + getString(R.string.Kilometers)
                } else {
                    data!!.coveredDistance.toInt().toString() + " " + getString(R.string.Meters)
                }

                additionalInfoLayout.findViewById<TextView>(R.id.duration_value)?.let {
                    if (data!!.duration != null) {
                        // For example, a 1 h 30 min duration (5,400,000 ms) at UTC+3 gives
                        // 16,200,000 ms. Dividing by a day gives 0 days. Dividing by an hour gives
                        // 4, so |4 − 23| − 3 = 16, which is non-zero, and HH:mm:ss is chosen.
                        // mm:ss is only used when that expression reaches 0.
                        val daysCount = Math.abs((data!!.duration!!.time + timeZoneOffset) / (24 * 60 * 60 * 1000))
                        val hoursShift =
                            Math.abs(Math.abs((data!!.duration!!.time + timeZoneOffset) / (60 * 60 * 1000)) - 23) - timeZoneShiftHours
                        if (daysCount == 0L) {
                            if (hoursShift == 0L) {
                                it.text = formatMmSs.format(data!!.duration)
                            } else {
                                it.text = formatHhMmSs.format(data!!.duration)
                            }
                        } else {
                            it.text = "${daysCount}" + getString(R.string.DaysDotShort) + " " + formatHhMmSs.format(data!!.duration)
                        }
                    }
                }

                additionalInfoLayout.findViewById<TextView>(R.id.cost_value)?.let {
                    if (data!!.price != null) {
                        // The price is cut to a whole number before the ruble sign is added.
                        it.text = data!!.price!!.toInt().toString() + " ₽"
                    } else {
                        it.text = ""
                    }
                }
            }
        }

        root.findViewById<View>(R.id.share_fb)?.let {
            it.findViewById<TextView>(R.id.shareFBlabel)?.setText(R.string.Share)
            it.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    shareFB()
                }
            })
        }

        root.findViewById<View>(R.id.share_vk)?.let {
            it.findViewById<TextView>(R.id.shareVKlabel)?.setText(R.string.Share)

            it.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    shareVK()
                }
            })
        }
        return root
    }

    /**
     * The map fragment is only removed if the map became ready. State loss is allowed because the
     * view may be torn down after state was saved, and any failure is logged.
     */
    override fun onDestroyView() {
        if (googleMap != null) {
            try {
                (childFragmentManager.findFragmentById(R.id.mapContainer))?.let {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction?.remove(it)
                    transaction?.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        this.googleMap = googleMap
        try {
            val builder = LatLngBounds.Builder()
            val options = PolylineOptions()
                .jointType(JointType.ROUND)
                .color(Color.RED)
                .width(5f)
                .zIndex(1f)
                .geodesic(true)
            // Each point is read as index 0 latitude and index 1 longitude; a point that fails to
            // convert is logged and skipped.
            data?.trackData?.coordinates?.forEach {
                try {
                    val latLng = LatLng(it[0].toDouble(), it[1].toDouble())
                    options.add(latLng)
                    builder.include(latLng)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            this.googleMap?.addPolyline(options)
            // The bounds are padded by 32 px. If no point was included, build throws and the outer
            // catch logs it after the polyline has already been added.
            this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 32))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * This arrives from googleMap.snapshot in shareFB; the map image is merged with the share
     * layout into an image Uri.
     */
    override fun onSnapshotReady (bmp: Bitmap?) {
        if (view != null && bmp != null) {
            val view = view!!.findViewById<View>(R.id.share_content_layout)
            sharePhoto(BitmapHelper.createBitmapFromView(view, bmp))
        }
    }

    private fun sharePhoto(uri: Uri?) {
        val context = context
        if (context != null) {
            try {
                // This throws NameNotFoundException when the Facebook app is absent, which leads
                // to the install prompt instead of the dialog.
                context.packageManager.getApplicationInfo("com.facebook.katana", 0)

                val photo = SharePhoto.Builder()
                    .setCaption(getMessageText())
                    .setImageUrl(uri)
                    .build()

                val content = SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build()


                ShareDialog(this).show(content)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
                FacebookHelper.installFacebook(context)
            }
        }
    }

    /**
     * A ride with a track goes through the asynchronous map snapshot; one without a track renders
     * the share layout directly.
     */
    fun shareFB() {
        if (data != null) {
            if (data?.trackData?.coordinates != null && !data!!.trackData?.coordinates.isNullOrEmpty()) {
                if (data != null
                    && data!!.trackData != null
                    && data!!.trackData!!.coordinates != null
                    && data!!.trackData!!.coordinates!!.isNotEmpty()
                ) {
                    // If the map is not ready yet, googleMap is null and the tap does nothing.
                    googleMap?.snapshot(this)
                }
            } else {
                if (view != null) {
                    val view = view!!.findViewById<View>(R.id.share_content_layout)
                    sharePhoto(BitmapHelper.createBitmapFromView(view))
                }
            }
        }
    }

    fun shareVK() {
        val currentContext = activity
        if (currentContext != null) {
            (currentContext as MainActivity).setMessageForVK(getMessageText())
            VKSdk.login(currentContext, VKScope.WALL)
        }
    }

    /**
     * This returns an empty string when there is no context or ride. The track message needs both
     * parking addresses from contentRepository.parkings to be non-empty and the distance to be
     * non-zero. Those lookups only choose the branch: the message itself uses the ride's own
     * addresses.
     */
    fun getMessageText(): String {
        var messageText = ""
        val context = context
        if (context != null && data != null) {
            val curData = data

            var startBikeParkingAddress: String? = contentRepository.parkings[curData!!.startBikeParkingNumber]?.address
            var endBikeParkingAddress: String? = if (startBikeParkingAddress != null && !startBikeParkingAddress!!.isEmpty()) {
                contentRepository.parkings[curData.endBikeParkingNumber]?.address
            } else {
                null
            }

            if (endBikeParkingAddress != null && !endBikeParkingAddress.isEmpty() && curData.coveredDistance != 0.0) {
                val timeZone = GregorianCalendar().timeZone
                val timeZoneOffset = timeZone.rawOffset.toLong()
                val timeZoneShiftHours = timeZoneOffset / (60 * 60 * 1000)

                messageText = String.format(
                    getString(R.string.MyTodayRideWithTrack),
                    curData!!.startBikeParkingAddress,
                    curData!!.endBikeParkingAddress,
                    (if (curData!!.coveredDistance / 1000.0 >= 1) (DigitsHelper.roundToN(curData!!.coveredDistance / 1000, 1)).toString() + ' ' + context.getString(R.string.Kilometers) else curData.coveredDistance.toInt().toString() + ' ' + context.getString(R.string.Meters)),
                    if (curData!!.duration != null) {
                        // Unlike the on-screen value, the zone shift is not taken from hoursShift,
                        // so the two texts can differ for the
                        // same ride.
                        val daysCount = Math.abs((curData!!.duration!!.time + timeZoneOffset) / (24 * 60 * 60 * 1000))
                        // With the same 1 h 30 min at UTC+3, |4 − 23| = 19, so HH:mm:ss is chosen
                        // here as well.
                        val hoursShift = Math.abs(Math.abs((curData!!.duration!!.time + timeZoneOffset) / (60 * 60 * 1000)) - 23)
                        val formatMmSs = SimpleDateFormat("mm:ss", Locale.getDefault())
                        val formatHhMmSs = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        if (daysCount == 0L) {
                            if (hoursShift == 0L) {
                                formatMmSs.format(curData!!.duration)
                            } else {
                                formatHhMmSs.format(curData!!.duration)
                            }
                        } else {
                            "${daysCount}" + context.getString(R.string.DaysDotShort) + " " + formatHhMmSs.format(curData!!.duration)
                        }
                    } else {
                        ""
                    }
                )
            } else {
                // This fixed text is used when either parking address is missing or empty, or when
                // the distance is zero.
                messageText = getString(R.string.mytodayride_nomessage)
            }

        }
        return messageText
    }
}
