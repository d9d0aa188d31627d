/*
 * Shows a summary card for a finished ride and lets the user rate it or share it. getInstance
 * stores the CompletedRide as JSON in the fragment arguments. onViewCreated decodes that JSON and
 * fills parking numbers and addresses, times, duration, cost and distance, and it hides several
 * fields. Rating clicks reach the host through INiceRidingListener, which onAttach picks up, and
 * through userRepository.confirmLastRide. Each share path decodes the same arguments again and
 * uses getMessageText for its text: Facebook gets an image rendered from the card, and VK gets a
 * text post with a link attachment.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import com.vk.sdk.VKSdk
import com.vk.sdk.dialogs.VKShareDialogBuilder

import javax.inject.Inject

import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.BitmapHelper
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.FacebookHelper

import timber.log.Timber

/**
 * Also acts as a GoogleMap snapshot callback, so a map image can be merged into the shared card
 * through onSnapshotReady.
 */
class NiceRidingAlertDialogFragment : BaseFragment(), GoogleMap.SnapshotReadyCallback {

    /**
     * Injected field; it is used only by the rating buttons to mark the last ride as confirmed.
     */
    @Inject lateinit var userRepository: UserRepository
    /**
     * Injected field; its parkings map is looked up by parking number to get the addresses shown
     * on the card and used in the share text.
     */
    @Inject lateinit var contentRepository: ContentRepository

    /**
     * Stays null when the host context does not implement INiceRidingListener. Every call on it is
     * a safe call, so clicks then do nothing on the host side.
     */
    private var listener: INiceRidingListener? = null

    // action: 0 = close, 1 = thumb down (feedback), 2 = thumb up
    private class ActionClickListener(private val action: Int, private val fragment: NiceRidingAlertDialogFragment) : View.OnClickListener {
        /**
         * Actions 0 and 2 run the same steps: they close first and then confirm the ride. Action 1
         * only asks for feedback and leaves the ride unconfirmed.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    fragment.listener?.onCloseRequested()
                    fragment.userRepository.confirmLastRide()
                }
                1 -> fragment.listener?.onFeedbackBikeClicked()
                2 -> {
                    fragment.listener?.onCloseRequested()
                    fragment.userRepository.confirmLastRide()
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host without the interface gives a null listener instead of throwing.
        this.listener = context as? INiceRidingListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fr_nice_riding_alert_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both share containers are looked up with null checks, so a layout without one of them
        // just skips that share option.
        val shareVkLayout = view.findViewById<View>(R.id.share_vk)
        if (shareVkLayout != null) {
            val shareVkLabel = shareVkLayout.findViewById<TextView>(R.id.shareVKlabel)
            if (shareVkLabel != null)
                shareVkLabel.setText(R.string.Share)
            shareVkLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    shareVK()
                }
            })
        }

        val shareFbLayout = view.findViewById<View>(R.id.share_fb)
        if (shareFbLayout != null) {
            val shareFbLabel = shareFbLayout.findViewById<TextView>(R.id.shareFBlabel)
            if (shareFbLabel != null)
                shareFbLabel.setText(R.string.Share)
            shareFbLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    shareFB()
                }
            })
        }

        // The close and rating views are used without null checks, unlike the share views above.
        val closeView = requireView().findViewById<ImageView>(R.id.close)
        closeView.setOnClickListener(ActionClickListener(0, this))

        val thumbDownButton = requireView().findViewById<Button>(R.id.thumbDownRateButton)
        thumbDownButton.setOnClickListener(ActionClickListener(1, this))

        val thumbUpButton = requireView().findViewById<Button>(R.id.thumbUpRateButton)
        thumbUpButton.setOnClickListener(ActionClickListener(2, this))

        // If the argument is missing or decodes to null, nothing below runs and the card keeps its
        // layout defaults.
        arguments?.getString(EXTRA_COMPLETED_RIDE)?.let { serializedData ->
            val completedRide = Gson().fromJson(serializedData, CompletedRide::class.java)
            completedRide?.let { ride ->
                val imageElectro = requireView().findViewById<ImageView>(R.id.electro_bikes_ico)

                // INVISIBLE keeps the icon's space in the layout, so other views do not shift for
                // non-electric bikes.
                imageElectro.visibility = if (ride.bikeTypes == BikeTypes.Electro)
                    View.VISIBLE
                else
                    View.INVISIBLE

                // Formats in the device's time zone, so the shown date depends on where the phone
                // is set.
                val formatter = DateTimeFormatter.ofPattern("d MMMM yyyy").withZone(ZoneId.systemDefault())

                val title = requireView().findViewById<TextView>(R.id.title)
                title.text = StringBuilder()
                        .append(getString(R.string.Ride))
                        .append(' ')
                        .append(formatter.format(ride.startDate))
                        .toString()

                val parkingStartNumberView = requireView().findViewById<TextView>(R.id.parking_start_number)
                parkingStartNumberView.text = "№${ride.startBikeParkingNumber}"

                val parkingFinishNumberView = requireView().findViewById<TextView>(R.id.parking_finish_number)
                parkingFinishNumberView.text = "№${ride.endBikeParkingNumber}"

                val formatterParkingTime = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())

                val parkingStartTimeView = requireView().findViewById<TextView>(R.id.parking_start_time)
                parkingStartTimeView.text = formatterParkingTime.format(ride.startDate)

                val parkingFinishTimeView = requireView().findViewById<TextView>(R.id.parking_finish_time)
                // The finish time is computed as start plus duration in seconds. For example, a
                // start at 10:15 with a duration of 1800 shows 10:45.
                parkingFinishTimeView.text = formatterParkingTime.format(ride.startDate.plusSeconds(ride.duration.toLong()))

                val parkingStartNameView = requireView().findViewById<TextView>(R.id.parking_start_name)
                // The parkings map is keyed by parking number; a missing entry or a null address
                // shows an empty string.
                val parkingFrom = contentRepository.parkings[ride.startBikeParkingNumber]
                val parkingStartName = parkingFrom?.address ?: ""
                parkingStartNameView.text = parkingStartName

                val parkingFinishNameView = requireView().findViewById<TextView>(R.id.parking_finish_name)
                val parkingTo = contentRepository.parkings[ride.endBikeParkingNumber]
                var parkingFinishName = ""
                if (parkingTo != null) {
                    parkingFinishName = parkingTo.address ?: ""
                }
                parkingFinishNameView.text = parkingFinishName

                val imageAccessibility = requireView().findViewById<ImageView>(R.id.accessibility)
                imageAccessibility.visibility = View.GONE

                val textCost = requireView().findViewById<TextView>(R.id.cost)
                textCost.visibility = View.GONE

                val textTime = requireView().findViewById<TextView>(R.id.time)
                textTime.visibility = View.GONE

                val textDistance = requireView().findViewById<TextView>(R.id.distance)
                // Distance uses INVISIBLE while cost and time use GONE, so this one still takes up
                // space.
                textDistance.visibility = View.INVISIBLE

                val bikeValueView = requireView().findViewById<TextView>(R.id.bike_value)
                bikeValueView.text = ride.bikeId

                // Without a context the duration view keeps its layout default, because
                // formatDuration needs one for its strings.
                context?.let { context ->
                    val durationValueView = requireView().findViewById<TextView>(R.id.duration_value)
                    durationValueView.text = DigitsHelper.formatDuration(ride.duration, context)
                }

                val costValueView = requireView().findViewById<TextView>(R.id.cost_value)
                // A null price is shown as "0 ₽" instead of being hidden.
                costValueView.text = if (ride.price != null)
                    "${DigitsHelper.formatCost(ride.price)} ₽"
                else
                    "0 ₽"

                val caloriesLabelView = requireView().findViewById<TextView>(R.id.calories_label)
                caloriesLabelView.visibility = View.GONE

                val caloriesValueView = requireView().findViewById<TextView>(R.id.calories_value)
                caloriesValueView.visibility = View.GONE

                val distanceValueView = requireView().findViewById<TextView>(R.id.distance_value)
                // Distance is in metres, shown as whole metres under 1 km and as km otherwise. For
                // example, 850.0 gives "850" plus the metres label. 2345.0 passes 2.345 to
                // roundToN with 1 digit and gets the kilometres label.
                val distKm = ride.coveredDistance / 1000
                val distString = StringBuilder()
                val postfix = if (distKm < 1)
                    distString
                            .append((ride.coveredDistance).toInt())
                            .append(' ')
                            .append(context?.getString(R.string.Meters))
                            .toString()
                else
                    distString
                            .append(DigitsHelper.roundToN(ride.coveredDistance / 1000, 1))
                            .append(' ')
                            .append(context?.getString(R.string.Kilometers))
                            .toString()

                distanceValueView.text = postfix
            }
        }
    }

    /**
     * Must be implemented by the host context to receive the close and feedback actions.
     */
    interface INiceRidingListener {
        fun onFeedbackBikeClicked()
        fun onCloseRequested()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Renders the share_content_layout view into an image through BitmapHelper and hands the
     * result to the Facebook share path. Does nothing if the view is gone.
     */
    fun shareFB() {
        view?.let {
            val toCashBitmap = it.findViewById<View>(R.id.share_content_layout)
            val shareImage = BitmapHelper.createBitmapFromView(toCashBitmap)
            shareImageToFacebook(shareImage)
        }
    }

    /**
     * Decodes the ride from the arguments again to build the caption. Does nothing without
     * arguments, a decoded ride or a context.
     */
    private fun shareImageToFacebook(uri: Uri) {

        arguments?.getString(EXTRA_COMPLETED_RIDE)?.let { serializedData ->
            Gson().fromJson(serializedData, CompletedRide::class.java)?.let { ride ->
                context?.let { context ->
                    try {
                        // Used only as an install check: getApplicationInfo throws
                        // NameNotFoundException when the Facebook app is absent, which jumps to
                        // the catch block before any dialog is built.
                        context.packageManager.getApplicationInfo("com.facebook.katana", 0)
                        val photo = SharePhoto.Builder()
                                .setCaption(getMessageText(ride))
                                .setImageUrl(uri)
                                .build()
                        val photoContent = SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build()

                        // The dialog is built with this fragment, so the Facebook share dialog is
                        // tied to the fragment.
                        ShareDialog(this).show(photoContent)
                    } catch (e: PackageManager.NameNotFoundException) {
                        Timber.e(e)
                        // Logs the missing package and then hands the context to
                        // FacebookHelper.installFacebook instead of sharing.
                        FacebookHelper.installFacebook(context)
                    }
                }
            }
        }
    }

    /**
     * A null bitmap or a destroyed view skips sharing. Otherwise the map snapshot is passed to the
     * two-argument createBitmapFromView along with the card view.
     */
    override fun onSnapshotReady(bitmap: Bitmap?) {
        view?.let { view ->
            bitmap?.let { mapBitmap ->
                val toCashBitmap = view.findViewById<View>(R.id.share_content_layout)
                val shareImage = BitmapHelper.createBitmapFromView(toCashBitmap, mapBitmap)
                shareImageToFacebook(shareImage)
            }
        }
    }

    /**
     * Shares text plus a link attachment labelled with the app name; no image is attached on this
     * path.
     */
    fun shareVK() {

        arguments?.getString(EXTRA_COMPLETED_RIDE)?.let { serializedData ->
            Gson().fromJson(serializedData, CompletedRide::class.java)?.let { ride ->
                activity?.let { activity ->
                    if (!VKSdk.isLoggedIn()) {
                        // When logged out, this call only starts the login with the "wall" scope
                        // and does not share afterwards.
                        VKSdk.login(activity, "wall")
                    } else {
                        val builder = VKShareDialogBuilder()
                                .setText(getMessageText(ride))
                                .setAttachmentLink(
                                        getString(R.string.app_name),
                                        "https://citybikes.example/")
                        // Shown through the activity's platform fragmentManager under a fixed tag.
                        builder.show(activity.fragmentManager, "VK_SHARE_DIALOG")
                    }
                }
            }
        }
    }

    fun getMessageText(ride: CompletedRide): String {
        // LocalTime.ofSecondOfDay only accepts 0..86399, so a ride of 24 hours or more is shown
        // as total hours, minutes and seconds. For example, a duration of 3725 becomes 01:02:05.
        val durationSeconds = ride.duration.toLong()
        // For 24 hours or more the hours are not wrapped. For example, 90061 seconds gives
        // 25:01:01.
        val spentTime = if (durationSeconds < 86400)
            LocalTime.ofSecondOfDay(durationSeconds).truncatedTo(ChronoUnit.SECONDS).toString()
        else
            String.format("%d:%02d:%02d", durationSeconds / 3600, durationSeconds / 60 % 60, durationSeconds % 60)
        // Returns an empty string when the fragment has no context.
        return context?.let {

            val parkingFrom = contentRepository.parkings[ride.startBikeParkingNumber]
            val fromName = parkingFrom?.address
            if (fromName.isNullOrEmpty())
                return@let getString(R.string.mytodayride_nomessage)

            val parkingTo = contentRepository.parkings[ride.endBikeParkingNumber]
            val toAddress = parkingTo?.address
            // The fallback message is used when either address is missing or empty, or when the
            // distance is exactly 0.0.
            if(toAddress.isNullOrEmpty() || ride.coveredDistance == 0.0)
                return@let getString(R.string.mytodayride_nomessage)

            // The format arguments are start address, end address, distance text and time, in that
            // order. The distance uses the same metre/kilometre rule as the card.
            return@let String.format(
                    getString(R.string.MyTodayRideWithTrack),
                    parkingFrom?.address ?: "",
                    parkingTo?.address ?: "",
                    if (ride.coveredDistance / 1000 >= 1) "${DigitsHelper.roundToN(ride.coveredDistance / 1000, 1)} ${it.getString(R.string.Kilometers)}" else "${(ride.coveredDistance).toInt()} ${it.getString(R.string.Meters)}",
                    spentTime)
        } ?: ""
    }

    companion object {

        const val EXTRA_COMPLETED_RIDE = "completed_ride"

        /**
         * The only shown way to pass the ride in: it is serialized with Gson under
         * EXTRA_COMPLETED_RIDE, which onViewCreated and both share methods decode again.
         */
        fun getInstance(ride: CompletedRide): NiceRidingAlertDialogFragment {
            val fragment = NiceRidingAlertDialogFragment()
            val args = Bundle()
            args.putString(EXTRA_COMPLETED_RIDE, Gson().toJson(ride))
            fragment.arguments = args
            return fragment
        }
    }
}
