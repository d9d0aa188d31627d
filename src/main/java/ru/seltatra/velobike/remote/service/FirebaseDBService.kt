/*
 * Keeps Firebase Realtime Database subscriptions open while this Service lives and copies what
 * arrives into ContentRepository. onCreate builds a child reference for each data branch and wraps
 * a callback in a ValueEventListener subclass whose constructor attaches itself, so creating the
 * wrapper starts the subscription. onDestroy detaches every wrapper from its reference and takes
 * the database offline. Parking data comes from a static branch, a dynamic branch and the user's
 * favourites; each arrival replaces one field, and mergeParkingsDtoIfNeeded joins them once both
 * parking maps are non-empty, stores the result and sends local broadcasts. onStartCommand writes
 * the other way, adding or removing favourite keys.
 */
package ru.seltatra.velobike.remote.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import dagger.android.AndroidInjection

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.seltatra.velobike.data.DTOs.BikeParkingDymanic
import ru.seltatra.velobike.data.DTOs.BikeParkingStatic
import ru.seltatra.velobike.data.DTOs.Tariff
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.Position
import ru.seltatra.velobike.data.Entities.StationType
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.data.repository.UserRepository

import timber.log.Timber

class FirebaseDBService : Service() {

    //region Dependencies
    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var profileRepository: UserRepository
    //endregion

    //region Tariffs Database Fields
    lateinit var tariffReference: DatabaseReference
    /**
     * Each reference is stored next to its listener so that onDestroy can detach the exact
     * listener instance from the exact reference it was attached to.
     */
    lateinit var tariffValueEventListener: ValueEventListener
    //endregion

    //region Card Template Fields
    lateinit var parkingTemplateReference: DatabaseReference
    lateinit var parkingTemplateValueEventListener: ValueEventListener
    //endregion

    //region Icon Set Fields
    lateinit var iconSetReference: DatabaseReference
    lateinit var iconSetValueEventListener: ValueEventListener
    //endregion

    //region Parkings Database Fields
    lateinit var parkingsStaticDataReference: DatabaseReference
    lateinit var parkingsDynamicDataReference: DatabaseReference

    /**
     * Both parking wrappers are built around one shared callback object, which tells the branches
     * apart by which method the wrapper calls.
     */
    lateinit var parkingStaticValueEventListener: ValueEventListener
    lateinit var parkingDynamicValueEventListener: ValueEventListener

    /**
     * Each map is replaced whole on every snapshot and never changed in place. An empty map means
     * the branch has not delivered anything, or delivered no children, and it blocks the merge.
     */
    internal var staticParkingsDto: Map<String, BikeParkingStatic> = mapOf()
    internal var dynamicParkingsDto: Map<String, BikeParkingDymanic> = mapOf()
    /**
     * Holds the child keys of the user's favourites node. Unlike the two parking maps, an empty
     * list does not block the merge; it just marks no parking as favourite.
     */
    internal var favParkingsDto: List<String> = listOf()
    //endregion

    //region Favourities Database Fields
    lateinit var favouritesReference: DatabaseReference
    lateinit var favouritesValueEventListener: ValueEventListener
    //endregion

    //region Current Ride Database Fields
    lateinit var currentRideReference: DatabaseReference
    lateinit var currentRideValueEventListener: ValueEventListener
    //endregion

    //region Last Ride Database Fields
    lateinit var lastRideReference: DatabaseReference
    lateinit var lastRideValueEventListener: ValueEventListener
    //endregion

    //region Common Database Fields
    private val databaseReference = FirebaseDatabase.getInstance().reference
    //endregion

    //region Coroutine Injections
    var parentJob: CompletableJob = Job()
    /**
     * The getter builds a new context on each read, but scope below reads it only once, at
     * construction, so assigning a new parentJob later does not change the scope that launches
     * work.
     */
    val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    var scope: CoroutineScope = CoroutineScope(coroutineContext)
    //endregion

    //region Listeners
    interface ParkingUpdateListener {
        // The wrapper constructors call these getters, so the returned reference must already be
        // assigned when a wrapper is created.
        fun getParkingsStaticReference(): DatabaseReference
        fun getParkingsDynamicReference(): DatabaseReference

        fun onStaticDataChange(snapshot: DataSnapshot)
        fun onDynamicDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    /**
     * Creating an instance is enough to subscribe, because init attaches it to the static
     * reference. Callbacks are forwarded to onStaticDataChange and onCancelled.
     */
    class ParkingStaticValueEventListener(val updateListener: ParkingUpdateListener) : ValueEventListener {
        init {
            updateListener.getParkingsStaticReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onStaticDataChange(p0)
        }
    }

    /**
     * Same pattern as the static wrapper, but it attaches to the dynamic reference and forwards
     * data to onDynamicDataChange.
     */
    class ParkingDynamicValueEventListener(val updateListener: ParkingUpdateListener) : ValueEventListener {
        init {
            updateListener.getParkingsDynamicReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDynamicDataChange(p0)
        }
    }


    interface CurrentRideUpdateListener {
        fun getCurrentRideReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    /**
     * The reference is read from the callback object at construction time. Replacing that
     * reference afterwards would not move an already attached listener.
     */
    class CurrentRideValueEventListener(val updateListener: CurrentRideUpdateListener) : ValueEventListener {
        init {
            updateListener.getCurrentRideReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }


    interface LastRideUpdateListener {
        fun getLastRideReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    class LastRideValueEventListener(val updateListener: LastRideUpdateListener) : ValueEventListener {
        init {
            updateListener.getLastRideReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }

    interface TariffUpdateListener {
        fun getTariffReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    /**
     * Attaches to the tariff reference on construction and forwards both callbacks unchanged. Each
     * wrapper below follows the same self-registering pattern.
     */
    class TariffsValueEventListener(val updateListener: TariffUpdateListener) : ValueEventListener {
        init {
            updateListener.getTariffReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }

    interface IconSetUpdateListener {
        fun getIconSetReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    class IconSetValueEventListener(val updateListener: IconSetUpdateListener) : ValueEventListener {
        init {
            updateListener.getIconSetReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }

    interface ParkingTemplateUpdateListener {
        fun getParkingTemplateReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
        }

    class ParkingTemplatesValueEventListener(val updateListener: ParkingTemplateUpdateListener) : ValueEventListener {
        init {
            updateListener.getParkingTemplateReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }

    interface FavouritesUpdateListener {
        fun getFavouritesReference(): DatabaseReference
        fun onDataChange(snapshot: DataSnapshot)
        fun onCancelled(error: DatabaseError)
    }

    class FavouritesValueEventListener(val updateListener: FavouritesUpdateListener) : ValueEventListener {
        init {
            updateListener.getFavouritesReference().addValueEventListener(this)
        }

        override fun onCancelled(p0: DatabaseError) {
            updateListener.onCancelled(p0)
        }

        override fun onDataChange(p0: DataSnapshot) {
            updateListener.onDataChange(p0)
        }
    }

    //endregion

    //region Callbacks
    internal fun mergeParkingsDtoIfNeeded() {
        // Static and dynamic snapshots arrive independently, so whichever arrives first finds the
        // other map still empty and returns here. The later arrival then performs the merge.
        if (staticParkingsDto.isEmpty() || dynamicParkingsDto.isEmpty()) {
            Timber.w("Parkings DTOs is not ready")
            return
        }

        // The locale is read on each merge, so a locale change only shows in addresses after the
        // next snapshot or favourites change triggers a merge.
        val isRussianUser = settingsRepository.appLocale == AppLocale.Ru
        // The result is keyed by the static entries only, so a parking that exists only in the
        // dynamic data is dropped. A static entry with no dynamic match gets zero vacancies and
        // zero bikes, and isLocked becomes true.
        val mergedParkingsDto = staticParkingsDto.mapValues {
            // The id comes from the snapshot key, while name takes the id field stored inside the
            // static value, so the two can differ.
            BikeParking(
                id = it.key,
                position = Position(
                    lat = it.value.latitude,
                    lon = it.value.longitude),
                totalElectricPlaces = it.value.totalElectroSlots,
                totalOrdinaryPlaces = it.value.totalOrdinarySlots,
                freeElectricPlaces = dynamicParkingsDto[it.key]?.freeElectroSlots ?: 0,
                freeOrdinaryPlaces = dynamicParkingsDto[it.key]?.freeOrdinarySlots ?: 0,
                isLocked = dynamicParkingsDto[it.key]?.status != BikeParkingDymanic.STATION_STATUS_WORKING,
                isFavourite = favParkingsDto.contains(it.key),
                address = if (isRussianUser) it.value.addressRu else it.value.addressEn,
                name = it.value.id,
                stationTypes = when (it.value.stationType) {
                    // For example, stationType 1 gives Electro, 2 gives OrdinaryAndElectro, and
                    // any other value, including 0, gives Ordinary.
                    1 -> StationType.Electro
                    2 -> StationType.OrdinaryAndElectro
                    else -> StationType.Ordinary },
                iconsSetId = it.value.iconSetId,
                cardTemplateId = it.value.cardTemplateId,
                availableBikes = dynamicParkingsDto[it.key]?.availableOrdinaryBikes ?: 0,
                availableElectroBikes = dynamicParkingsDto[it.key]?.availableElectroBikes ?: 0,
                hasPaymentTerminal = it.value.hasPaymentTerminal)
        }

        // The distances are recomputed only after the new map is stored, and the initialized flag
        // is set before the first broadcast, so receivers see the finished data.
        contentRepository.parkings = mergedParkingsDto
        contentRepository.updateParkingsDistance()
        contentRepository.isParkingsInitialized = true
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("ru.seltatra.velobike.SPATIAL_INFO_UPDATED"))
        // The waiting flag is cleared between the two broadcasts, so receivers of the timestamp
        // broadcast find it already false.
        contentRepository.waitingParkingsUpdate = false
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("ru.seltatra.velobike.PARKINGS_TIMESTAMP_UPDATED"))
    }

    /**
     * Receives both parking branches. Each change is parsed on Dispatchers.Default inside the
     * service scope, and the matching map field is then replaced.
     */
    private val parkingsUpdateListener = object : ParkingUpdateListener {
        override fun getParkingsStaticReference() = parkingsStaticDataReference
        override fun getParkingsDynamicReference() = parkingsDynamicDataReference

        override fun onStaticDataChange(dataSnapshot: DataSnapshot) {
            scope.launch(Dispatchers.Default) {
                // A new map is built from the snapshot's children, so a parking removed from the
                // branch disappears from the map instead of lingering.
                staticParkingsDto = mutableMapOf<String, BikeParkingStatic>().apply {
                    dataSnapshot.children.forEach {
                        // The !! operators mean a child with a null key, or a value that reads as
                        // null, throws inside the coroutine and the map is not replaced.
                        put(it.key!!, it.getValue(BikeParkingStatic::class.java)!!)
                    }
                }

                mergeParkingsDtoIfNeeded()
            }
        }

        override fun onDynamicDataChange(dataSnapshot: DataSnapshot) {
            scope.launch(Dispatchers.Default) {
                dynamicParkingsDto = mutableMapOf<String, BikeParkingDymanic>().apply {
                    dataSnapshot.children.forEach {
                        put(it.key!!, it.getValue(BikeParkingDymanic::class.java)!!)
                    }
                }

                mergeParkingsDtoIfNeeded()
            }

        }

        // Cancellation is ignored, so both maps keep their last values.
        override fun onCancelled(error: DatabaseError) {
        }
    }

    fun handleParkingsTimestampSnapshot(snapshot: DataSnapshot) {
        // A missing or null value is stored as 0.
        val value = snapshot.getValue(Long::class.java) ?: 0
        contentRepository.parkingUpdateTimestamp = value
    }

    private val iconSetsListener = object : IconSetUpdateListener {
        override fun getIconSetReference() = iconSetReference

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Keys are parsed as Int: a null key counts as 0, and a non-numeric key throws
            // NumberFormatException.
            val iconSetIds = dataSnapshot.children.map { it.key?.toInt() ?: 0 }
            var endResourceId = 0
            if (iconSetIds.isNotEmpty()) {
                var isNextIdFound = false
                // Finds the smallest id from 1 up to the largest key that is absent. For example,
                // keys 1, 2, 4 give 3; keys 1, 2, 3 give 4 through the branch below; no children
                // gives 0.
                for (i in 1..iconSetIds.max()!!) {
                    if (!iconSetIds.contains(i) && !isNextIdFound) {
                        isNextIdFound = true
                        endResourceId = i
                    }
                }

                // This branch also covers keys that are all 0 or negative, because the range above
                // is then empty. For example, keys 0 alone give 1.
                if (!isNextIdFound) {
                    endResourceId = iconSetIds.max()!! + 1
                }
            }

            // A result equal to Int.MAX_VALUE becomes 0 here; smaller positive results are
            // unchanged.
            endResourceId %= Int.MAX_VALUE
            contentRepository.iconSetEnd = endResourceId
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    private val cardTemplatesListener = object : ParkingTemplateUpdateListener {
        override fun getParkingTemplateReference() = parkingTemplateReference

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Uses the same gap-finding rule as the icon sets, for example 1, 3 gives 2, but the
            // result goes to templateSetEnd.
            val iconSetIds = dataSnapshot.children.map { it.key?.toInt() ?: 0 }
            var endResourceId = 0
            if (iconSetIds.isNotEmpty()) {
                var isNextIdFound = false
                for (i in 1..iconSetIds.max()!!) {
                    if (!iconSetIds.contains(i) && !isNextIdFound) {
                        isNextIdFound = true
                        endResourceId = i
                    }
                }

                if (!isNextIdFound) {
                    endResourceId = iconSetIds.max()!! + 1
                }
            }

            endResourceId %= Int.MAX_VALUE
            contentRepository.templateSetEnd = endResourceId
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    private val favouritesListener = object : FavouritesUpdateListener {
        override fun getFavouritesReference() = favouritesReference

        override fun onDataChange(dataSnapshot: DataSnapshot)
        {
            // Only the child keys count; the stored values, which onStartCommand writes as 1, are
            // ignored.
            favParkingsDto = mutableListOf<String>().apply { dataSnapshot.children.forEach { this.add(it.key!!) } }
            contentRepository.favs = favParkingsDto

            // Unlike the parking branches, this runs directly on the listener callback and is not
            // launched in the scope.
            mergeParkingsDtoIfNeeded()
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    private val lastRideListener = object : LastRideUpdateListener {
        override fun getLastRideReference() = lastRideReference

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // The last-ride node holds the id itself as a Long, and a missing value gives 0.
            val rideId = dataSnapshot.getValue(Long::class.java) ?: 0
            contentRepository.lastRideDfId = rideId
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    private val currentRideListener = object : CurrentRideUpdateListener {
        override fun getCurrentRideReference() = currentRideReference

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // The current-ride node is an object whose id child is read; if that child is absent,
            // 0 is stored.
            val rideId = dataSnapshot.child("id").getValue(Long::class.java) ?: 0
            contentRepository.currentRideDfId = rideId
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }
    //endregion

    //region Service Methods
    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service is only started with intents.
        return null
    }

    override fun onCreate() {
        // Injection must come first, because onDestroy and the callbacks read the lateinit
        // repositories.
        AndroidInjection.inject(this)
        super.onCreate()
        Timber.i( "Firebase DB service is initializing")

        // This is matched by goOffline in onDestroy, so a recreated service reconnects.
        databaseReference.database.goOnline()
        parkingTemplateReference = databaseReference.child("card_templates")
        // Each reference is assigned before its wrapper is built, because the wrapper's init asks
        // its callback for the reference and attaches to it immediately.
        parkingTemplateValueEventListener = ParkingTemplatesValueEventListener(CardTemplatesListener(this))
        iconSetReference = databaseReference.child("icons")
        iconSetValueEventListener = IconSetValueEventListener(IconSetsListener(this))
        parkingsStaticDataReference = databaseReference.child("stat")
        parkingsDynamicDataReference = databaseReference.child("dyn")
        // One instance is passed to both parking wrappers, so static and dynamic data share the
        // same callback.
        val parkingsListener = ParkingsListener(this)
        parkingStaticValueEventListener = ParkingStaticValueEventListener(parkingsListener)
        parkingDynamicValueEventListener = ParkingDynamicValueEventListener(parkingsListener)
        tariffReference = databaseReference.child(Tariff.TARIFF_KEY)
        tariffValueEventListener = TariffsValueEventListener(TariffListener(this))
        // Without a signed-in user, the favourites path uses the literal key NA.
        favouritesReference = databaseReference.child("fav")
            .child(FirebaseAuth.getInstance().currentUser?.uid ?: "NA")
        favouritesValueEventListener = FavouritesValueEventListener(FavsListener(this))
        // Both ride references sit under rides/uid: child A is read as the current ride and child
        // L as the last ride.
        currentRideReference = databaseReference.child("rides").child(FirebaseAuth.getInstance().currentUser?.uid ?: "NA").child("A")
        currentRideValueEventListener = CurrentRideValueEventListener(CurrentRideListener(this))
        lastRideReference = databaseReference.child("rides").child(FirebaseAuth.getInstance().currentUser?.uid ?: "NA").child("L")
        lastRideValueEventListener = LastRideValueEventListener(LastRideListener(this))
    }

    override fun onDestroy() {
        // The database is taken offline before the listeners are removed. Each removal reads a
        // lateinit field that onCreate must have assigned.
        databaseReference.database.goOffline()

        // Only staticParkingsInitialized is reset here; isParkingsInitialized, which the merge
        // sets, is left as it is.
        contentRepository.staticParkingsInitialized = false
        parkingsStaticDataReference.removeEventListener(parkingStaticValueEventListener)
        parkingsDynamicDataReference.removeEventListener(parkingDynamicValueEventListener)
        favouritesReference.removeEventListener(favouritesValueEventListener)
        currentRideReference.removeEventListener(currentRideValueEventListener)
        lastRideReference.removeEventListener(lastRideValueEventListener)
        iconSetReference.removeEventListener(iconSetValueEventListener)
        parkingTemplateReference.removeEventListener(parkingTemplateValueEventListener)
        tariffReference.removeEventListener(tariffValueEventListener)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as the platform may pass on restart, does nothing here and goes straight
        // to the super call.
        intent?.let {
            when (it.action) {
                ACTION_ADD_FAV -> {
                    val bikeParkingDfId = it.getStringExtra(EXTRA_FAV_ID)
                    if (!bikeParkingDfId.isNullOrEmpty()) {
                        // The write changes the favourites branch, so the favourites listener
                        // fires and the parkings are merged again with the new flag.
                        favouritesReference.child(bikeParkingDfId).setValue(1)
                    }
                }
                ACTION_REMOVE_FAV -> {
                    val bikeParkingDfId = it.getStringExtra(EXTRA_FAV_ID)
                    if (!bikeParkingDfId.isNullOrEmpty()) {
                        favouritesReference.child(bikeParkingDfId).removeValue()
                    }
                }
                else -> Timber.tag(TAG).w("Unknown action received: ${it.action}")
            }
        }
        // The restart behaviour is whatever the base Service returns; both favourite actions share
        // the EXTRA_FAV_ID extra.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        // Intent Actions
        const val TAG = "FirebaseDBService"
        /**
         * These action strings must match the intents sent to this service; any other action is
         * only logged.
         */
        const val ACTION_ADD_FAV = "add_fav"
        const val ACTION_REMOVE_FAV = "remove_fav"
        const val EXTRA_FAV_ID = "id_fav"
    }
    //endregion
}
