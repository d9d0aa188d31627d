/*
 * Runs a background service that queues each start command onto a single handler thread, where it
 * records ride locations, sends stored tracks, refreshes profile, tariff, weather and avatar data,
 * and clears old records. onStartCommand turns an intent action into a ServiceActions code in
 * Message.arg1, and ServiceHandler.handleMessage either does the work inline or launches it in the
 * service's coroutine scope. Each message adds one to a task counter, and each finished branch or
 * coroutine takes one away. The service stops itself when the counter is zero, no messages are
 * queued, and there is no active ride with tracking enabled. A repeating Timer re-checks that
 * condition every 30 seconds.
 */
package ru.seltatra.velobike

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Base64

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth

import dagger.android.AndroidInjection

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.LocationRepository
import ru.seltatra.velobike.data.repository.RidingsRepository
import ru.seltatra.velobike.data.repository.TrackingRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.integration.DevinoManager

import timber.log.Timber

import unnamed.LastRideSender

class TrackingService : Service() {

    /**
     * Built on first use. Both the normal and the fastest interval are 5000 ms, so the fused
     * provider is asked for a fix about every five seconds at balanced power.
     */
    private val locationRequest: LocationRequest by lazy{
        val request = LocationRequest.create()
        request.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        request.fastestInterval = 5000
        request.interval = 5000
        request

    }

    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this@TrackingService )
    }

    /**
     * Set in onCreate from the HandlerThread, and quit in onDestroy, which ends the thread that
     * handleMessage runs on.
     */
    var mServiceLooper: Looper? = null
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var trackingRepository: TrackingRepository

    @Inject
    lateinit var locationRepository: LocationRepository

    @Inject
    lateinit var ridingsRepository: RidingsRepository

    @Inject
    lateinit var contentRepository: ContentRepository
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var devinoManager: DevinoManager


    /**
     * Each result is ignored while the tracking preference is off or no Firebase user is signed
     * in. Otherwise only the batch's lastLocation is stored under the user's uid, in a new IO
     * scope that is not tied to parentJob.
     */
    private val locationCallback: LocationCallback by lazy {
        object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult?) {
                if (!preferencesHelper.isTrackingEnabled) return
                if(locationResult != null) {
                    FirebaseAuth.getInstance().currentUser?.let {
                        val userId = it.uid
                        userId?.let {
                            CoroutineScope(Dispatchers.IO).launch {
                                val location: Location = locationResult.lastLocation
                                locationRepository.addLocation(userId, location)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Null until onCreate has run; onStartCommand reaches it through safe calls.
     */
    var mServiceHandler: ServiceHandler? = null

    /**
     * Cancelling this job in onDestroy cancels every coroutine launched through scope.
     */
    protected var parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    /**
     * Captured once when the service is constructed, so it keeps the same parentJob and runs
     * launched work on Dispatchers.Default.
     */
    var scope = CoroutineScope(coroutineContext)

    /**
     * Processes queued start commands one at a time on the service's background looper. taskCount
     * tracks work that has not finished yet, and the stop checks read it to decide whether the
     * service may end.
     */
    class ServiceHandler(looper: Looper, val service: TrackingService) : Handler(looper) {

        companion object {
            /**
             * Passed as both the request code and the flags of the clear-tracks PendingIntent.
             */
            const val DEFAULT_FLAG= 0
        }

        // Created on the first message and reused afterwards. Every message schedules one more
        // periodic stop-check task on it.
        private var timer: Timer? = null

        // Changed only through the synchronized increment and decrement methods below.
        private var taskCount = 0

        @Synchronized
        fun decrementCounter(){
            taskCount--
        }
        @Synchronized
        fun incrementCounter(){
            taskCount++
        }

        // Deletes tracks and locations older than 2 * 86400 seconds, that is two days before now.
        // It schedules the daily ACTION_CLEAR_TRACKS alarm only when initial is true; the
        // ClearTracks message passes false, so that path only deletes.
        suspend fun clearOldDataAndScheduleAlarm(initial: Boolean) {
            val oldestTime = Instant.now().minusSeconds(2 * 86400L)
            service.trackingRepository.clearOldTracks(oldestTime)
            service.locationRepository.clearLocation(oldestTime)

            // The alarm restarts this service with ACTION_CLEAR_TRACKS, which onStartCommand maps
            // to ServiceActions.ClearTracks.
            val alarmManager = service.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(service, TrackingService::class.java)
            intent.action = ACTION_CLEAR_TRACKS
            val pendingIntent = PendingIntent.getService(service, DEFAULT_FLAG, intent, DEFAULT_FLAG)

            val now = Instant.now()
            val zdt = now.atZone(ZoneId.systemDefault())
            val currentMinute = zdt.minute
            // hours left until the next noon
            val hours = when(val hours = now.atZone(ZoneId.systemDefault()).hour) {
                12 -> 0
                in 0..11 -> -1 * (hours - 12)
                in 13..23 -> -1 * (hours - 24 - 12)
                else -> 0
            }
            // Subtracting the elapsed minutes moves the target onto noon. At 09:40 the result is 3
            // * 3600 - 40 * 60 = 8400 s, which lands on 12:00.
            val secondsTo  = (hours * 60 * 60) - currentMinute * 60

            if (initial)
                // Repeats every AlarmManager.INTERVAL_DAY, and RTC_WAKEUP wakes the device to fire
                // it.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (secondsTo)*1000L
                , AlarmManager.INTERVAL_DAY, pendingIntent)
        }

        fun autoStopServiceIfNeeded() {
            // The service stops if there is no active ride or tracking is disabled in preferences.
            // The check is posted from the Timer thread and runs on the handler thread. It waits
            // until no launched task is still pending.
            if ((service.userRepository.activeRide == null || !service.shouldTrack()) && taskCount == 0)
                service.stopSelf()
        }

        // Requests updates only while userRepository reports an active ride. A null looper
        // argument makes the fused client deliver callbacks on its own default looper.
        fun startLocationUpdates() {
            if (service.userRepository.activeRide != null)
                service.locationClient.requestLocationUpdates(service.locationRequest, service.locationCallback, null)
        }
        // Removes the callback only once the active ride is gone. onDestroy removes it anyway.
        fun stopLocationUpdates() {
            if (service.userRepository.activeRide == null)
                service.locationClient.removeLocationUpdates(service.locationCallback)
        }


        // Counts the message as a pending task first, so the stop checks cannot fire while its
        // work is still outstanding.
        override fun handleMessage(msg: Message) {
            incrementCounter()

            if (timer == null)
                timer = Timer()
            // The first check runs 30 s after this message and then every 30 s. post returns false
            // once the looper is quitting, and the timer is then cancelled.
            timer?.schedule(object: TimerTask(){

                override fun run() {
                    if (!post { autoStopServiceIfNeeded() })
                        timer?.cancel()
                }

            }, 30000L, 30000L)

            Timber.i( "Start HandleMessage() %s", msg.arg1.toString() )

            when (msg.arg1) {
                // Latitude and longitude come from the message Bundle, which onStartCommand filled
                // from the intent or from DEFAULT_LAT/DEFAULT_LON.
                ServiceActions.WeatherUpdate.i -> {
                    val lat = msg.data.getDouble(EXTRA_LATITUDE)
                    val lon = msg.data.getDouble(EXTRA_LONGITUDE)
                    service.scope.launch {
                        getWeatherUpdate(lat, lon)
                        decrementCounter()
                    }
                }
                ServiceActions.ClearTracks.i -> {
                    service.scope.launch {
                        clearOldDataAndScheduleAlarm(false)
                        decrementCounter()
                    }
                }
                ServiceActions.ProfileUpdate.i -> {
                    service.scope.launch {
                        getProfileDataFromPackage()
                        decrementCounter()
                    }
                }
                ServiceActions.ProfileUpdateFromApi.i -> {
                    service.scope.launch {
                        getProfileDataFromPackage(fromCache = false)
                        decrementCounter()
                    }
                }

                ServiceActions.ProfileAvatarUpdate.i -> {
                    val  avatarUri = msg.data.getString(EXTRA_AVATAR_URI)
                    service.scope.launch {
                        // A missing URI becomes an empty string, which uploadAvatar treats as
                        // nothing to do.
                        uploadAvatar(avatarUri ?: "")
                        decrementCounter()
                    }
                }

                // Runs inline on the handler thread and counts as finished as soon as Glide has
                // been given the preload request.
                ServiceActions.ProfileAvatarDownload.i -> {
                    val  avatarUri = msg.data.getString(EXTRA_AVATAR_URI) ?: ""
                    getAvatar(avatarUri)
                    decrementCounter()

                }

                ServiceActions.StartRideFromPush.i -> {
                    startLocationUpdates()
                    decrementCounter()
                }

                ServiceActions.EndRideFromPush.i -> {
                    stopLocationUpdates()
                    decrementCounter()
                }

                // Tracks are sent one by one. A track is marked submitted when the server returns
                // content or answers with code 400, so only other failures leave it to be sent
                // again later.
                ServiceActions.SendUnsentTracks.i -> {
                    service.scope.launch {
                        FirebaseAuth.getInstance().currentUser?.let {
                            it.uid?.let { userId ->
                                service.scope.launch {
                                    val tracks = service.trackingRepository.getTracks(userId)
                                    tracks.forEach {
                                        val result = service.ridingsRepository.sendTrack(it)
                                        if (result is ClientResponse.Content)
                                            service.trackingRepository.markAsSubmitted(userId, it.rideId)
                                        else if (result is ClientResponse.Error && result.code == 400) {
                                            service.trackingRepository.markAsSubmitted(userId, it.rideId)
                                        }
                                    }
                                }
                            }
                        }
                        decrementCounter()
                    }
                }

                // The profile is refetched from the API in the scope. Location updates are
                // requested at once on the handler thread, and only if the repository already
                // reports an active ride.
                ServiceActions.ActiveRideChanged.i -> {
                    service.scope.launch {
                        getProfileDataFromPackage(fromCache = false)
                        decrementCounter()
                    }
                    startLocationUpdates()
                }

                // Stops location updates once no ride is active. It then hands the user's uid, the
                // last ride and this handler to LastRideSender on an IO scope. Nothing is launched
                // when there is no last ride or no signed-in user.
                ServiceActions.LastRideChanged.i -> {
                    stopLocationUpdates()
                    service.userRepository.lastRide?.let { lastRide ->
                        FirebaseAuth.getInstance().currentUser?.let {
                            it.uid?.let {
                                CoroutineScope(Dispatchers.IO).launch(block = LastRideSender(it, null, lastRide, this@ServiceHandler))
                            }
                        }
                    }
                    decrementCounter()
                }

                else -> {
                    decrementCounter()
                }
            }



            // A ride keeps the service alive only while the tracking preference is on, which is
            // the same condition autoStopServiceIfNeeded uses.
            val hasActiveRide = service.userRepository.activeRide != null && service.shouldTrack()
            // obtainMessage leaves what at 0, so hasMessages(0) is true while any start command is
            // still queued behind this one.
            if (taskCount == 0 && !this.hasMessages(0) && !hasActiveRide)
            {
                Timber.i("Stopping service. Tasks count %s, hasActiveRide = %s", taskCount, hasActiveRide)
                service.stopSelf()
            }
        }

        // Always uses a dot as the decimal separator, for example 55.75222.format(2) gives
        // "55.75".
        fun Double.format(digits: Int) = "%.${digits}f".format(Locale.US, this)

        // Only a successful fetch sends WEATHER_DATA_UPDATED. Failures end silently.
        suspend fun getWeatherUpdate(lat: Double, lon: Double) {
            val result = service.contentRepository.getWeatherData(lat, lon)
            if (result is ClientResponse.Content) {
                val intent = Intent("ru.seltatra.velobike.WEATHER_DATA_UPDATED")
                LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
            }
        }

        // fromCache = true lets the repository answer from its cache, and the ProfileUpdateFromApi
        // and ActiveRideChanged paths pass false. On success it broadcasts PROFILE_CHANGED,
        // registers the profile's phone number with devinoManager, and then checks the tariff.
        suspend fun getProfileDataFromPackage(fromCache: Boolean = true){
                val result = service.userRepository.getProfileAndRidesPackage(fromCache)
                when (result){
                    is ClientResponse.Content -> run {
                        val broadcast = Intent("ru.seltatra.velobike.PROFILE_CHANGED")
                        LocalBroadcastManager.getInstance(service.applicationContext)
                                .sendBroadcast(broadcast)
                        val profile = result.data.profile
                        Timber.d("Personalize as ${profile.userId} ${profile.phoneNumber}")
                        service.devinoManager.register(profile.phoneNumber, "example@email.com")
                        // let is inline, so the return below leaves the whole function when the
                        // tariff id is an empty string. A null id skips the tariff step.
                        profile.tariffId?.let {
                            if (profile.tariffId.isNullOrEmpty()) return
                            val tariffResult = service.userRepository.getCurrentTariff(byId = false)
                            // TARIFF_CHANGED is sent only for a fetched tariff that is not
                            // Tariff.empty.
                            if (tariffResult is ClientResponse.Content && tariffResult.data != Tariff.empty ){
                                val intent = Intent("ru.seltatra.velobike.TARIFF_CHANGED")
                                LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
                            }
                        }
                    }
                    is ClientResponse.Error -> {
                        // Technical errors are only logged, while all other error types are also
                        // passed to the UI through sendShowError.
                        if (result.errorType != ClientResponse.ErrorType.Technical)
                            sendShowError(result)
                        Timber.e("Error when getting profile: ${result.message}")
                    }
                    else -> {}
                }
        }

        // Reads the whole file at path and sends it as Base64 without line breaks. Any result
        // other than ClientResponse.Error counts as success: the path is saved as the changed
        // avatar URI and PROFILE_AVATAR_CHANGED is broadcast.
        suspend fun uploadAvatar(path: String){
            if (path.isEmpty()) return
            try{
                val file = File(path)
                val bytes = file.readBytes()
                val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                when (val result = service.userRepository.uploadAvatar(base64)){
                    is ClientResponse.Error -> {
                        if (result.errorType != ClientResponse.ErrorType.Technical)
                            sendShowError(result)
                        Timber.e("Error when uploading avatar: ${result.message}")
                    }
                    else -> {
                        service.userRepository.setChangedAvatarUri(path)
                        val broadcast = Intent("ru.seltatra.velobike.PROFILE_AVATAR_CHANGED")
                        LocalBroadcastManager.getInstance(service.applicationContext)
                                .sendBroadcast(broadcast)

                    }
                }
            }
            catch (exc: Exception){
                Timber.e(exc, "Exception when uploading avatar")
            }
        }

        // Warms Glide's cache with a 256x256 copy. Keying the signature on lastAvatarUpdate makes
        // a new update value miss the old cache entry.
        fun getAvatar(uri: String){
            if (uri.isNotEmpty()) {

                Glide.with(service.applicationContext).load(uri).signature(ObjectKey(service.userRepository.lastAvatarUpdate))
                        .preload(256, 256)
            }
        }

        // The intent carries no extras. The error is available only through
        // contentRepository.unhandledBackgroundError, and a later error replaces an earlier one.
        fun sendShowError(error: ClientResponse.Error){
            service.contentRepository.unhandledBackgroundError = error
            val backgroundErrorIntent = Intent("ru.seltatra.velobike.HAS_ERROR")
            LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(backgroundErrorIntent)
        }
    }

    /**
     * Reads the preference each time, so turning tracking off takes effect at the next location
     * result or stop check.
     */
    fun shouldTrack() : Boolean{
        return preferencesHelper.isTrackingEnabled
    }

    override fun onCreate() {
        // Injection runs before super.onCreate so that the @Inject fields are set before anything
        // in the service uses them.
        AndroidInjection.inject(this)
        super.onCreate()
        Timber.i("Background service is initializing")

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the service is moved into the foreground with the channel
            // notification built by getNotification.
            startForeground(12345678, getNotification())
        }

        // Commands are handled on this background-priority thread rather than the main thread, so
        // inline handleMessage work stays off the UI.
        HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND).apply {
            start()

            // Get the HandlerThread's Looper and use it for our Handler
            mServiceLooper = looper
            mServiceHandler = mServiceLooper?.let { ServiceHandler(it, this@TrackingService) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotification(): Notification {
        // Create the NotificationChannel
        val name = resources.getString(R.string.app_name)
        // IMPORTANCE_DEFAULT is a non-null constant, so the !! below cannot throw.
        val importance: Int? = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel("velobike_notification_channel_1", name, importance!!)
        mChannel.setSound(null, null)
        val longArray = LongArray(1)
        for (i in 0..0) {
            longArray[i] = -1L
        }
        mChannel.vibrationPattern = longArray
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        notificationManager.createNotificationChannel(mChannel)


        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this.applicationContext, "velobike_notification_channel_1")

        val longArray2 = LongArray(1)
        for (i in 0..0) {
            longArray2[i] = -1L
        }
        return builder.setVibrate(longArray2).build()
    }

    /**
     * Repeats the foreground call on every start. Every path that queues a message copies startId
     * into arg2.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i(TAG + " called OnStartCommand at " + SimpleDateFormat("HH mm ss").format(Date()))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(12345678, getNotification())
        }
        // A null intent arrives when the system restarts a START_STICKY service; only a Tracking
        // message is queued in that case, so the stop check still runs.
        if(intent == null) {
            Timber.tag(TAG).w("NULL INTENT RECEIVED}")
            mServiceHandler?.obtainMessage()?.also { msg ->
                msg.arg1 = ServiceActions.Tracking.i
                msg.arg2 = startId
                mServiceHandler?.sendMessage(msg)
            }
        } else {
            // The Message comes from the handler's pool. Its Bundle carries any extras the chosen
            // action needs.
            mServiceHandler?.obtainMessage()?.also { msg ->
                when(intent.action){
                    ACTION_TRACKING -> {msg.arg1 = ServiceActions.Tracking.i}
                    ACTION_TRACKING_CHANGED -> {msg.arg1 = ServiceActions.Tracking.i}
                    ACTION_PROFILE_UPDATE -> {msg.arg1 = ServiceActions.ProfileUpdate.i}
                    ACTION_PROFILE_UPDATE_FROM_API -> {msg.arg1 = ServiceActions.ProfileUpdateFromApi.i}
                    // TariffUpdate is queued, but handleMessage has no branch for it beyond the
                    // stop check.
                    ACTION_TARIFF_UPDATE -> {msg.arg1 = ServiceActions.TariffUpdate.i}
                    ACTION_WEATHER_UPDATE -> {
                        msg.arg1 = ServiceActions.WeatherUpdate.i
                        // When the intent has no coordinates, the DEFAULT_LAT and DEFAULT_LON
                        // values are used instead.
                        val lat = intent.getDoubleExtra(EXTRA_LATITUDE, DEFAULT_LAT)
                        val lon = intent.getDoubleExtra(EXTRA_LONGITUDE, DEFAULT_LON)
                        msg.data.putDouble(EXTRA_LATITUDE, lat)
                        msg.data.putDouble(EXTRA_LONGITUDE, lon)
                    }
                    ACTION_PROFILE_AVATAR_UPDATE -> {
                        msg.arg1 = ServiceActions.ProfileAvatarUpdate.i
                        val avatarUri = intent.getStringExtra(EXTRA_AVATAR_URI)
                        msg.data.putString(EXTRA_AVATAR_URI, avatarUri)
                    }
                    ACTION_PROFILE_AVATAR_DOWNLOAD -> {
                        msg.arg1 = ServiceActions.ProfileAvatarDownload.i
                        val avatarUri = intent.getStringExtra(EXTRA_AVATAR_URI)
                        msg.data.putString(EXTRA_AVATAR_URI, avatarUri)
                    }
                    ACTION_RIDE_START_PUSH -> {
                        msg.arg1 = ServiceActions.StartRideFromPush.i
                        msg.data.putParcelable(EXTRA_RIDE_STATE, intent.getParcelableExtra(EXTRA_RIDE_STATE))
                    }
                    ACTION_RIDE_END_PUSH -> {
                        msg.arg1 = ServiceActions.EndRideFromPush.i
                        msg.data.putParcelable(EXTRA_RIDE_STATE, intent.getParcelableExtra(EXTRA_RIDE_STATE))
                    }
                    ACTION_SEND_UNSENT_TRACKS -> {msg.arg1 = ServiceActions.SendUnsentTracks.i}

                    ACTION_ACTIVE_RIDE_CHANGED_FIREBASE -> {msg.arg1 = ServiceActions.ActiveRideChanged.i}
                    ACTION_LAST_RIDE_CHANGED_FIREBASE -> {msg.arg1 = ServiceActions.LastRideChanged.i}

                    ACTION_CLEAR_TRACKS -> {msg.arg1 = ServiceActions.ClearTracks.i}

                    else -> {
                        Timber.i("$TAG Unknown command received}")
                        // also is inline, so this return leaves onStartCommand without sending the
                        // message. An unknown action never reaches the handler or its stop check.
                        return Service.START_STICKY
                    }
                }

                msg.arg2 = startId
                mServiceHandler?.sendMessage(msg)
            }
        }
        // If we get killed, after returning from here, restart
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // We don't provide binding, so return null
        return null
    }

    /**
     * Shutdown order: drop the foreground notification, cancel the scope's job, remove location
     * updates, then quit the looper so the handler thread ends.
     */
    override fun onDestroy() {
        Timber.i(TAG + " destroyed at " + SimpleDateFormat("HH mm ss").format(Date()))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        // Cancelling this context cancels parentJob, which the scope shares. Coroutines launched
        // in separate IO scopes are not affected.
        coroutineContext.cancel()
        // A ride may still be active when tracking was turned off, so the updates are removed here.
        locationClient.removeLocationUpdates(locationCallback)
        mServiceLooper?.quit()
        super.onDestroy()
    }

    /**
     * The i value is what travels in Message.arg1, and handleMessage switches on it. The codes
     * must stay distinct for that dispatch to work.
     */
    enum class ServiceActions(val i: Int){
        Tracking(0),ProfileUpdate(1), ProfileAvatarUpdate(2), ProfileAvatarDownload(3), TariffUpdate(4),
        WeatherUpdate(5), StartRideFromPush(6), SendUnsentTracks(7), ProfileUpdateFromApi(8),
        LastRideChanged(9), ActiveRideChanged(10), ClearTracks(11), EndRideFromPush(12)
    }

    /**
     * The ACTION_ strings are the intent actions onStartCommand recognises. ACTION_TRACKING and
     * ACTION_TRACKING_CHANGED both map to Tracking. The EXTRA_ keys name values copied from
     * intents into message Bundles.
     */
    companion object {
        val TAG = TrackingService::class.java.simpleName
        const val PREF_ALLOW_TRACK = "allowTrack"
        const val PREF_LAST_RIDE_TIMESTAMP = "lastRideTimestamp"
        const val EXTRA_PARKING_ID = "parking"
        const val EXTRA_STATION_ID = "station_id"
        const val EXTRA_REFRESH = "refresh"
        const val PREF_TRACKING = "tracking"
        const val PREF_CURRENT_USER = "current_user"
        const val PREF_CURRENT_TARIFF = "current_tariff"
        const val PREF_CURRENT_RIDE = "current_ride"
        const val PREF_CURRENT_TRACK = "current_track"
        private const val RIDE_STATE_NOTIFICATION_ID = 0
        private const val FREE_TIME_NOTIFICATION_ID = 1
        private const val MAX_TRACKING_LIFETIME = -1
        private const val FREE_TIME_EXPIRATION_WARNING_MINUTES = 5
        const val EXTRA_ACTIVE_RIDE_FROM_FB = "active_ride_fb"
        const val EXTRA_LAST_RIDE_FROM_FB = "last_ride_fb"
        const val ACTION_RIDE_END_PUSH = "ride_end_push"
        const val ACTION_RIDE_START_PUSH = "ride_start_push"
        const val ACTION_TARIFF_UPDATE = "tariff_update"
        const val ACTION_TRACKING = "tracking"
        const val ACTION_TRACKING_CHANGED = "tracking_changed"
        const val ACTION_WEATHER_UPDATE = "weather_update"
        const val ACTION_PROFILE_UPDATE = "profile_update"
        const val ACTION_PROFILE_UPDATE_FROM_API = "profile_update_api"
        const val ACTION_PROFILE_AVATAR_UPDATE= "profile_avatar_update"
        const val ACTION_PROFILE_AVATAR_DOWNLOAD = "profile_avatar_download"
        const val ACTION_SEND_UNSENT_TRACKS = "send_unsent_tracks"
        const val EXTRA_ERROR = "error"
        const val EXTRA_LATITUDE ="latitude"
        const val EXTRA_LONGITUDE = "longitude"
        const val EXTRA_AVATAR_URI = "avatar_uri"
        const val EXTRA_RIDE_STATE = "ride_state"
        /**
         * These are the fallback coordinates for a weather request whose intent lacks latitude or
         * longitude extras.
         */
        const val DEFAULT_LAT = 55.75222
        const val DEFAULT_LON = 37.61556
        const val REQUESTS_DELAY = 60*1000
        const val ACTION_ACTIVE_RIDE_CHANGED_FIREBASE = "active_ride_changed_fb"
        const val ACTION_LAST_RIDE_CHANGED_FIREBASE = "last_ride_changed_fb"
        const val ACTION_CLEAR_TRACKS = "clear_tracks"
    }

}
