/*
 * Hosts the app's main screen: a four-tab bottom bar whose selection swaps a tab fragment in the
 * `frame` container, plus detail, list, dialog and payment screens stacked in `frame` or
 * `topmost_frame` through the support fragment manager. After most transitions, the toolbar title
 * gravity, back arrow, tab bar and statistics button are re-derived from the tag of the fragment
 * on top, checked against the tag lists in the companion object. Device location from the fused
 * provider is written to `contentRepository`, announced by local broadcast and used to request
 * weather from `TrackingService`. `onCreate` must set the content view and build the service
 * intents before `onResume` starts the services. `currentTab` and the tab, toolbar and home-button
 * visibility flags are saved in `onSaveInstanceState` and read back in `onCreate`.
 */
package ru.seltatra.velobike.ui.Activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.gson.Gson
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import com.vk.sdk.dialogs.VKShareDialogBuilder

import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.Duration
import org.threeten.bp.Instant

import ru.seltatra.velobike.R
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.VelobikeApplication
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.data.Entities.NewsItem
import ru.seltatra.velobike.data.Entities.PaymentCompleteData
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.AuthManager
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.RidingsRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.extensions.startServiceSafe
import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment
import ru.seltatra.velobike.integration.DevinoManager
import ru.seltatra.velobike.remote.service.FirebaseDBService
import ru.seltatra.velobike.ui.Fragments.BaseFragment
import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment
import ru.seltatra.velobike.ui.Fragments.CommonWebFragment
import ru.seltatra.velobike.ui.Fragments.FeedbackTypeSelectionFragment
import ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment
import ru.seltatra.velobike.ui.Fragments.NewsDetailsFragment
import ru.seltatra.velobike.ui.Fragments.NewsListFragment
import ru.seltatra.velobike.ui.Fragments.NewsListListener
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment
import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment
import ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment
import ru.seltatra.velobike.ui.Fragments.PaymentFragment
import ru.seltatra.velobike.ui.Fragments.ProblemReportFragment
import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment
import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment
import ru.seltatra.velobike.ui.Fragments.SearchFragment
import ru.seltatra.velobike.ui.Fragments.StatisticFragment
import ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment
import ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BannerAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.PromoAlertDialogFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.RateTheAppDialog
import ru.seltatra.velobike.ui.Fragments.feedback.BrokenBikeFragment
import ru.seltatra.velobike.ui.Fragments.feedback.FoundBikeFragment
import ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment
import ru.seltatra.velobike.ui.Fragments.feedback.SendQuestionFragment
import ru.seltatra.velobike.ui.Fragments.main.HelpFragment
import ru.seltatra.velobike.ui.Fragments.main.HistoryFragment
import ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment
import ru.seltatra.velobike.util.UtilityHelper

import timber.log.Timber

/**
 * Each interface here is a callback contract: fragments call back into this activity for parking
 * details, tariff choice, news selection and the nice-riding dialog, and
 * `VelobikeBroadcastReceiver` calls it for pushes, background errors, active-ride changes and
 * completed-ride changes. Every screen change goes through `supportFragmentManager`, using the tag
 * constants from the companion object so that screens can later be found again by tag.
 */
class MainActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener, NewsListListener, TariffSelectionFragment.TariffSelectionListener, ParkingDetailsFragment.ParkingDetailsListener, VelobikeBroadcastReceiver.PushListener, NiceRidingAlertDialogFragment.INiceRidingListener, VelobikeBroadcastReceiver.BackgroundErrorListener, VelobikeBroadcastReceiver.ActiveRideListener {

    /**
     * `doTroikaAction` sends the card code to the repository only for `AddCard`; for `RemoveCard`
     * it sends an empty string.
     */
    enum class TroikaAction { AddCard, RemoveCard }

    /**
     * `i` is the tab's position in `tab_layout`, and positions 0 to 3 match the icons set in
     * `onCreate`.
     */
    enum class NavigationTabs(val i: Int) {
        Parking(0), History(1), Profile(2), Help(3);

        companion object {
            /**
             * An unknown position falls back to `Parking`; for example, `fromInt(7)` returns
             * `Parking`.
             */
            fun fromInt(value: Int) = NavigationTabs.values().firstOrNull { it.i == value }
                    ?: Parking
        }
    }

    enum class StationsMode(val i: Int) {
        Common(0), Electro(1);

        companion object {
            /**
             * Any value other than 0 or 1 maps to `Common`.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.i == value } ?: Common
        }
    }

    /**
     * The injected `lateinit` fields must be filled before any method touches them; reading one
     * earlier throws `UninitializedPropertyAccessException`.
     */
    @Inject
    lateinit var configurationRepository: ConfigurationRepository
    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var ridingsRepository: RidingsRepository

    @Inject
    lateinit var devinoManager: DevinoManager

    @Inject
    lateinit var authManager: AuthManager

    /**
     * Both intents are built in `onCreate`, and `onResume`, `onPause`, `onDestroy` and `doLogout`
     * rely on them already existing; the tracking intent carries the action "tracking".
     */
    lateinit var trackingServiceIntent: Intent
    lateinit var firebaseDbServiceIntent: Intent

    /**
     * Set to true when the location callback sends a weather request, so later fixes do not send
     * another while the weather cache is still empty.
     */
    var weatherIsStaging = false
    /**
     * Set after the first `onResume` check and after a denial in `onRequestPermissionsResult`;
     * while it is true, `checkForPermission` no longer shows the system request.
     */
    var askedForPermission = false
    /**
     * Written in `onCreate` from the Play Services availability check: it is true only when the
     * check returns `SUCCESS`.
     */
    var isGooglePlayServicesInstalled = true
    /**
     * Tag of the tab fragment that `switchToFragment` last showed. It starts empty, so on the
     * first switch no previous fragment is found and the new one replaces the container.
     */
    var currentFragmentTag: String = ""
    /**
     * Registered in `onCreate` for the push, error and ride actions, and again in `onResume` for
     * the weather action; `unregisterReceiver` in `onDestroy` removes every filter registered for
     * it.
     */
    lateinit var receiver: VelobikeBroadcastReceiver
    /**
     * `stopLocationUpdates` must pass the same callback instance that `startLocationUpdates`
     * registered, which is why it is kept as a field.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallBack: LocationCallback
    /**
     * Filled by `setUpStatisticBundle` and put into the statistics fragment's arguments by
     * `navigateToStatistic`; while it is null, the fragment gets no totals.
     */
    var statsBundle: Bundle? = null

    //--------------------navigation defaults------------------
    var currentTab = NavigationTabs.Parking
    /**
     * These three flags are saved in `onSaveInstanceState` and restored at the start of
     * `onCreate`.
     */
    var isTabsVisible = true
    var isToolbarVisible = true
    /**
     * Cleared by the first `showAdsBanners` call, so banners run at most once while it stays
     * false.
     */
    var showAdvertisement = true
    var isHomeVisible = false
    /**
     * Text set by `setMessageForVK` and used as the post text once the VK login result arrives in
     * `onActivityResult`.
     */
    private var vkMessage = ""
    /**
     * Looked up by id in `onCreate`; it is shown only while the history tab is current.
     */
    var rlStat: RelativeLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The push-integration setup runs in a coroutine, so the rest of `onCreate` does not wait
        // for it to finish.
        scope.launch {
            devinoManager.init(applicationContext, (application as VelobikeApplication).firebaseInstance)
        }
        //---setting up broadcast receiver---
        receiver = VelobikeBroadcastReceiver()
        // These four actions reach the listeners added just below; the weather action is added
        // separately in `onResume`.
        val intentFilter = IntentFilter()
        intentFilter.addAction("ru.seltatra.velobike.PUSH_SHOW_FRAGMENT")
        intentFilter.addAction("ru.seltatra.velobike.HAS_ERROR")
        intentFilter.addAction("ru.seltatra.velobike.HAS_ACTIVE_RIDE")
        intentFilter.addAction("ru.seltatra.velobike.HAS_FINISHED_RIDE")
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, intentFilter)
        receiver.addPushListener(this)
        receiver.addBackgroundErrorListener(this)
        receiver.addActiveRideListener(this)

        //---restoring activity state---
        if (savedInstanceState != null) {
            // With no saved key, the value defaults to 0, which is `Parking`.
            currentTab = NavigationTabs.fromInt(savedInstanceState.getInt(EXTRA_ACTIVE_TAB, 0))
            isTabsVisible = savedInstanceState.getBoolean(EXTRA_TABS_VISIBLE)
            isToolbarVisible = savedInstanceState.getBoolean(EXTRA_TOOLBAR_VISIBLE)
            isHomeVisible = savedInstanceState.getBoolean(EXTRA_HOME_VISIBLE)
        }
        // The content view must be set before any view access below, such as `rl_stat`,
        // `tab_layout` and `findViewById`.
        setContentView(R.layout.activity_main)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Every fix is stored in `contentRepository` and announced with `LOCATION_CHANGED`. The
        // first fix that finds no cached weather and no weather request already sent calls
        // `getWeatherData` with that fix's coordinates.
        locationCallBack = object : LocationCallback() {
            override fun onLocationResult(p0: LocationResult?) {
                super.onLocationResult(p0)
                if (p0 != null) {
                    contentRepository.setLastKnownLocation(p0.lastLocation)
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("ru.seltatra.velobike.LOCATION_CHANGED"))
                    val location = contentRepository.lastKnownLocation
                    if (location != null && contentRepository.weatherFromCache == null && !weatherIsStaging) {
                        weatherIsStaging = true
                        getWeatherData(location.latitude, location.longitude)
                    }
                }
            }

        }

        rl_stat.setOnClickListener {
            navigateToStatistic()
            rl_stat.visibility = View.GONE
        }

        // Before API 23 the color state list is loaded with the overload that takes no theme.
        val colorsSelector = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColorStateList(R.color.main_tab_icon, theme) else resources.getColorStateList(R.color.main_tab_icon)

        //--------------------BOTTOM NAVIGATION-----------------------------

        tab_layout.apply {
            // Each tab gets an inflated `ImageView` as its custom view, and its icon is tinted
            // with the selector. The selected state of that view, set in the tab listener, picks
            // the tint.
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                val tabLayout = LayoutInflater.from(tab_layout.context).inflate(R.layout.tab_custom, null)
                val tabImageView = tabLayout as ImageView
                // Positions 0 to 3 match `NavigationTabs`: map, history, cabinet and help; any
                // other position gets no image.
                when (i) {
                    0 -> tabImageView.setImageResource(R.drawable.ic_menuiconmapsel) //map
                    1 -> tabImageView.setImageResource(R.drawable.ic_menu_icon_ride_sel) //history
                    2 -> tabImageView.setImageResource(R.drawable.ic_menu_icon_cabinet_sel) //cabinet
                    3 -> tabImageView.setImageResource(R.drawable.ic_menu_icon_help_sel) //help
                    else -> tabImageView.setImageResource(0)
                }

                tab?.customView = tabImageView
                tabImageView.drawable?.let {
                    DrawableCompat.setTintList(DrawableCompat.wrap(it), colorsSelector)
                }
            }
        }

        //--------------------GOOGLE SERVICES--------------------------------
        val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // When the check fails and the error is user-resolvable, the library's dialog is shown
        // with request code `InstallGooglePlayServicesId`. The flag becomes false whether or not
        // that dialog is shown.
        if (availability == ConnectionResult.SUCCESS) {
            Timber.i("Google Play Services is installed on this device.")
            isGooglePlayServicesInstalled = true
        } else {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(availability)) {
                val errorString = GoogleApiAvailability.getInstance().getErrorString(availability)
                Timber.i("There is a problem with Google Play Services on this device: %s - %s", availability, errorString)
                GoogleApiAvailability.getInstance().getErrorDialog(this, availability, InstallGooglePlayServicesId).show()
            }
            isGooglePlayServicesInstalled = false
        }

        initSupportActionBar()

        //---setting listeners for UI---
        supportFragmentManager.addOnBackStackChangedListener(this)
        // The tab is marked selected by hand because the selection listener is attached only
        // further down, so selecting it here starts no navigation.
        tab_layout.getTabAt(currentTab.i)?.let { tab ->
            tab.customView?.let { is_checked ->
                is_checked.isSelected = true
            }
            tab.select()
        }

        // The toolbar title follows the restored tab; on a fresh start this is the map title,
        // since `currentTab` defaults to `Parking`.
        when (currentTab.i) {
            NavigationTabs.Parking.i -> {
                setToolbarTitle(R.string.Map)
            }
            NavigationTabs.History.i -> {
                setToolbarTitle(R.string.RidesHistory)
            }
            NavigationTabs.Profile.i -> {
                setToolbarTitle(R.string.MyAccount)
            }
            NavigationTabs.Help.i -> {
                setToolbarTitle(R.string.Help)
            }
        }
        // Picking a tab calls the matching `navigateTo` method. That method calls
        // `adjustTabSelection` on the tab that is already selected, and TabLayout reports this as
        // a reselection, which is ignored here, so the calls do not loop.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = true
                // A null tab gives position 0, which is `Parking`.
                currentTab = NavigationTabs.fromInt(tab?.position ?: 0)
                when (currentTab) {
                    NavigationTabs.Parking -> navigateToParkings()
                    NavigationTabs.History -> navigateToHistory()
                    NavigationTabs.Profile -> navigateToProfile()
                    NavigationTabs.Help -> navigateToHelp()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        rlStat = findViewById(R.id.rl_stat)
        // The statistics button is shown only when the restored tab is history.
        if (currentTab.i == NavigationTabs.History.i) {
            rlStat?.visibility = View.VISIBLE
        }

        rlStat?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                navigateToStatistic()
            }
        })

        // Only a fresh start picks the first screen; after recreation, the fragment manager
        // restores the fragments itself. The extra is removed so that later reads of this intent
        // no longer see it.
        if (savedInstanceState == null) {
            if (intent.hasExtra(EXTRA_NAVIGATE_TO_HISTORY)) {
                intent.removeExtra(EXTRA_NAVIGATE_TO_HISTORY)
                navigateToHistory()
            } else {
                navigateToParkings()
            }
        }
        if (savedInstanceState != null) {
            // When the key is absent, the value is false, so no banner is shown after recreation.
            showAdvertisement = savedInstanceState.getBoolean(EXTRA_SHOW_ADVERTISEMENT, false)
        }

        showAdsBanners()
        // This applies the tab-bar visibility restored from the saved state, or the default of
        // visible.
        adjustTabsState(isTabsVisible)
        //--------------------service initialization-------------------------
        trackingServiceIntent = Intent(this, TrackingService::class.java)
        firebaseDbServiceIntent = Intent(this, FirebaseDBService::class.java)
        trackingServiceIntent.action = "tracking"
        // The payment page returns through a dynamic link. The path `/pay/ok` opens the completion
        // screen with empty data; `/pay/ko` reports `General`, for which `onPaymentFailure` only
        // clears the back stack.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this, object : OnSuccessListener<PendingDynamicLinkData> {

                    override fun onSuccess(data: PendingDynamicLinkData?) {
                        val deepLink = data?.link
                        if (deepLink != null) {
                            when (deepLink.encodedPath) {
                                "/pay/ok" -> onPaymentCompleted(PaymentCompleteData.empty, true)
                                "/pay/ko" -> onPaymentFailure(PaymentFragment.FailureReason.General)
                                else -> Timber.tag(TAG).w("Unknown Dynamic Link path found")
                            }
                        } else {
                            Timber.tag(TAG).w("getDynamicLink: no link found")
                        }
                    }

                })
                .addOnFailureListener(this) { e -> Timber.tag(TAG).w(e, "getDynamicLink:onFailure") }
    }

    /**
     * The Firebase service is stopped and the receiver unregistered before `super.onDestroy()`, so
     * no broadcast reaches the activity while it is being torn down.
     */
    override fun onDestroy() {
        stopService(firebaseDbServiceIntent)
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(receiver)
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * Puts the fragment in `topmost_frame` with an unnamed back-stack entry. The favourites and
     * nearest lists open this way, and `onBackPressed` pops them back to the named search entry.
     */
    private fun replaceFragment(fragment: BaseFragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.topmost_frame, fragment, tag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun goToMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK keep the store page out of this app's task.
        // If that launch fails, the store listing is opened through the web instead.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            viewInBrowser(this, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /**
     * Sets the back arrow from an explicit flag. A call with a single Boolean, as in
     * `onBackPressed` or `navigateToNegativeRate`, resolves to the one-parameter overload further
     * down, because Kotlin prefers the candidate that needs no default values; this version is
     * chosen only when both arguments are passed.
     */
    fun adjustHomeButtonState(visible: Boolean, animated: Boolean = true) {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val titleTextView = toolBar.findViewById<TextView>(R.id.toolbar_title)
        if (visible) {
            isHomeVisible = true
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolBar.setNavigationIcon(R.drawable.ic_arr_nav_back)
        } else {
            isHomeVisible = false
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Swaps the Profile tab's icon between the plain selector and the unread-notice selector. The
     * cast assumes the `ImageView` custom view set up in `onCreate`.
     */
    fun adjustNotificationsState(hasUnread: Boolean) {
        findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(NavigationTabs.Profile.i)?.let { tab ->
            (tab.customView as ImageView).apply {
                if (hasUnread)
                    setImageResource(R.drawable.ico_menu_cabinet_notice_selector)
                else
                    setImageResource(R.drawable.ico_menu_cabinet_selector)
            }
        }
    }

    /**
     * If the tab is not selected yet, `select()` fires `onTabSelected`, which calls the matching
     * `navigateTo` method again before this call returns.
     */
    fun adjustTabSelection(tab: NavigationTabs) {
        tab_layout.getTabAt(tab.i)?.select()
    }

    fun adjustTabsState(visible: Boolean) {
        // This is an explicit override; the overload without parameters instead decides visibility
        // from the fragment in `frame`.
        if (visible) showTabs() else hideTabs()
    }

    fun adjustToolbarVisibility(visible: Boolean) {
        findViewById<Toolbar>(R.id.toolbar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * `ACTION_DIAL` only opens the dialer with the hotline number from the string resources; the
     * user still places the call. Any failure to start it is logged and ignored.
     */
    fun callToHelpdesk() {
        try {
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.HotLinePhone), null))
            dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            startActivity(dialIntent)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * Returns false when fine location is not granted, and asks for it only while
     * `askedForPermission` is false. When it is granted, location updates start on each call; the
     * fused client replaces an earlier request made with the same callback.
     */
    fun checkForPermission(): Boolean {
        val locationPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        if (locationPermissionState != PackageManager.PERMISSION_GRANTED) {
            if (!askedForPermission)
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQ_FINE_LOCATION)
            return false
        } else {
            startLocationUpdates()
            return true
        }
    }

    /**
     * Runs on the main dispatcher. If the cached state shows nothing unread, the notification
     * history is fetched first and the check is repeated, and the Profile tab icon is then updated
     * with the result.
     */
    fun checkNotificationsState() {
        scope.launch(Dispatchers.Main) {
            var hasNotifications = userRepository.hasUnreadNotifications()
            if (!hasNotifications) {
                userRepository.getNotificationsHistory()
                hasNotifications = userRepository.hasUnreadNotifications()
            }
            adjustNotificationsState(hasNotifications)
        }
    }

    fun clearBackStack() {
        // With a null name this pops every back-stack entry.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Errors from Firebase sign-out or from stopping the services are logged and do not stop the
     * rest. The push subscription is then turned off and the repositories and preferences are
     * cleared before the activity hands over to the login screen and finishes.
     */
    suspend fun doLogout() {
        try {
            FirebaseAuth.getInstance().signOut()
            stopService(firebaseDbServiceIntent)
            stopService(trackingServiceIntent)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        devinoManager.activateSubscription(false)
        userRepository.cleanData()
        ridingsRepository.cleanData()
        authManager.cleanData()
        preferencesHelper.cleanData()
        navigateToInitial()
        coroutineContext.cancel()
    }

    /**
     * Shows a progress dialog and sends the card code to the repository, or an empty code when
     * removing a card. On an error whose type or message counts as unauthorized,
     * `validateErrorForLogout` leads to a logout. On success, the stored number is updated and a
     * `PROFILE_CHANGED` broadcast goes out; the progress dialog is dismissed after either branch.
     */
    fun doTroikaAction(action: TroikaAction, code: String) {
        pd = showProgress(R.string.TroikaCard)
        var troikaCode = ""
        if (action == TroikaAction.AddCard) troikaCode = code
        scope.launch {
            val result = userRepository.processTroika(troikaCode)
            if (result is ClientResponse.Error) {
                showErrorMessage(result.message)
                if (validateErrorForLogout(result))
                    doLogout()
            } else {
                if (action != TroikaAction.AddCard) {
                    showInfoMessage(R.string.Info, R.string.RemovedTroika)
                    userRepository.setTroikaNumber("")
                } else {
                    userRepository.setTroikaNumber(code)
                    // The formatted card number is put into the "card added" text template.
                    val text = getString(R.string.CardIsAdded).format(UtilityHelper.formatTroikaNumber(code))
                    showInfoMessage(R.string.AddTroika, text, R.drawable.ic_ico_success)
                }
                notifyProfileUpdated()
            }
            pd?.dismiss()
        }
    }

    /**
     * The cached profile decides whether a debt is open: a balance of -50.0 makes `isDebtPayment`
     * true, while `Profile.empty` or a balance of 0 leaves it false. A debt payment with no debt
     * reports `DebtAlreadyPaid`, and a tariff payment with a debt reports `MustPayDebt`; both
     * return "". Every exit dismisses the progress dialog, and only a `Content` result yields a
     * non-empty URL.
     */
    suspend fun getPaymentUrl(paymentType: PaymentFragment.PaymentType, withInsurance: Boolean = false, tariff: Tariff? = null): String {
        val progressDialog = showProgress(0)
        var isDebtPayment = false
        val profile = userRepository.getProfileFromCache()
        if (profile != Profile.empty && profile.balance < 0.0) isDebtPayment = true
        val result = when (paymentType) {
            PaymentFragment.PaymentType.Debt -> {
                if (!isDebtPayment) {
                    progressDialog.dismiss()
                    onPaymentFailure(PaymentFragment.FailureReason.DebtAlreadyPaid)
                    return ""
                }
                // A debt payment asks the repository with an empty id.
                userRepository.getPaymentUrl("")
            }
            PaymentFragment.PaymentType.Tariff -> {
                if (isDebtPayment) {
                    progressDialog.dismiss()
                    onPaymentFailure(PaymentFragment.FailureReason.MustPayDebt)
                    return ""
                }
                // With insurance, the insurance's id is sent instead of the tariff id; if either
                // is missing, an empty id is sent.
                if (!withInsurance) {
                    userRepository.getPaymentUrl(tariff?.id
                            ?: "")
                } else {
                    userRepository.getPaymentUrl(tariff?.insurance?.id
                            ?: "")
                }
            }
            else -> null
        }
        if (result is ClientResponse.Error) {
            progressDialog.dismiss()
            showErrorMessage(result)
            return ""
        }
        if (result is ClientResponse.Content) {
            progressDialog.dismiss()
            return result.data.unitellerUrl
        }
        // Any other payment type leaves `result` null and falls through to the generic error here.
        progressDialog.dismiss()
        showErrorMessage(R.string.Error)
        return ""
    }

    /**
     * The tracking service gets the action "profile_update" when the cache may be used, and
     * "profile_update_api" otherwise.
     */
    fun getProfileInfo(withCache: Boolean = false) {
        val requestServiceIntent = Intent(this@MainActivity, TrackingService::class.java)
        if (withCache)
            requestServiceIntent.action = "profile_update"
        else requestServiceIntent.action = "profile_update_api"
        startServiceSafe(requestServiceIntent)
    }

    /**
     * Sends the coordinates to the tracking service as the "latitude" and "longitude" extras of a
     * "weather_update" request.
     */
    fun getWeatherData(lat: Double, lng: Double) {
        val weatherIntent = Intent(this@MainActivity, TrackingService::class.java)
        weatherIntent.action = "weather_update"
        weatherIntent.putExtra("latitude", lat)
        weatherIntent.putExtra("longitude", lng)
        startServiceSafe(weatherIntent)
    }

    /**
     * Keeps `isTabsVisible` in step with the view, so the saved state restores the same
     * visibility.
     */
    fun hideTabs() {
        tab_layout.visibility = View.GONE
        isTabsVisible = false
    }

    /**
     * The screen is added on top of `frame` instead of replacing it, so the screen below stays
     * beneath. Running the pending transactions makes the new fragment the one `findFragmentById`
     * returns when the toolbar visibility is worked out.
     */
    fun navigateToBrokenBikeFeedback() {
        val fragment = BrokenBikeFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_BROKEN_BIKE)
        transaction.addToBackStack(null)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
    }

    /**
     * The favourites list opens in `topmost_frame` through `replaceFragment`, which is also how
     * the two nearest lists below open.
     */
    fun navigateToFavourites() {
        val fragment = CommonParkingsFragment.getInstance(CommonParkingsFragment.ListMode.Favourites)
        replaceFragment(fragment, TAG_FAVOURITES_LIST)
    }

    /**
     * This follows the same pattern as the broken-bike screen: add on top of `frame`, run the
     * pending transactions, then set the toolbar from the new top fragment.
     */
    fun navigateToFeedbackTypeSelection() {
        val fragment = FeedbackTypeSelectionFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_FEEDBACK_TYPE_SELECTION)
        transaction.addToBackStack(null)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
    }

    fun navigateToFoundBikeFeedback() {
        val fragment = FoundBikeFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_FOUND_BIKE)
        transaction.addToBackStack(null)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
    }

    /**
     * Hides the statistics button, which belongs only to the history tab.
     */
    fun navigateToHelp() {
        adjustTabSelection(NavigationTabs.Help)
        val title = getString(R.string.Help)
        switchToFragment(title, TAG_HELP, HelpFragment::class.java)
        rlStat?.visibility = View.GONE
    }

    /**
     * This is the only tab that shows the statistics button.
     */
    fun navigateToHistory() {
        adjustTabSelection(NavigationTabs.History)
        val title = getString(R.string.RidesHistory)
        switchToFragment(title, TAG_HISTORY, HistoryFragment::class.java)
        rlStat?.visibility = View.VISIBLE
    }

    /**
     * The login activity is brought to the front, and this activity is finished so that back does
     * not return to it.
     */
    fun navigateToInitial() {
        reorderActivityToFront(LoginActivity::class.java)
        finish()
    }

    fun navigateToNearestFreeBikes() {
        val fragment = CommonParkingsFragment.getInstance(CommonParkingsFragment.ListMode.NearestFreeBikes)
        replaceFragment(fragment, TAG_NEAREST_BIKES)
    }

    fun navigateToNearestFreeParkings() {
        val fragment = CommonParkingsFragment.getInstance(CommonParkingsFragment.ListMode.NearestFreeParkings)
        replaceFragment(fragment, TAG_NEAREST_PARKINGS)
    }

    /**
     * `adjustHomeButtonState(false)` resolves to the tag-based overload, which shows the arrow
     * because `TAG_NEGATIVE_RATE` is in its list. `adjustTabsState(false)` is the explicit version
     * and hides the tabs.
     */
    fun navigateToNegativeRate() {
        val fragment = NegativeRateFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_NEGATIVE_RATE)
        transaction.addToBackStack(null)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
        adjustHomeButtonState(false)
        adjustTabsState(false)
    }

    /**
     * Unlike most screens here, the back-stack entry is named `TAG_NEWS`, so it can be popped to
     * by that name.
     */
    fun navigateToNewsMaster() {
        val newsFragment = NewsListFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, newsFragment, TAG_NEWS)
        transaction.addToBackStack(TAG_NEWS)
        transaction.commit()
    }

    /**
     * Each visit to the map tab checks the location permission, which starts location updates once
     * the permission is granted.
     */
    fun navigateToParkings() {
        adjustTabSelection(NavigationTabs.Parking)
        val title = getString(R.string.Map)
        switchToFragment(title, TAG_PARKINGS, ParkingsFragment::class.java)
        rlStat?.visibility = View.GONE
        checkForPermission()
    }

    /**
     * A cached profile refresh is requested before the tab is shown.
     */
    fun navigateToProfile() {
        getProfileInfo(true)
        adjustTabSelection(NavigationTabs.Profile)
        val title = getString(R.string.MyAccount)
        switchToFragment(title, TAG_PROFILE, ProfileFragment::class.java)
        rlStat?.visibility = View.GONE
        adjustHomeButtonState()
        adjustTabsState()
    }

    /**
     * If the search screen already exists, the back stack is popped back to its named entry, and
     * flag 0 keeps that entry. Otherwise the screen is added to `topmost_frame` under the name
     * `TAG_SEARCH`, which `onBackPressed` and `onCloseRequested` later pop back to.
     */
    fun navigateToSearch() {
        val existingFragment = supportFragmentManager.findFragmentByTag(TAG_SEARCH)
        if (existingFragment != null) {
            supportFragmentManager.popBackStack(TAG_SEARCH, 0)
        } else {
            val fragment = SearchFragment.getInstance()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            transaction.add(R.id.topmost_frame, fragment, TAG_SEARCH)
            transaction.addToBackStack(TAG_SEARCH)
            transaction.commit()
        }
    }

    fun navigateToSendQuestionFeedback() {
        val fragment = SendQuestionFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_SEND_QUESTION)
        transaction.addToBackStack(null)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
    }

    /**
     * The totals are added only when the fragment instance already has an arguments bundle and
     * `statsBundle` has been set.
     */
    fun navigateToStatistic() {
        hideTabs()
        val fragment = StatisticFragment.getInstance()
        if (statsBundle != null) {
            val arguments = fragment.arguments
            arguments?.putBundle("statsBundle", statsBundle)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_STATISTIC)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // "Contact support" on the ride panel opens the problem report screen.
    fun navigateToSupport() = onReportProblemNeeded()

    /**
     * Opens web content on top of `frame`, with the title given as a string resource.
     */
    fun navigateToWebContent(@StringRes titleResId: Int, url: String) {
        val fragment = CommonWebFragment.getInstance(titleResId, url)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_WEB)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Does the same, but with a title that is already a string.
     */
    fun navigateToWebContent(title: String, url: String) {
        val fragment = CommonWebFragment.getInstance(title, url)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_WEB)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Any part of the app listening for `PROFILE_CHANGED` through the local broadcast manager
     * reloads the profile.
     */
    fun notifyProfileUpdated() {
        val intent = Intent("ru.seltatra.velobike.PROFILE_CHANGED")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Once a ride becomes active, any nice-riding dialog for a previous ride is removed.
     */
    override fun onActiveRideChanged() {
        if (userRepository.activeRide != null) {
            onCloseRequested()
        }
    }

    /**
     * `VKSdk` handles only its own results. After a VK login it opens the share dialog with
     * `vkMessage` and a link titled with the app name; a cancelled login shows an info message and
     * any other error shows its message. `super` receives every result either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val vkCallback = object : VKCallback<VKAccessToken> {
            override fun onResult(res: VKAccessToken?) {
                VKShareDialogBuilder()
                        .setText(vkMessage)
                        .setAttachmentLink(this@MainActivity.getString(R.string.app_name), "https://citybikes.example/")
                        .show(fragmentManager, "VK_SHARE_DIALOG")
            }

            override fun onError(error: VKError?) {
                when (error?.errorCode) {
                    VKError.VK_CANCELED -> showInfoMessage(R.string.attention, R.string.vkCanceled)
                    else -> showErrorMessage(R.string.Error, error?.errorMessage ?: "VK ERROR")
                }
            }
        }

        VKSdk.onActivityResult(requestCode, resultCode, data, vkCallback)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If a list screen opened from search is present, back pops to the search entry. While the
     * payment-completed screen is in `frame`, back is ignored. With back-stack entries, one is
     * popped and the title, tabs, toolbar and arrow are recomputed from the new top of `frame`;
     * with none, the home screen is launched and this activity stays alive.
     */
    override fun onBackPressed() {
        hideKeyboard()
        val favouritesFragment = supportFragmentManager.findFragmentByTag(TAG_FAVOURITES_LIST)
        val nearestBikesFragment = supportFragmentManager.findFragmentByTag(TAG_NEAREST_BIKES)
        val nearestParkingsFragment = supportFragmentManager.findFragmentByTag(TAG_NEAREST_PARKINGS)
        if (favouritesFragment != null ||
                nearestBikesFragment != null ||
                nearestParkingsFragment != null) {
            supportFragmentManager.popBackStack(TAG_SEARCH, 0)
        } else {
            when (supportFragmentManager.findFragmentById(R.id.frame)) {
                is PaymentCompletedFragment -> return
            }
            if (supportFragmentManager.backStackEntryCount > 0) {
                super.onBackPressed()
                // Running the pop right away lets `findFragmentById` return the fragment now on
                // top, not the one just removed.
                supportFragmentManager.executePendingTransactions()
                val latestFragment = supportFragmentManager.findFragmentById(R.id.frame)
                val fragmentTag = latestFragment?.tag
                var titleId = -1
                // Every tag except news and feedback selection, which are centered, is left-aligned.
                var gravity = Gravity.LEFT
                if (fragmentTag != null) {
                    when (fragmentTag) {
                        TAG_NEWS -> {
                            titleId = R.string.NewsAndEvents
                            gravity = Gravity.CENTER
                        }
                        TAG_FEEDBACK_TYPE_SELECTION -> {
                            titleId = R.string.ContactInfoAndHelp
                            gravity = Gravity.CENTER
                        }
                        TAG_PARKINGS -> titleId = R.string.Map
                        TAG_PROFILE -> titleId = R.string.MyAccount
                        TAG_HELP -> titleId = R.string.Help
                        TAG_SEARCH -> titleId = R.string.Map
                        TAG_HISTORY -> titleId = R.string.RidesHistory
                    }

                }
                // `titleId` stays -1 for tags not listed above, and then the current title is
                // kept.
                if (titleId > 0)
                    setToolbarTitle(titleId, gravity)
                adjustTabsState()
                adjustToolbarVisibility()
                // This single-Boolean call resolves to the tag-based overload, so the arrow
                // follows the new top fragment, not the argument.
                adjustHomeButtonState(true)
            } else {
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
            }
        }
    }

    /**
     * Each change to the back stack recomputes the home button, tab bar and toolbar from the
     * current top fragment, and hides the keyboard.
     */
    override fun onBackStackChanged() {
        adjustHomeButtonState()
        adjustTabsState()
        adjustToolbarVisibility()
        hideKeyboard()
    }

    /**
     * The map fragment is told first, if it exists. A details screen nested in a
     * `ParkingsFragment` is then closed by that parent. Otherwise the same check as in
     * `onBackPressed` pops back to the search entry, or falls back to a normal back press.
     */
    override fun onCloseRequested(sender: ParkingDetailsFragment) {
        val parkingFragment = supportFragmentManager.findFragmentByTag(TAG_PARKINGS)
        if (parkingFragment != null)
            (parkingFragment as ParkingDetailsFragment.ParkingDetailsListener).onCloseRequested(sender)

        val nestedFragment = sender.parentFragment
        if (nestedFragment != null && nestedFragment is ParkingsFragment) {
            nestedFragment.onCloseRequested(sender)
        } else {
            val favouritesFragment = supportFragmentManager.findFragmentByTag(TAG_FAVOURITES_LIST)
            val nearestBikesFragment = supportFragmentManager.findFragmentByTag(TAG_NEAREST_BIKES)
            val nearestParkingsFragment = supportFragmentManager.findFragmentByTag(TAG_NEAREST_PARKINGS)
            if (favouritesFragment != null ||
                    nearestBikesFragment != null ||
                    nearestParkingsFragment != null) {
                supportFragmentManager.popBackStack(TAG_SEARCH, 0)
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * The dialog is shown only with no active ride, a last ride not yet confirmed, and an end time
     * less than 24 hours ago. The end time is the start plus `duration` seconds: a start at 10:00
     * with 1800 seconds ends at 10:30, and at 09:00 the next day 22 whole hours have passed, so
     * the dialog is shown.
     */
    override fun onCompletedRideChanged() {
        val completedRide = userRepository.lastRide
        if (completedRide != null) {
            if (userRepository.activeRide == null) {
                val lastConfirmedRide = userRepository.lastConfirmedRide
                if (lastConfirmedRide != completedRide.rentalId) {
                    val endTime = completedRide.startDate.plusSeconds(completedRide.duration)
                    val duration = Duration.between(endTime, Instant.now())
                    if (duration.toHours() < 24) showNiceRidingDialog(completedRide)
                }
            }
        }
    }

    /**
     * Removes every attached fragment tagged as the nice-riding dialog, and allows state loss so
     * that this also works after the state has been saved.
     */
    override fun onCloseRequested() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.tag == TAG_NICE_RIDING) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * With no last ride, the error is logged and a message is shown. Otherwise a feedback fragment
     * already attached under its tag is reused, or a new one is created for the ride's bike, and
     * it replaces the content of `frame`.
     */
    override fun onFeedbackBikeClicked() {
        hideTabs()
        onCloseRequested()
        val lastRide = userRepository.lastRide
        if (lastRide == null) {
            val error = IllegalStateException("Can't fetch the last ride for feedback")
            Timber.e(error)
            showErrorMessage(R.string.Error, R.string.cantGetLastRideError)
        } else {
            val fragment = supportFragmentManager.findFragmentByTag("FeedbackBikeFragment")
                    ?: FeedbackBikeFragment.getInstance(lastRide.bikeId)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
            transaction.replace(R.id.frame, fragment, "FeedbackBikeFragment")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Runs only while the map fragment exists, which gets the change first. The Firebase service
     * action comes from the parking's `isFavourite` state: false sends "add_fav" and true sends
     * "remove_fav".
     */
    override fun onFavouriteChanged(sender: ParkingDetailsFragment, parking: BikeParking) {
        val parkingFragment = supportFragmentManager.findFragmentByTag(TAG_PARKINGS)
        if (parkingFragment != null) {
            (parkingFragment as ParkingsFragment).onFavouriteChanged(sender, parking)
            val fireBaseService = Intent(this, FirebaseDBService::class.java)
            if (!parking.isFavourite) {
                fireBaseService.action = "add_fav"
            } else {
                fireBaseService.action = "remove_fav"
            }
            fireBaseService.putExtra("id_fav", parking.id)
            startService(fireBaseService)
        }
    }

    /**
     * The stored background error is shown once and then cleared, so a second broadcast does not
     * show it again. An `Unauthorized` error also logs the user out.
     */
    override fun onHasErrorInBackground() {
        contentRepository.unhandledBackgroundError?.let {
            showErrorMessage(it)
            if (it.errorType == ClientResponse.ErrorType.Unauthorized)
                scope.launch { doLogout() }
        }
        contentRepository.unhandledBackgroundError = null
    }

    /**
     * A news item with an empty title gets the generic news title; a null item is ignored.
     */
    override fun onNewsSelected(item: NewsItem?) {
        if (item != null) {
            if (item.title.isNotEmpty()) setToolbarTitle(item.title)
            else {
                val title = getString(R.string.NewsAndEvents)
                setToolbarTitle(title)
            }
            val dFragment = NewsDetailsFragment.getInstance(item)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.frame, dFragment, TAG_NEWS_DETAILS)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * The toolbar arrow acts as back only while the back stack has entries; otherwise the default
     * handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * The Firebase service runs only while the activity is in the foreground: it is stopped here
     * and started again in `onResume`.
     */
    override fun onPause() {
        Timber.i("Stopping firebase db service")
        stopService(firebaseDbServiceIntent)
        super.onPause()
    }

    override fun onPushReceived(title: String, message: String) {
        showInfoMessage(title, message)
    }


    /**
     * When fine location is granted, updates start if a ride is active with tracking enabled or
     * the map fragment exists. A denial sets `askedForPermission` so that the request is not
     * repeated. Every attached fragment then gets the same result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQ_FINE_LOCATION -> {
                val permissionIndex = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
                // The index check covers an empty or partial result, for example when the request
                // was cancelled and `grantResults` is empty.
                if (permissionIndex > -1 && grantResults.size > permissionIndex && grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
                    if (userRepository.activeRide != null && preferencesHelper.isTrackingEnabled)
                        startLocationUpdates()
                    else if (supportFragmentManager.findFragmentByTag(TAG_PARKINGS) != null)
                        startLocationUpdates()
                }
                if (permissionIndex > -1 && grantResults.size > permissionIndex && grantResults[permissionIndex] == PackageManager.PERMISSION_DENIED)
                    askedForPermission = true
                supportFragmentManager.fragments.forEach {
                    it.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Each resume starts the tracking service, adds the weather action to the receiver, asks for a
     * profile refresh from the API, recomputes the home button, checks for notifications and
     * starts the Firebase service.
     */
    override fun onResume() {
        super.onResume()
        startTrackingService()
        //-------------register receiver for UI updates-------------------
        val intentFilter = IntentFilter()
        intentFilter.addAction("ru.seltatra.velobike.WEATHER_DATA_UPDATED")

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        getProfileInfo()
        adjustHomeButtonState()
        checkNotificationsState()
        //-----------------service start-----------------------------------
        startService(firebaseDbServiceIntent)
        // The flag is set after the check, so onResume asks for location permission at most once
        // per activity instance.
        if (!askedForPermission) {
            checkForPermission()
            askedForPermission = true
        }

        // With no `LocationManager`, `gpsInactive` is false and no prompt is shown; with GPS off,
        // the user is offered the location settings screen.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val gpsInactive = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)?.not()
                ?: false
        if (gpsInactive) {
            // The flag is stored in the preferences before the prompt is shown, whatever the user
            // then picks.
            preferencesHelper.setUpdateCurrentLocationNeeded(true)
            val alertDialogNeedsLocation = AlertDialog.Builder(this)

            alertDialogNeedsLocation.setTitle(R.string.Info)
            alertDialogNeedsLocation.setMessage(R.string.GeoRationale)

            alertDialogNeedsLocation.setPositiveButton(R.string.OK) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            alertDialogNeedsLocation.setNegativeButton(R.string.Cancel) { dialog, _ -> dialog.dismiss() }
            alertDialogNeedsLocation.show()
        }

    }

    /**
     * These are the same four keys that `onCreate` reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putInt(EXTRA_ACTIVE_TAB, currentTab.i)
            putBoolean(EXTRA_TABS_VISIBLE, isTabsVisible)
            putBoolean(EXTRA_TOOLBAR_VISIBLE, isToolbarVisible)
            putBoolean(EXTRA_HOME_VISIBLE, isHomeVisible)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Everything goes into one transaction. When the request does not come from the map, the
     * existing map fragment is put back into `frame` and the parking is selected on it. A details
     * screen that is already open is updated in place, adding no back-stack entry; otherwise a new
     * one opens in `topmost_frame`.
     */
    fun onDetailsRequested(sender: BaseFragment, parking: BikeParking) {
        val transaction = supportFragmentManager.beginTransaction()
        if (sender !is ParkingsFragment) {
            var existingFragment = supportFragmentManager.findFragmentByTag(TAG_PARKINGS)
            if (existingFragment != null) {
                transaction.replace(R.id.frame, existingFragment, TAG_PARKINGS)
                (existingFragment as ParkingsFragment).selectParking(parking)
            }
        }
        val existingFragment = (supportFragmentManager.findFragmentByTag(TAG_STATION_DETAILS) as ParkingDetailsFragment?)
        if (existingFragment != null) {
            existingFragment.updateParkingInfo(parking)
        } else {
            val fragment = ParkingDetailsFragment.newInstance(parking)
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            transaction.replace(R.id.topmost_frame, fragment, TAG_STATION_DETAILS)
            transaction.addToBackStack(null)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * The tabs are hidden before the edit screen is added on top of `frame`.
     */
    fun onEditNeeded() {
        hideTabs()
        val dFragment = ProfileEditFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, dFragment, TAG_EDIT_PROFILE)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The insurance flag makes `getPaymentUrl` use the tariff's insurance id.
     */
    fun onInsuranceConfirmed(tariff: Tariff) {
        proceedPayment(PaymentFragment.PaymentType.Tariff, true, tariff)
    }

    /**
     * A cached profile refresh is requested, and then a debt payment URL is fetched.
     */
    fun onOverdraftPaymentNeeded() {
        getProfileInfo(true)
        proceedPayment(PaymentFragment.PaymentType.Debt)
    }

    /**
     * The profile is always refreshed. With the completion screen, it replaces `frame` with no
     * back-stack entry, and back is ignored while it shows. Without it, the back stack is cleared
     * and the profile tab opens.
     */
    fun onPaymentCompleted(data: PaymentCompleteData, showCompleteScreen: Boolean) {
        getProfileInfo()
        if (showCompleteScreen) {
            val paymentCompletedFragment = PaymentCompletedFragment.newInstance(data)
            val transaction = supportFragmentManager.beginTransaction()
            // The title id is added only when the fragment was created with an arguments bundle.
            paymentCompletedFragment.arguments?.putInt("title_id", R.string.Confirmation)
            transaction.replace(R.id.frame, paymentCompletedFragment, TAG_PAYMENT_COMPLETED)
            transaction.commit()
        } else {
            clearBackStack()
            navigateToProfile()
        }
        supportFragmentManager.executePendingTransactions()
        adjustToolbarVisibility()
        adjustTabsState()
        adjustHomeButtonState()
    }

    /**
     * The back stack is always cleared first. `General` and any other reason not listed do nothing
     * more.
     */
    fun onPaymentFailure(reason: PaymentFragment.FailureReason) {
        clearBackStack()
        when (reason) {
            PaymentFragment.FailureReason.DebtAlreadyPaid -> {
                showInfoMessage(R.string.Info, R.string.DebtAlreadyPaid)
                navigateToProfile()
            }
            PaymentFragment.FailureReason.MustPayDebt -> {
                showErrorMessage(R.string.Error, R.string.MustPayDebt)
                // A required debt payment starts that payment right away.
                onOverdraftPaymentNeeded()
            }
            else -> {
            }
        }
    }

    /**
     * Input that fails the validity check shows a prompt. Of the valid codes, six characters are
     * treated as a promo code and nine as a bonus code; any other length sends nothing. On an
     * error whose type or message counts as unauthorized, `validateErrorForLogout` leads to a
     * logout.
     */
    suspend fun onPromoCodeConfirmed(promo: String, dlg: PromoAlertDialogFragment) {
        if (!UtilityHelper.isPromoValid(promo)) {
            showErrorMessage(R.string.Error, R.string.EnterPromo)
            return
        }
        if (promo.length == 6) {
            val result = userRepository.applyPromoCode(promo)
            if (result is ClientResponse.Error) {
                showErrorMessage(result)
                if (validateErrorForLogout(result))
                    doLogout()
            } else showInfoMessage(R.string.Info, R.string.ApplyBonusOrPromo).apply {
                actionEventListeners.add(object : BaseAlertDialogFragment.ActionClickedEventListener {
                    override fun performActionClicked(which: Int) {
                        dismiss()
                        getProfileInfo()
                    }
                })
            }
        }
        if (promo.length == 9) {
            val result = userRepository.applyBonusCode(promo)
            if (result is ClientResponse.Error) {
                showErrorMessage(result)
                if (validateErrorForLogout(result))
                    doLogout()
            } else showInfoMessage(R.string.Info, R.string.ApplyBonusOrPromo).apply {
                actionEventListeners.add(object : BaseAlertDialogFragment.ActionClickedEventListener {
                    override fun performActionClicked(which: Int) {
                        dismiss()
                        getProfileInfo()
                    }
                })
            }
        }
    }

    /**
     * The report screen replaces the content of `frame` and can be left with back.
     */
    fun onReportProblemNeeded() {
        val dFragment = ProblemReportFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, dFragment, TAG_PROBLEM_REPORT)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The tabs are hidden, and tariff selection replaces the content of `frame`.
     */
    fun onTariffChangeNeeded() {
        hideTabs()
        val fragment = TariffSelectionFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, TAG_TARIFF_SELECTION)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * With insurance checked, the insurance details screen is shown first, and
     * `onInsuranceConfirmed` pays later; otherwise the tariff is paid directly.
     */
    fun onTariffSelectionConfirmed(tariff: Tariff, isInsuranceChecked: Boolean) {
        if (isInsuranceChecked) showInsuranceDetailsFragment(tariff)
        else proceedPayment(PaymentFragment.PaymentType.Tariff, false, tariff)
    }

    /**
     * The page is opened with any app that handles the link; if none can, it opens in the in-app
     * web screen with the "about" title.
     */
    fun openFB() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/citybikes/")))
        } catch (e: NullPointerException) {
            var title: String = getString(R.string.AboutVelobike)
            navigateToWebContent(title, "https://m.facebook.com/citybikes/")
        } catch (ex1: ActivityNotFoundException) {
            var title: String = getString(R.string.AboutVelobike)
            navigateToWebContent(title, "https://m.facebook.com/citybikes/")
        }
    }

    /**
     * When the app's package is installed, the profile name is the last path segment of the page
     * link: a trailing slash is removed first, so ".../name/" gives "name". It is opened through
     * that app; if the package is missing or the launch fails, the page opens in a browser.
     */
    fun openInsta() {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: String = "https://www.instagram.com/citybikes"
        val packageManager: PackageManager? = context.packageManager
        try {
            val info: PackageInfo? = packageManager?.getPackageInfo("com.instagram.android", 0)
            if (info != null) {
                val id = uri.endsWith("/").let {
                    if (it) uri.substring(0, uri.length - 1) else uri
                }.let { url ->
                    url.substring(url.lastIndexOf("/") + 1)
                }
                intent.data = Uri.parse("http://instagram.com/_u/$id")
                intent.setPackage("com.instagram.android")
                startActivity(intent)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/citybikes/")))
        } catch (ee: NullPointerException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/citybikes/")))
        } catch (exText: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/citybikes/")))
        }
    }

    /**
     * The app scheme link is tried first, and the web address is used if no app handles it.
     */
    fun openTelegram() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=citybikes_bot")))
        } catch (e: NullPointerException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/citybikes_bot")))
        } catch (exText: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/citybikes_bot")))
        }
    }

    /**
     * This has the same fallback as `openFB`: when no app opens the link, the page opens in the
     * in-app web screen.
     */
    fun openVK() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/citybikes")))
        } catch (e: NullPointerException) {
            var title: String = getString(R.string.AboutVelobike)
            navigateToWebContent(title, "https://vk.com/citybikes")
        } catch (ex1: ActivityNotFoundException) {
            var title: String = getString(R.string.AboutVelobike)
            navigateToWebContent(title, "https://vk.com/citybikes")
        }
    }

    /**
     * Runs on the main dispatcher. A blank URL means `getPaymentUrl` has already reported the
     * problem, so nothing is opened.
     */
    fun proceedPayment(paymentType: PaymentFragment.PaymentType, withInsurance: Boolean = false, tariff: Tariff? = null) {
        scope.launch(Dispatchers.Main) {
            val result = getPaymentUrl(paymentType, withInsurance, tariff).trim()
            if (result.isNotEmpty()) viewInBrowser(context, result)
        }
    }

    /**
     * The tabs are hidden, and the ride details are added on top of `frame`.
     */
    fun rideDetailsRequested(ride: HistoryItem) {
        hideTabs()
        val fragment = RideDetailsFragment.getInstance(ride)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.frame, fragment, TAG_RIDE_DETAILS)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun setMessageForVK(messageText: String) {
        vkMessage = messageText
    }

    /**
     * Missing calories or distance become 0. A `totalRidesTime` whose time equals that of
     * `Date(-86400000L)`, or a missing one, is stored as 0L.
     */
    fun setUpStatisticBundle(result: HistoryItemPackage) {
        statsBundle = bundleOf(
                "totalCals" to (result.totalCalories ?: 0),
                "totalDist" to (result.totalDistance ?: 0),
                "totalRides" to result.totalRides,
                "totalTime" to if ((Date(-86400000L).time) == result.totalRidesTime?.time) 0L else (result.totalRidesTime?.time
                        ?: 0L)
        )
    }

    /**
     * Runs once while `showAdvertisement` is true. The image banner is shown on a day of the year
     * other than the last stored one and only with a configured URL; closing or clicking it leads
     * to the text banner. If the banner was already shown on that day, for example day 45 again,
     * only the text banner is considered.
     */
    fun showAdsBanners() {
        if (showAdvertisement) {
            val currentDayDay = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)
            val bannerDay = preferencesHelper.getBannersShownDay()
            showAdvertisement = false
            val url: String = configurationRepository.configuration.bannerUrl

            if (currentDayDay != bannerDay && url.isNotEmpty()) {
                preferencesHelper.setBannersShownDay(currentDayDay)
                if (configurationRepository.configuration.bannerUrl.isNotEmpty()) {
                    val bFragment = BannerAlertDialogFragment.getInstance(configurationRepository.configuration.bannerUrl)
                    bFragment.listener = object : BannerAlertDialogFragment.BannerAlertDialogFragmentListener {
                        override fun onCancelClicked() = showTextBanner()
                        override fun onBannerClicked() = showTextBanner()
                    }
                    bFragment.show(supportFragmentManager, TAG_BANNER)
                    // The finishing check runs on the main thread after this method returns, and
                    // dismisses the banner if the activity is already closing.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            if (isFinishing) bFragment.dismissAllowingStateLoss()
                        }
                    }
                }
            } else showTextBanner()
        }
    }

    fun showAppVersionDialogIfNeeded() {
        // version code of this build, compared against the minimal one from the configuration
        val versionCode = 1618590333L

        // A build below the configured minimum version gets a dialog whose OK button opens the
        // store page.
        if (versionCode < configurationRepository.configuration.minAppVersion) {
            val title = getString(R.string.ApplicationUpdateNeeded)
            val message = ""
            val btnOkay = "OK"
            val dialogFragment = CustomAlertDialogFragment.newInstance(title, message, 0, listOf(btnOkay))
            dialogFragment.addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
                override fun performActionClicked(which: Int) {
                    goToMarket()
                }
            })
            dialogFragment.show(supportFragmentManager, TAG_OLD_VERSION)
        }
    }

    /**
     * Only button index 0, the sign-out button, starts the logout.
     */
    fun showExitConfirmation() {
        val title = getString(R.string.SignOut).toUpperCase(Locale.getDefault())
        val message = getString(R.string.SignOutConfirm)
        val okText = getString(R.string.SignOut).toUpperCase(Locale.getDefault())
        val dialog = showConfirmationMessage(title, message, okText)
        dialog.addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
            override fun performActionClicked(which: Int) {
                if (which == 0) {
                    scope.launch {
                        doLogout()
                    }
                }
            }
        })
    }

    /**
     * The insurance screen replaces the content of `frame`, with a back-stack entry.
     */
    fun showInsuranceDetailsFragment(tariff: Tariff) {
        val fragment = InsuranceDetailsFragment.getInstance(tariff)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, TAG_INSURANCE)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showNiceRidingDialog(ride: CompletedRide) {
        // An earlier nice-riding dialog is removed before the new one is added, so at most one is
        // on screen. Pending adds run first so that one is seen too; a dialog that already shows
        // this ride stays, and the countdown is not advanced again for it.
        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.findFragmentByTag(TAG_NICE_RIDING)?.let {
            // Two rides count as the same when the stored argument equals the ride serialized to
            // JSON with Gson.
            if (it.arguments?.getString(NiceRidingAlertDialogFragment.EXTRA_COMPLETED_RIDE) == Gson().toJson(ride)) return
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
        val newFragment = NiceRidingAlertDialogFragment.getInstance(ride)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
        transaction.add(R.id.topmost_frame, newFragment, TAG_NICE_RIDING)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        showRateTheAppDialogIfNeeded()
    }


    /**
     * The tabs are hidden, and the notification list replaces the content of `frame`.
     */
    fun showNotificationsFragment() {
        hideTabs()
        val fragment = NotificationsListFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, TAG_NOTIFICATIONS)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The payment screen replaces the content of `frame`, with a back-stack entry.
     */
    fun showPaymentFragment(tariff: Tariff, isInsuranceChecked: Boolean) {
        val fragment = PaymentFragment.getInstance(tariff, isInsuranceChecked)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, TAG_PAYMENT)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The dialog's listener gets both this activity and the dialog.
     */
    fun showPromoDialog() {
        val dFragment = PromoAlertDialogFragment.newInstance(R.string.EnterPromo)
        dFragment.listener = PromoCodeListener(this, dFragment)
        dFragment.show(supportFragmentManager, TAG_PROMO)
    }

    /**
     * A counter per last login counts down with each call: at 2 it becomes 1, then 0, and the call
     * that finds 0 shows the dialog. "Ask later" sets it to 3, and "positive" sets it to
     * `Int.MAX_VALUE`, so the dialog effectively does not come back. "Negative" leaves it at 0 and
     * opens the negative-rate screen.
     */
    fun showRateTheAppDialogIfNeeded() {
        var ridesUntilShowRateTheAppDialog = preferencesHelper.getRidesToRate(userRepository.getLastLogin())
        if (ridesUntilShowRateTheAppDialog == 0) {
            var dialog = RateTheAppDialog.newInstance()
            dialog.rateAppListeners.add(object : RateTheAppDialog.RateTheAppEventListener {
                override fun onAskMeLater() {
                    preferencesHelper.setRidesToRate(userRepository.getLastLogin(), 3)
                }

                override fun onNegative() {
                    this@MainActivity.onCloseRequested()
                    this@MainActivity.navigateToNegativeRate()
                }

                override fun onPositive() {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.seltatra.velobike")))
                    preferencesHelper.setRidesToRate(userRepository.getLastLogin(), Int.MAX_VALUE)
                }
            })
            dialog.show(supportFragmentManager, TAG_RATE_THE_APP)
        } else {
            preferencesHelper.setRidesToRate(userRepository.getLastLogin(), ridesUntilShowRateTheAppDialog - 1)
        }

    }

    /**
     * Keeps `isTabsVisible` in step with the view.
     */
    fun showTabs() {
        tab_layout.visibility = View.VISIBLE
        isTabsVisible = true
    }

    /**
     * With a configured count of 0 or less, the text is shown each time. A new count or new text
     * resets the remaining quantity to the count and shows the text. Otherwise it is shown while
     * the stored remaining quantity is not zero: with 3 remaining it shows and stores 2, then 1,
     * then 0, after which it is not shown. An empty text is never shown.
     */
    fun showTextBanner() {
        //--------------------MOBILE AD BANNER-------------------------------
        var showTextBanner = false
        var currentBannerText = configurationRepository.configuration.mobileBannerText
        var bannerShowCount: Long = configurationRepository.configuration.textBannerShowCount
        val login = userRepository.getLastLogin()
        var quantityLeft = bannerShowCount
        if (bannerShowCount > 0L) {
            val cachedText: String = preferencesHelper.getLastBannersText(login)
            val cachedBannerShowCount = preferencesHelper.getBannersShowCount(login)
            if (bannerShowCount == cachedBannerShowCount) {
                if (cachedText == currentBannerText) {
                    quantityLeft = preferencesHelper.getBannersShowQuantityLeft(login)
                    if (quantityLeft != 0L) {
                        showTextBanner = true
                        preferencesHelper.setBannersShowQuantityLeft(login, quantityLeft - 1L)
                    }
                } else {
                    showTextBanner = true
                    preferencesHelper.setLastBannersText(login, currentBannerText)
                    preferencesHelper.setBannersShowQuantityLeft(login, quantityLeft)
                }
            } else {
                showTextBanner = true
                preferencesHelper.setBannersShowCount(login, bannerShowCount)
                preferencesHelper.setBannersShowQuantityLeft(login, quantityLeft)
            }
        } else showTextBanner = true

        if (currentBannerText.isNotEmpty() && showTextBanner) {
            val ok = listOf(getString(R.string.OK))
            val title = getString(R.string.Info)
            val dialogFragment = CustomAlertDialogFragment.newInstance(title, currentBannerText, 0, ok)
            dialogFragment.show(supportFragmentManager, "ADS_TEXT")
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 seconds, but accepts them as often as every 500 ms.
     * They are delivered on the main looper to the shared callback.
     */
    fun startLocationUpdates() {
        Timber.i("Starting location updates in Activity")
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setFastestInterval(500L).setInterval(10000L)

        fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallBack, Looper.getMainLooper())
    }

    fun startTrackingService() {
        startServiceSafe(trackingServiceIntent)
    }

    /**
     * Uses the same callback instance that `startLocationUpdates` registered.
     */
    fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallBack)
    }

    /**
     * Sets the title and hides the keyboard. A fragment already attached under `tag` is reused and
     * replaces `frame`. A new one is made with `Class.newInstance`, so the class needs a
     * no-argument constructor. When a previous tab fragment exists, the new one is added and the
     * old one hidden and then removed, in separate transactions; otherwise the new one replaces
     * `frame`. No back-stack entry is created.
     */
    fun switchToFragment(title: String, tag: String, fragmentType: Class<*>) {
        setToolbarTitle(title)
        hideKeyboard()
        val previousFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = fragmentType.newInstance() as Fragment
            var bundle = bundleOf("extra_title" to title)
            if (previousFragment != null) {
                currentFragmentTag = tag
                val ft = supportFragmentManager.beginTransaction()
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                ft.add(R.id.frame, fragment, tag)
                ft.commit()
                supportFragmentManager.beginTransaction().hide(previousFragment).commitAllowingStateLoss()
                scope.launch(Dispatchers.Main) {
                    delay(500)
                }
                supportFragmentManager.beginTransaction().remove(previousFragment).commitAllowingStateLoss()
            } else {
                val ft = supportFragmentManager.beginTransaction()
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                ft.replace(R.id.frame, fragment, tag)
                ft.commit()
                currentFragmentTag = tag
            }
        } else {
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            ft.replace(R.id.frame, fragment, tag)
            ft.commit()
            currentFragmentTag = tag
        }

    }

    /**
     * The tabs are hidden, and the tariff details replace the content of `frame`.
     */
    override fun tariffSelected(tariff: Tariff) {
        hideTabs()
        val fragment = TariffDetailsFragment.getInstance(tariff)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, TAG_TARIFF_SELECTION)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The tracking service gets the avatar path as the "avatar_uri" extra of a
     * "profile_avatar_update" request.
     */
    fun uploadNewAvatar(path: String) {
        val requestServiceIntent = Intent(this@MainActivity, TrackingService::class.java)
        requestServiceIntent.action = "profile_avatar_update"
        requestServiceIntent.putExtra("avatar_uri", path)
        startServiceSafe(requestServiceIntent)
    }

    /**
     * Returns true for the `Unauthorized` type, for a null or empty message, or for the message
     * "unauthorized" in any letter case; for example, "Unauthorized" and "" both give true.
     */
    fun validateErrorForLogout(error: ClientResponse.Error): Boolean {
        if (error.errorType == ClientResponse.ErrorType.Unauthorized
                || error.message.isNullOrEmpty() || error.message.toUpperCase() == "UNAUTHORIZED")
            return true
        return false
    }

    /**
     * The link is opened only if some activity can handle it; otherwise the error shows the first
     * 40 characters of the URL followed by "...".
     */
    fun viewInBrowser(context: Context, url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            val text = getString(R.string.UnableToOpenUrl).format(url?.take(40) + "...")
            showErrorMessage(text)
        }
    }

    /**
     * The fragment in `topmost_frame` takes precedence over the one in `frame`. Tags in the list
     * get the back arrow and a horizontally centered title; any other tag removes the arrow and
     * left-aligns the title. The payment-completed screen is centered, and with no fragment at
     * all, only the layout params are written back.
     */
    fun adjustHomeButtonState(animated: Boolean = false) {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val titleTextView = toolBar.findViewById<TextView>(R.id.toolbar_title)
        val params = titleTextView.layoutParams as Toolbar.LayoutParams
        var topmostFragment = supportFragmentManager.findFragmentById(R.id.topmost_frame)
        var latestFragment = supportFragmentManager.findFragmentById(R.id.frame)
        val fragment = topmostFragment ?: latestFragment

        val fragmentsToExclude = listOf(
                TAG_RIDE_DETAILS,
                TAG_EDIT_PROFILE,
                TAG_RIDE_DETAILS,
                TAG_TARIFF_SELECTION,
                TAG_ATTACH_CARD,
                TAG_TARIFF_DETAILS,
                TAG_INSURANCE,
                TAG_PAYMENT,
                TAG_FAVOURITES_LIST,
                TAG_NEAREST_PARKINGS,
                TAG_NEAREST_BIKES,
                TAG_PROBLEM_REPORT,
                TAG_WEB,
                TAG_NEWS,
                TAG_NEWS_DETAILS,
                TAG_BROKEN_BIKE,
                TAG_FOUND_BIKE,
                TAG_SEND_QUESTION,
                TAG_FEEDBACK_TYPE_SELECTION,
                TAG_STATISTIC,
                TAG_NOTIFICATIONS,
                TAG_NEGATIVE_RATE
        )

        if (fragment != null) {
            if (fragmentsToExclude.contains(fragment.tag)) {
                isHomeVisible = true
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                toolBar.setNavigationIcon(R.drawable.ic_arr_nav_back)
                params.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                isHomeVisible = false
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                params.gravity = Gravity.LEFT
            }
        }
        if (fragment?.tag == TAG_PAYMENT_COMPLETED)
            params.gravity = Gravity.CENTER

        titleTextView.layoutParams = params
    }

    /**
     * Only the fragment in `frame` counts: a listed tag hides the tabs and any other tag shows
     * them. With no fragment, the tab bar stays as it was.
     */
    fun adjustTabsState() {
        val frameFragment = supportFragmentManager.findFragmentById(R.id.frame)

        val fragmentsToExclude = listOf(
                TAG_STATION_DETAILS,
                TAG_EDIT_PROFILE,
                TAG_RIDE_DETAILS,
                TAG_TARIFF_SELECTION,
                TAG_ATTACH_CARD,
                TAG_TARIFF_DETAILS,
                TAG_INSURANCE,
                TAG_PAYMENT,
                TAG_FAVOURITES_LIST,
                TAG_SEARCH,
                TAG_NEAREST_PARKINGS,
                TAG_NEAREST_BIKES,
                TAG_PROBLEM_REPORT,
                TAG_WEB,
                TAG_NICE_RIDING,
                TAG_NEWS,
                TAG_NEWS_DETAILS,
                TAG_BROKEN_BIKE,
                TAG_FOUND_BIKE,
                TAG_SEND_QUESTION,
                TAG_FEEDBACK_TYPE_SELECTION,
                TAG_STATISTIC,
                TAG_NOTIFICATIONS,
                TAG_NEGATIVE_RATE,
                TAG_PAYMENT_COMPLETED,
                "FeedbackBikeFragment"
        )

        if (frameFragment != null) {
            if (fragmentsToExclude.contains(frameFragment.tag)) {
                hideTabs()
            } else {
                showTabs()
            }
        }
    }

    /**
     * The toolbar is hidden for the three listed tags of the fragment in `frame`, and
     * `isToolbarVisible` mirrors the result. The statistics button is shown only when that tag is
     * the history tag; with no fragment or no tag, nothing changes.
     */
    fun adjustToolbarVisibility() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val frameFragment = supportFragmentManager.findFragmentById(R.id.frame)
        if (frameFragment != null) {
            val fragmentsToExclude = listOf(
                    TAG_STATION_DETAILS,
                    TAG_SEARCH,
                    TAG_NICE_RIDING
            )
            val tag = frameFragment.tag
            if (tag != null) {
                val shouldBeHidden = fragmentsToExclude.contains(tag)
                toolBar.visibility = if (shouldBeHidden) View.GONE else View.VISIBLE
                isToolbarVisible = toolBar.visibility == View.VISIBLE
                rlStat?.visibility = if (tag == TAG_HISTORY) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The tag constants are the fragment-manager tags used for lookups and for the tab, toolbar
     * and home-button lists above.
     */
    companion object {
        /**
         * This request code is matched in `onRequestPermissionsResult`; the Play Services dialog
         * uses `InstallGooglePlayServicesId`.
         */
        const val REQ_FINE_LOCATION = 31338
        const val InstallGooglePlayServicesId = 1000

        /**
         * These are the keys of the saved instance state, and of the launch intent extra that
         * opens history first.
         */
        const val EXTRA_ACTIVE_TAB = "active_tab"
        const val EXTRA_TABS_VISIBLE = "tabs_visible"
        const val EXTRA_TOOLBAR_VISIBLE = "toolbar_visible"
        const val EXTRA_SHOW_ADVERTISEMENT = "show_advertisement"
        const val EXTRA_CURRENT_STATION_MODE = "station_mode"
        const val EXTRA_HOME_VISIBLE = "home_visible"
        const val EXTRA_NAVIGATE_TO_HISTORY = "navigate_to_history"

        const val TAG = "MainActivity"

        const val TAG_OLD_VERSION = "old_version"
        const val TAG_PROMO = "promo_dialog"
        const val TAG_RATE_THE_APP = "rate_the_app"
        const val TAG_ENABLE_PUSH_DIALOG = "enable_push"
        const val TAG_NICE_RIDING = "nice_riding"
        const val TAG_BANNER = "banner"

        const val TAG_PROFILE = "profile"
        const val TAG_EDIT_PROFILE = "edit_profile"

        const val TAG_ATTACH_CARD = "attach_card"

        const val TAG_PAYMENT = "payment"

        const val TAG_TARIFF_SELECTION = "tarif_selection"
        const val TAG_TARIFF_DETAILS = "tariff_details"
        const val TAG_INSURANCE = "insurance"


        const val TAG_SEARCH = "search"

        const val TAG_PARKINGS = "parkings"
        const val TAG_STATION_DETAILS = "station_details"
        const val TAG_RIDE_DETAILS = "ride_details"

        const val TAG_HISTORY = "history"
        const val TAG_HELP = "help"

        const val TAG_PROBLEM_REPORT = "problem_report"
        const val TAG_WEB = "web"

        const val TAG_PAYMENT_COMPLETED = "payment_completed"

        const val TAG_NEWS = "news_master"
        const val TAG_NEWS_DETAILS = "news_details"

        const val TAG_FEEDBACK_TYPE_SELECTION = "feedback_type"
        const val TAG_BROKEN_BIKE = "broken_bike"
        const val TAG_FOUND_BIKE = "found_bike"
        const val TAG_SEND_QUESTION = "send_question"

        const val TAG_STATISTIC = "statistic"
        const val TAG_FAVOURITES_LIST = "favourites_list"
        const val TAG_NEAREST_PARKINGS = "nearest_parkings"
        const val TAG_NEAREST_BIKES = "nearest_bikes"
        const val TAG_NOTIFICATIONS = "notifications"
        const val TAG_NEGATIVE_RATE = "negative_rate"
    }
}
