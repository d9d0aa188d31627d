/*
 * Shows a search screen for bike parkings. Typing into the query field reruns a case-insensitive
 * filter over the repository's parkings and shows the matches in a list, while an empty field
 * swaps the list for a panel of shortcuts: favourites, nearest bikes and nearest empty docks. The
 * topItemsVisible flag tracks which of the two is shown, and showTopItems and hideTopItems change
 * it together with both views' visibility. Item clicks and every shortcut cast the activity to
 * MainActivity, so the fragment must be hosted by it.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.ParkingItemClickListener
import ru.seltatra.velobike.ui.Adapters.ParkingsAdapter

class SearchFragment : BaseFragment() {
    companion object {
        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreateView.
         */
        const val EXTRA_HEADER_VISIBLE = "header_visible"
        const val EXTRA_QUERY = "query"
        fun getInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    @Inject lateinit var settingsRepository: SettingsRepository

    @Inject lateinit var contentRepository: ContentRepository

    private var searchField: EditText? = null
    private var parkingsList: RecyclerView? = null
    private var topItemsLayout: View? = null
    /**
     * True while the shortcut panel is showing. It is saved so that a recreated view knows whether
     * it must rerun the search.
     */
    private var topItemsVisible = false

    // Filters parkings by number or address; an empty query shows the shortcut items instead
    fun searchResult() {
        val text: CharSequence = searchField?.text ?: ""
        if (text.isNotEmpty()) {
            // Matching ignores case on both sides. A query of only spaces trims to an empty
            // string, which every id and address contains, so "  " lists all parkings.
            val query = text.trim().toString().toLowerCase()
            val searchResults = contentRepository.parkings.values.filter { item ->
                item.id.contains(query, true) || item.address.contains(query, true)
            }
            // A new adapter is built on every call, so the list shows exactly the latest filter
            // result. A click opens that parking's details through MainActivity.
            parkingsList?.adapter = ParkingsAdapter(searchResults, object : ParkingItemClickListener{
                override fun itemClicked(item: BikeParking) {
                    (activity as MainActivity).onDetailsRequested(this@SearchFragment, item)
                }
            }, settingsRepository.appLocale)
            hideTopItems()
        } else {
            showTopItems()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fr_search, container, false)

        searchField = rootView.findViewById(R.id.query)
        searchField?.hint = getString(R.string.StationNumberOrStreet)
        // afterTextChanged also fires for setText calls made in code, so clearing the field or
        // restoring a query reruns the search too.
        searchField?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                searchResult()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        savedInstanceState?.let {
            topItemsVisible = it.getBoolean(EXTRA_HEADER_VISIBLE)
            // This setText triggers the watcher before topItemsLayout and parkingsList are
            // assigned below, so that search run finds null views and changes nothing on screen.
            searchField?.setText(it.getString(EXTRA_QUERY, ""))
        }

        topItemsLayout = rootView.findViewById(R.id.top_items_layout)

        parkingsList = rootView.findViewById(R.id.recycler_view)
        parkingsList?.layoutManager = LinearLayoutManager(activity)
        parkingsList?.addItemDecoration(CommonItemsDecorator())

        rootView.findViewById<ImageView>(R.id.clear_search)?.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                searchField?.setText("")
            }
        })

        rootView.findViewById<View?>(R.id.show_fav_parkings_layout)?.let {
            val parkings = contentRepository.parkings
            // The favourites shortcut is kept only if at least one parking is marked favourite
            // when the view is created. It is not rechecked later.
            val favouritesFound = if (parkings.isNotEmpty())
                parkings.entries.any { entry -> entry.value.isFavourite }
                else
                false

            if (favouritesFound){
                it.findViewById<TextView>(R.id.show_fav_parkings)?.setText(R.string.FavoriteStations)
                it.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        (activity as MainActivity).navigateToFavourites()
                    }
                })
            } else {
                it.visibility = View.GONE
            }
        }

        rootView.findViewById<View?>(R.id.show_nearest_bikes_layout)?.let {
            it.findViewById<TextView>(R.id.show_nearest_bikes)?.setText(R.string.NearestAvailableBicycles)
            it.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    (activity as MainActivity).navigateToNearestFreeBikes()
                }
            })
        }

        rootView.findViewById<View?>(R.id.show_nearest_parkings_layout)?.let {
            it.findViewById<TextView>(R.id.show_nearest_parkings)?.setText(R.string.NearestEmptyDocks)
            it.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    (activity as MainActivity).navigateToNearestFreeParkings()
                }
            })
        }

        rootView.findViewById<View?>(R.id.back)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                (activity as MainActivity).onBackPressed()
            }
        })

        // Reapplies the restored query now that the list and panel exist. When the panel was
        // showing, nothing is called and both views keep their layout visibility.
        if (savedInstanceState != null && !topItemsVisible) {
            searchResult()
        }

        return rootView
    }

    /**
     * Shows the shortcut panel and hides the result list, keeping topItemsVisible in step with the
     * screen.
     */
    fun showTopItems(){
        topItemsLayout?.visibility = View.VISIBLE
        topItemsVisible = true

        parkingsList?.visibility = View.GONE
    }

    /**
     * Reverse of showTopItems: the result list is shown and the panel hidden.
     */
    fun hideTopItems(){
        topItemsLayout?.visibility = View.GONE
        topItemsVisible = false

        parkingsList?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // When a query is present, the results are rebuilt from the repository's current parkings
        // on return. An empty field leaves the panel as it is.
        if (searchField?.text?.isNotEmpty() == true)
            searchResult()
    }

    override fun onPause() {
        (activity as MainActivity).hideKeyboard()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag and the raw query text are restored in onCreateView. The query is stored only
        // while the field exists.
        outState.putBoolean(EXTRA_HEADER_VISIBLE, topItemsVisible)
        searchField?.let {
            outState.putString(EXTRA_QUERY, it.text.toString())
        }
        super.onSaveInstanceState(outState)
    }
}
