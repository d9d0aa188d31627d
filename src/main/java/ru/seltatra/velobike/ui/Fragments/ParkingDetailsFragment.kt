/*
 * Shows one bike parking station in a detail card: its number, address, bike and dock counts,
 * distance, favourite state, payment terminal, out-of-order state and up to three image banners
 * from the station's card template. The station is read from saved state or arguments in
 * onViewCreated. It is re-read from the content repository whenever the broadcast receiver reports
 * a spatial change, and it is saved again in onSaveInstanceState. adjustStationInfo redraws every
 * widget from a BikeParking and lays out the banners once per fragment, sizing them with
 * setBannersHeight and filling them with loadBanner. Close and favourite taps go to the hosting
 * MainActivity through ParkingDetailsListener, and a footer tap opens a dialog that lists the
 * installed navigation apps.
 */
package ru.seltatra.velobike.ui.Fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.transition.TransitionManager
import com.bumptech.glide.RequestBuilder
import java.util.Locale
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.CardTemplate
import ru.seltatra.velobike.data.Entities.isElectroBikesAvailable
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.FirebaseUtils
import ru.seltatra.velobike.util.svg.GlideApp
import ru.seltatra.velobike.util.svg.SvgSoftwareLayerSetter
import timber.log.Timber
import unnamed.BannerHideRunnable

/**
 * The suppression covers text built by concatenation, such as the "№" prefix before the station
 * id.
 */
@SuppressLint("SetTextI18n")
class ParkingDetailsFragment : BaseFragment() {

    /**
     * These are set from outside the class and must be filled before adjustStationInfo reads
     * settingsRepository and contentRepository.
     */
    @Inject lateinit var configurationRepository: ConfigurationRepository
    @Inject lateinit var contentRepository: ContentRepository
    @Inject lateinit var settingsRepository: SettingsRepository

    /**
     * The station on screen. It is null until onViewCreated reads it, and later it is replaced by
     * favourite toggles and by updateParkingInfo.
     */
    private var parking:BikeParking? = null

    /**
     * The host gets these callbacks. onAttach sets the listener by casting the activity to
     * MainActivity, so that activity must implement this interface.
     */
    interface ParkingDetailsListener {
        fun onCloseRequested(sender: ParkingDetailsFragment)
        fun onFavouriteChanged(sender: ParkingDetailsFragment, parking: BikeParking)
    }

    /**
     * isAvailable is a var because markAvailableIntents overwrites it after construction. The
     * title is the text shown in the chooser dialog.
     */
    class NavigationIntent(val title: String, val intent: Intent, var isAvailable: Boolean)

    var listener: ParkingDetailsListener? = null
    /**
     * adjustBannersLayout caches these banner views, and each stays null if the layout has no view
     * with that id.
     */
    var bannersLayout: View? = null
    var leftImage: ImageView? = null
    var centerImage: ImageView? = null
    var rightImage: ImageView? = null
    /**
     * bannersInitialized becomes true after the first 1-, 2- or 3-banner layout, and from then on
     * adjustStationInfo skips all banner work. isBannersProcessing keeps the banner block from
     * starting again while it is running.
     */
    var bannersInitialized: Boolean = false
    var isBannersProcessing: Boolean = false

    /**
     * This Glide builder decodes into PictureDrawable and uses SvgSoftwareLayerSetter as its
     * listener. It is null until onCreate runs, and loadBanner does nothing while it is null.
     */
    var requestBuilder: RequestBuilder<PictureDrawable>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // receiver is not declared in this class. When it is null, no refresh listener is
        // registered and the counts only change through explicit updateParkingInfo calls.
        receiver?.addSpatialChangedListener(object : VelobikeBroadcastReceiver.SpatialChangedListener {
            override fun onSpatialChanged() {
                // updateParkingInfo checks view itself, so a callback that arrives with no view
                // only refreshes the parking field.
                updateParkingInfo()
            }
        })

        requestBuilder = GlideApp.with(this)
            .`as`(PictureDrawable::class.java)
            .listener(SvgSoftwareLayerSetter())
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment machinery
     * attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fr_parking_details, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close only notifies the listener. The fragment does not remove itself.
        view.findViewById<ImageView>(R.id.close).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                listener?.onCloseRequested(this@ParkingDetailsFragment)
            }
        })

        // Saved state takes priority over the arguments, so a toggled favourite or a refreshed
        // station survives recreation. newInstance stores the first station under the same
        // EXTRA_STATION key.
        parking = if (savedInstanceState != null) savedInstanceState.getParcelable<BikeParking>(EXTRA_STATION) else arguments?.getParcelable<BikeParking>(EXTRA_STATION)

        // This must run before adjustStationInfo, because setBannersHeight edits the constraint
        // snapshot taken here.
        adjustBannersLayout(view)

        parking?.let { adjustStationInfo(it) }
    }

    /**
     * adjustedBanners holds the image values of the banners last laid out and is used to detect a
     * changed template. bannersConstraints is a copy of the banner layout's constraints, which is
     * edited for each banner count and then applied again.
     */
    var adjustedBanners: MutableList<String> = arrayListOf()
    var bannersConstraints: ConstraintSet = ConstraintSet()

    /**
     * Clearing the list makes a later template that has banners count as new. bannersInitialized
     * is not reset here.
     */
    private fun hideBanners() {
        isBannersProcessing = false
        adjustedBanners.clear()
        bannersLayout?.visibility = View.GONE
    }

    fun adjustBannersLayout(v: View) {
        bannersLayout = v.findViewById(R.id.bannersLayout)
        leftImage = bannersLayout?.findViewById(R.id.banner1)
        centerImage = bannersLayout?.findViewById(R.id.banner2)
        rightImage = bannersLayout?.findViewById(R.id.banner3)
        // The cast throws if the banner layout is missing or is not a ConstraintLayout, so the
        // layout file must keep that view type.
        bannersConstraints.clone(bannersLayout as ConstraintLayout)
    }

    /**
     * Every widget is set from the given parking on each call, so the method can be repeated for
     * each refresh. When animated is true, a value whose text changes fades in. Every call inside
     * this class passes animated as false.
     */
    fun adjustStationInfo(parking: BikeParking, animated: Boolean = false) {

        requireView().findViewById<TextView>(R.id.station_number).text = "№" + parking.id
        requireView().findViewById<TextView>(R.id.station_address).text = parking.address

        // Available bikes
        requireView().findViewById<ImageView>(R.id.bikes_ico).visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        val bikesCount = requireView().findViewById<TextView>(R.id.bikes_count)
        // The old text is captured before it is overwritten, so the fade runs only on a visible
        // change. For example, "3" to "4" animates and "4" to "4" does not.
        val oldBikesCountText = bikesCount.text.toString()

        bikesCount.text = parking.availableBikes.toString()
        // A locked station uses INVISIBLE rather than GONE, so the count row keeps its space in
        // the layout.
        bikesCount.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        if (animated && !parking.isLocked && oldBikesCountText != bikesCount.text.toString()) {
            bikesCount.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))
        }

        val bikesCountLabel = requireView().findViewById<TextView>(R.id.bikes_count_label)
        bikesCountLabel.setText(R.string.AvailableBycicles)
        bikesCountLabel.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        // Available electro bikes
        if (parking.isElectroBikesAvailable()) {

            // When isElectroBikesAvailable is true, the electric bike and electric port rows
            // follow the same lock rules as the ordinary rows.
            val electroBikesCountLabel = requireView().findViewById<TextView>(R.id.electro_count_label)
            electroBikesCountLabel.setText(R.string.AvailableElectroBycicles)
            electroBikesCountLabel.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

            requireView().findViewById<ImageView>(R.id.electro_bikes_ico).visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

            val electroBikesCount = requireView().findViewById<TextView>(R.id.electro_count)
            val oldElectroBikesCount = electroBikesCount.text.toString()

            electroBikesCount.text = parking.availableElectroBikes.toString()
            electroBikesCount.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE
            if (animated && !parking.isLocked && oldElectroBikesCount != electroBikesCount.text.toString())
                electroBikesCount.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))


            requireView().findViewById<ImageView>(R.id.electro_ports_ico).visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

            val electroPortsCount = requireView().findViewById<TextView>(R.id.electro_ports_count)
            val oldElectroPortsCount = electroPortsCount.text.toString()

            electroPortsCount.text = parking.freeElectricPlaces.toString()
            electroPortsCount.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE
            if (animated && !parking.isLocked && oldElectroPortsCount != electroPortsCount.text.toString())
                electroPortsCount.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))

            val electroPortsCountLabel = requireView().findViewById<TextView>(R.id.electro_ports_count_label)
            electroPortsCountLabel.setText(R.string.available_electro_ports_count)
            electroPortsCountLabel.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        } else {

            // With no electric bikes, all six electric views are GONE whether or not the station
            // is locked, so they take no space.
            requireView().findViewById<ImageView>(R.id.electro_bikes_ico).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.electro_count).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.electro_count_label).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.electro_ports_ico).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.electro_ports_count).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.electro_ports_count_label).visibility = View.GONE
        }

        // Available ports

        requireView().findViewById<ImageView>(R.id.ports_ico).visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        val portsCount = requireView().findViewById<TextView>(R.id.ports_count)
        val oldPortsCount = portsCount.text.toString()

        // This count shows free ordinary places, kept apart from freeElectricPlaces above.
        portsCount.text = parking.freeOrdinaryPlaces.toString()
        portsCount.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE
        if (animated && !parking.isLocked && oldPortsCount != portsCount.text.toString())
            portsCount.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))

        val portsCountLabel = requireView().findViewById<TextView>(R.id.ports_count_label)
        portsCountLabel.setText(R.string.EmptyDocks)
        portsCountLabel.visibility = if (parking.isLocked) View.INVISIBLE else View.VISIBLE

        // Favourite button

        val favImageRes =
            if (parking.isFavourite) {
                // The icon is picked from favourite and locked together. A locked favourite gets
                // the disabled favourites icon, a locked non-favourite gets the disabled station
                // icon, and a working non-favourite gets the plain favourites icon.
                if (parking.isLocked) R.drawable.ic_icon_station_favorites_disabled else R.drawable.ic_icon_station_favorites_enabled
            } else {
                if (parking.isLocked) R.drawable.ic_icon_station_disabled else R.drawable.ic_icon_station_favorites
            }

        requireView().findViewById<ImageView>(R.id.fav_ico).apply {
            setImageResource(favImageRes)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {

                    // The station is copied with favourite flipped and stored in the field, so the
                    // state is saved on rotation. The card is then redrawn at once without waiting
                    // for the listener.
                    val toggled = parking.copy(isFavourite = !parking.isFavourite)
                    this@ParkingDetailsFragment.parking = toggled
                    adjustStationInfo(toggled, animated = false)

                    listener?.onFavouriteChanged(this@ParkingDetailsFragment, parking)
                }
            })
        }

        // Route to station

        if (parking.isLocked) {
            // Locked stations hide the footer, so no route can be requested for them.
            requireView().findViewById<LinearLayout>(R.id.station_footer).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.station_footer).apply {
                visibility = View.VISIBLE

                setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        onNavigateToStationRequested()
                    }
                })
            }
        }

        requireView().findViewById<TextView>(R.id.route_to_station).setText(R.string.GetStationDirection)

        val distanceToStation = requireView().findViewById<TextView>(R.id.distance_to_station)
        val oldDistanceToStation = distanceToStation.text.toString()

        // The distance is formatted in the app locale and compared as text, so any formatting
        // difference also counts as a change.
        distanceToStation.text =
            DigitsHelper.formatDistance(parking.distance, settingsRepository.appLocale, true)

        // Unlike the counts, the distance fade does not depend on the lock state.
        if (animated && oldDistanceToStation != distanceToStation.text.toString())
            distanceToStation.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))

        // Out of order section

        requireView().findViewById<ImageView>(R.id.out_of_order_ico).visibility = if (parking.isLocked) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.out_of_order_label).apply {
            visibility = if (parking.isLocked) View.VISIBLE else View.GONE
            setText(R.string.ParkingNotWork)
        }

        // The first separator shows for any working station. The second shows only when the
        // station also has a payment terminal.
        requireView().findViewById<View>(R.id.thin_blue_line).visibility = if (parking.isLocked) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.thin_blue_line_2).visibility = if (!parking.isLocked && parking.hasPaymentTerminal) View.VISIBLE else View.GONE

        if (parking.hasPaymentTerminal && !parking.isLocked)
            requireView().findViewById<RelativeLayout>(R.id.canRegAndPay).visibility = View.VISIBLE
        else requireView().findViewById<RelativeLayout>(R.id.canRegAndPay).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.canRegistryAndPayText).setText(R.string.PaymentTerminalIsAvailable)

        //Banners

        if (bannersInitialized)
            // After the first successful banner layout, every later refresh stops here. The banner
            // code below runs only until that first layout.
            return

        try {
            // A null cardTemplateId and an id missing from cardTemplates both lead to hideBanners.
            val cardTemplate = parking.cardTemplateId?.let { contentRepository.cardTemplates[it] }
            if (cardTemplate != null) {

                if (cardTemplate.banners.isNotEmpty()) {

                    // Banners with a null image are dropped, so images.size can be smaller than
                    // banners.size.
                    val images = cardTemplate.banners.mapNotNull { it.image }

                    var showBanners: Boolean
                    // Banners are redrawn when the image count differs or when any image is new.
                    // For example, previous [a, b] and new [b, a] count as unchanged, so nothing
                    // is redrawn.
                    if (images.size != adjustedBanners.size) {
                        showBanners = true
                        adjustedBanners.clear()
                    } else {
                        if (images.any { !adjustedBanners.contains(it) }) {
                            showBanners = true
                            adjustedBanners.clear()
                        } else showBanners = false
                    }

                    if (showBanners && !isBannersProcessing) {
                        isBannersProcessing = true
                        // The runnable is posted to the root view's queue, so it runs after this
                        // method returns, not inside it.
                        view?.let { it.post(BannerHideRunnable(this, it)) }
                        // The aspect ratio is set from the banner count before the strip is made
                        // visible.
                        setBannersHeight(cardTemplate.banners.size)
                        bannersLayout?.visibility = View.VISIBLE
                        // All three images start INVISIBLE. loadBanner makes each one visible when
                        // it fills it.
                        leftImage?.visibility = View.INVISIBLE
                        centerImage?.visibility = View.INVISIBLE
                        rightImage?.visibility = View.INVISIBLE
                        // One banner uses only the center image, two use left and right with
                        // center GONE, and three use all of them. For four or more the strip is
                        // hidden, bannersInitialized stays false and adjustedBanners stays empty,
                        // so the next refresh tries again.
                        when (cardTemplate.banners.size) {
                            1 -> {
                                adjustedBanners.addAll(cardTemplate.banners.mapNotNull { it.image })
                                leftImage?.visibility = View.GONE
                                rightImage?.visibility = View.GONE
                                loadBanner(cardTemplate, centerImage, requestBuilder, 0)
                                bannersInitialized = true
                            }
                            2 -> {
                                adjustedBanners.addAll(cardTemplate.banners.mapNotNull { it.image })
                                centerImage?.visibility = View.GONE
                                loadBanner(cardTemplate, leftImage, requestBuilder, 0)
                                loadBanner(cardTemplate, rightImage, requestBuilder, 1)
                                bannersInitialized = true
                            }
                            3 -> {
                                adjustedBanners.addAll(cardTemplate.banners.mapNotNull { it.image })
                                loadBanner(cardTemplate, leftImage, requestBuilder, 0)
                                loadBanner(cardTemplate, centerImage, requestBuilder, 1)
                                loadBanner(cardTemplate, rightImage, requestBuilder, 2)
                                bannersInitialized = true
                            }
                            else -> {
                                bannersLayout?.visibility = View.GONE
                            }
                        }
                        isBannersProcessing = false
                    }
                } else {
                    hideBanners()
                }
            } else {
                hideBanners()
            }
        } catch (e: Exception) {
            Timber.e(e, "error while displaying banners")
            hideBanners()
        }
    }

    /**
     * Nothing happens when the builder or the view is null, or when bannerIndex is outside the
     * banner list. Otherwise the image loads center-cropped into the view, clipped to the view's
     * outline, and the view becomes clickable with its own index.
     */
    private fun loadBanner(cardTemplate: CardTemplate, imageView: ImageView?, requestBuilder: RequestBuilder<PictureDrawable>?, bannerIndex: Int) {
        requestBuilder?.apply {

            if (imageView == null)
                return@apply

            // Load image
            cardTemplate.banners.getOrNull(bannerIndex)?.run {
                load(this.image).centerCrop().into(imageView)
                imageView.clipToOutline = true
                imageView.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        onBannerClick(cardTemplate, bannerIndex)
                    }
                })
                imageView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fade_in))
                imageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null or empty link is ignored, and so is a click when the fragment has no context.
     * Otherwise the link is passed to the advertising event first and then opened with
     * ACTION_VIEW. Any exception, for example when no app can handle the link, is logged.
     */
    fun onBannerClick(cardTemplate: CardTemplate, bannerIndex: Int) {
        try {
            cardTemplate.banners.getOrNull(bannerIndex)?.run {
                if (this.link.isNullOrEmpty())
                    return@run

                context?.let {

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.link))

                    FirebaseUtils.sendAdvertisingEvent(this.link, it)

                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "exception when on banner clicked")
        }
    }

    /**
     * One width-to-height ratio is set on all three images, using the ratio's string form. A
     * configured ratio that is not above zero falls back to a default. For example, with one
     * banner and oneBannerRatio 0, the ratio becomes 4.75 and "4.75" is applied. Nothing is done
     * without an activity or a display.
     */
    fun setBannersHeight(bannersCount: Int) {
        activity?.run {
            val display = windowManager?.defaultDisplay ?: return@run
            val size = Point().apply { display.getSize(this) }

            val config = configurationRepository.configuration

            var ratio = 0.0

            when (bannersCount) {
                1 -> {
                    ratio = if (config.oneBannerRatio > 0) config.oneBannerRatio else 4.75
                }

                2 -> {
                    ratio = if (config.twoBannersRatio > 0) config.twoBannersRatio else 1.58
                }

                3 -> {
                    ratio = if (config.threeBannersRatio > 0) config.threeBannersRatio else 0.79
                }
            }

            val ratioValue = ratio.toString()

            leftImage?.let{ bannersConstraints.setDimensionRatio(it.id, ratioValue) }
            centerImage?.let{ bannersConstraints.setDimensionRatio(it.id, ratioValue) }
            rightImage?.let{ bannersConstraints.setDimensionRatio(it.id, ratioValue) }

            // beginDelayedTransition must come before applyTo so that the constraint change is
            // animated rather than jumping.
            TransitionManager.beginDelayedTransition(bannersLayout as ConstraintLayout)
            bannersConstraints.applyTo(bannersLayout as ConstraintLayout)
        }
    }

    /**
     * Three route intents are built for the shown station. Only the installed ones are offered in
     * a chooser dialog, and the chosen one is started.
     */
    fun onNavigateToStationRequested() {

        try {

            parking?.let { station ->

                val sourceCoordinateLat = DigitsHelper.formatLatLonForIntent(contentRepository.lastKnownLocation?.latitude ?: 55.7505649)
                val sourceCoordinateLon = DigitsHelper.formatLatLonForIntent(contentRepository.lastKnownLocation?.longitude ?: 37.6256285)

                val destinationCoordinateLat = DigitsHelper.formatLatLonForIntent(station.position.lat)
                val destinationCoordinateLon = DigitsHelper.formatLatLonForIntent(station.position.lon)

                val yandexMapsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("yandexmaps://maps.yandex.ru/?rtext=$sourceCoordinateLat,$sourceCoordinateLon~$destinationCoordinateLat,$destinationCoordinateLon"))
                val yandexNaviIntent = Intent(Intent.ACTION_VIEW, Uri.parse("yandexnavi://build_route_on_map?lat_to=$destinationCoordinateLat&lon_to=$destinationCoordinateLon")).apply { `package` = "ru.yandex.yandexnavi" }
                val googleNaviIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("google.navigation:q=$destinationCoordinateLat,$destinationCoordinateLon") }

                val availableIntents = mutableListOf<NavigationIntent>(
                    NavigationIntent(getString(R.string.YandexMaps), yandexMapsIntent, false),
                    NavigationIntent(getString(R.string.YandexNavigator), yandexNaviIntent, false),
                    NavigationIntent(getString(R.string.GoogleMaps), googleNaviIntent, false)
                )

                // The candidates start as unavailable, and this call marks the ones the package
                // manager can resolve.
                markAvailableIntents(availableIntents)

                val availableTitles = availableIntents
                    .filter { it.isAvailable }
                    .map { it.title }
                    .toMutableList()

                // If no app resolves any of the intents, no dialog is shown and the tap does
                // nothing.
                if (availableTitles.size > 0) {

                    // Cancel is appended last, so its index equals the number of apps. For
                    // example, with two apps, 0 and 1 start routes, and 2 makes getOrNull return
                    // null, so nothing happens.
                    availableTitles.add(getString(R.string.Cancel).uppercase(Locale.getDefault()))

                    val alertDialog = CustomAlertDialogFragment.newInstance(
                        getString(R.string.BuildRoute),
                        getString(R.string.PickAnApplication),
                        0,
                        availableTitles
                    )

                    alertDialog.addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
                        override fun performActionClicked(which: Int) {
                            // The same list is filtered again in the same order, so which maps to
                            // the same entry as in the title list.
                            availableIntents
                                .filter { it.isAvailable }
                                .getOrNull(which)
                                ?.let { startActivity(it.intent) }
                        }
                    })

                    alertDialog.show(childFragmentManager, TAG_NAVIGATION_DIALOG)
                }
            }

        } catch (ex: Exception) {
            // Failures while building or showing the dialog are only logged.
            Timber.e(ex)
        }
    }

    /**
     * An intent is marked available if at least one activity resolves it. Without an activity the
     * flags are left unchanged.
     */
    fun markAvailableIntents(navigationIntents: List<NavigationIntent>) {
        activity?.packageManager?.let { packageManager ->
            for (intent in navigationIntents) {
                intent.isAvailable = packageManager.queryIntentActivities(intent.intent, 0).size > 0
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a MainActivity.
        listener = activity as MainActivity
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // parking can be null here. onViewCreated then reads null and shows no station details.
        outState.putParcelable(EXTRA_STATION, parking)

        super.onSaveInstanceState(outState)
    }

    fun updateParkingInfo(selectedParking:BikeParking? = null) {

        // The explicit selection comes first, then the repository's current entry for the same id,
        // then the existing station. For example, a call with no argument whose id is missing from
        // parkings keeps the current station.
        parking = selectedParking ?: parking?.let { contentRepository.parkings[it.id] } ?: parking

        val bikeParking = parking

        // Checking view first keeps requireView in adjustStationInfo from throwing when there is
        // no view.
        if (bikeParking != null && view != null) {
            adjustStationInfo(bikeParking)
        }
    }

    companion object {
        const val EXTRA_STATION = "station"
        const val TAG_NAVIGATION_DIALOG = "navigation"

        /**
         * The station is stored under EXTRA_STATION, and onViewCreated reads it when there is no
         * saved state.
         */
        fun newInstance(parking: BikeParking) = ParkingDetailsFragment().apply {
            arguments = bundleOf(
                EXTRA_STATION to parking
            )
        }
    }
}
