/*
 * Shows bike parkings picked by one of three modes, nearest first, and opens a parking's details
 * when it is tapped. getInstance stores a title string resource and the mode's integer in the
 * arguments. onCreateView reads the mode back, filters the repository's parking map once into a
 * list sorted by distance, and gives that list to ParkingsAdapter. Broadcast callbacks for
 * favourite, spatial and location changes all go to onParkingsChanged, which asks the adapter to
 * redraw the list it already holds.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.ParkingItemClickListener
import ru.seltatra.velobike.ui.Adapters.ParkingsAdapter

class CommonParkingsFragment : BaseFragment(), VelobikeBroadcastReceiver.FavouritesChangedListener,
    VelobikeBroadcastReceiver.SpatialChangedListener, VelobikeBroadcastReceiver.LocationChangedListener {

    companion object {
        const val EXTRA_LIST_MODE = "list_mode"
        const val EXTRA_STATION_MODE = "station_mode"
        /**
         * Each mode gets its own title resource under "title_id", and the mode is stored as its
         * integer i so that onCreateView can decode it from the arguments alone.
         */
        fun getInstance(listMode: ListMode): CommonParkingsFragment {
            val fr = CommonParkingsFragment()
            fr.arguments = bundleOf("title_id" to when(listMode) {
                ListMode.Favourites -> R.string.FavoriteStations
                ListMode.NearestFreeParkings -> R.string.NearestEmptyDocksTitle
                ListMode.NearestFreeBikes -> R.string.NearestAvailableBicyclesTitle
            }, EXTRA_LIST_MODE to listMode.i)
            return fr
        }
    }

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var settingsRepository: SettingsRepository

    var itemsList: RecyclerView? = null

    /**
     * Set in onCreateView from the arguments and null before that.
     */
    var listMode: ListMode? = null

    /**
     * The i values are what the arguments carry, so they must match the cases decoded in
     * onCreateView.
     */
    enum class ListMode (val i: Int) {
        Favourites(0),
        NearestFreeParkings(1),
        NearestFreeBikes(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // receiver comes from BaseFragment. When it is null these calls do nothing, and the list
        // never gets change notifications.
        receiver?.addSpatialChangedListener(this)
        receiver?.addFavouritesChangedListener(this)
        receiver?.addLocationChangedListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fr_common_parkings, container, false)

        // Without arguments the mode falls back to 1, and any unknown integer falls back to
        // NearestFreeParkings. For a non-null bundle without the key, getInt returns 0, which
        // decodes as Favourites.
        listMode = when(arguments?.getInt(EXTRA_LIST_MODE) ?: 1) {
            0 -> ListMode.Favourites
            1 -> ListMode.NearestFreeParkings
            2 -> ListMode.NearestFreeBikes
            else -> ListMode.NearestFreeParkings
        }

        itemsList = view.findViewById(R.id.recycler_view)
        itemsList?.run {
            layoutManager = LinearLayoutManager(activity)
        }
        itemsList?.addItemDecoration(
            CommonItemsDecorator()
        )
        // A parking shows under NearestFreeParkings when its free ordinary and electric places add
        // up to more than zero, so 0 + 2 passes and 0 + 0 does not. NearestFreeBikes adds the two
        // available bike counts in the same way. The else branch matches only a null mode.
        val parkings = when(listMode) {
            ListMode.Favourites -> contentRepository.parkings.filter { it.value.isFavourite }.values.toList()
            ListMode.NearestFreeParkings -> contentRepository.parkings.filter { it.value.freeOrdinaryPlaces + it.value.freeElectricPlaces > 0 }.values.toList()
            ListMode.NearestFreeBikes -> contentRepository.parkings.filter {it.value.availableBikes + it.value.availableElectroBikes > 0 }.values.toList()
            else -> emptyList<BikeParking>()
        }.sortedBy {
            it.distance
        }
        // Taps go to the hosting activity, and the cast throws if that activity is not a
        // MainActivity.
        val adapter = ParkingsAdapter(
            parkings, object : ParkingItemClickListener {
                override fun itemClicked(item: BikeParking) {
                    (activity as MainActivity).onDetailsRequested(this@CommonParkingsFragment, item)
                }
            }, settingsRepository.appLocale
        )
        itemsList?.adapter = adapter
        return view
    }

    override fun onFavouritesChanged() {
        onParkingsChanged()
    }

    override fun onLocationChanged() {
        onParkingsChanged()
    }

    /**
     * This only redraws rows. The adapter keeps the list built in onCreateView, so nothing is
     * filtered or sorted again here.
     */
    fun onParkingsChanged() {
        itemsList?.adapter?.notifyDataSetChanged()
    }

    override fun onSpatialChanged() {
        onParkingsChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
