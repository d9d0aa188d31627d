/*
 * Shows the rider's trip history as an endlessly scrolling list, fetched in pages of
 * PAGINATION_SIZE from RidingsRepository. getItemsCoroutine requests a page at offset skip, and
 * fillItems appends it to the adapter, moves skip forward, manages the loading footer and reports
 * back to the scroll listener. The scroll listener calls loadNextPage when more rows are wanted,
 * and swipe-to-refresh resets skip, clears the adapter and fetches again. skip, hasMore, adapter
 * and paginationScrollListener are shared state kept consistent across these paths.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.data.Entities.HistoryItemType
import ru.seltatra.velobike.data.repository.RidingsRepository
import ru.seltatra.velobike.remote.request.HistoryRequestData
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.HistoryItemClickListener
import ru.seltatra.velobike.ui.Adapters.PaginatedRidesListAdapter
import ru.seltatra.velobike.ui.Fragments.ListFragment

class HistoryFragment : ListFragment<HistoryItemPackage>(), NextPageLoader, HistoryItemClickListener {

    @Inject
    lateinit var ridingsRepository: RidingsRepository

    var rlStat: RelativeLayout? = null

    var hint: View? = null

    /**
     * Offset of the next page request; fillItems raises it by PAGINATION_SIZE only when more pages
     * exist, and onRefreshRequested resets it to 0. After a first page with more to come, the next
     * request is HistoryRequestData(15, 15).
     */
    var skip = 0
    var adapter: PaginatedRidesListAdapter? = null
    var paginationScrollListener: HistoryPaginationScrollListener? = null
    var hasMore = false

    companion object {
        const val PAGINATION_SIZE = 15
    }

    /**
     * Asks for a load only when the adapter exists and is empty; before the adapter is created
     * this returns false.
     */
    override fun isGetItemsNeeded(): Boolean = adapter?.let { it.itemCount < 1 } ?: false

    override suspend fun getItemsCoroutine(): ClientResponse<HistoryItemPackage> = ridingsRepository.getHistory(HistoryRequestData(PAGINATION_SIZE, skip))

    /**
     * Only Ride entries open the details screen; taps on other item types are ignored.
     */
    override fun itemClicked(item: HistoryItem) {
        if (item.type == HistoryItemType.Ride) {

            (activity as MainActivity).rideDetailsRequested(item)
        }
    }

    override val progressDescription: Int get() = R.string.RidesHistory

    override fun loadNextPage() {
        getItems()
    }

    override val titleGravity: Int get() = Gravity.LEFT

    class HistoryRefreshListener(
        private val layout: SwipeRefreshLayout,
        private val fragment: HistoryFragment
    ) : SwipeRefreshLayout.OnRefreshListener {

        /**
         * Turns the spinner off right after starting the reload, so it does not wait for the data
         * to arrive.
         */
        override fun onRefresh() {
            fragment.onRefreshRequested()
            layout.isRefreshing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fr_history, container, false)

        // rl_stat is looked up in the activity's layout, not this fragment's, and is made visible
        // in onResume.
        rlStat = activity?.findViewById(R.id.rl_stat)

        view.findViewById<TextView>(R.id.rides_list_hint).setText(R.string.EmptyRidesNote)


        val layoutManager = LinearLayoutManager(activity)

        // The fragment is passed in as NextPageLoader, so scrolling near the end calls
        // loadNextPage here.
        paginationScrollListener = HistoryPaginationScrollListener(layoutManager, this)


        paginationScrollListener?.let {
            itemsList = view.findViewById(R.id.recycler_view)

            itemsList?.layoutManager = layoutManager
            itemsList?.itemAnimator = DefaultItemAnimator()

            itemsList?.addItemDecoration(CommonItemsDecorator())

            itemsList?.addOnScrollListener(it)
        }

        refresher = view.findViewById(R.id.swiperefresh)
        // A refresh listener is attached only if the swiperefresh view was found.
        refresher?.setOnRefreshListener(refresher?.let { HistoryRefreshListener(it, this) })

        context?.let {
            // The adapter is created only when a context is available; otherwise isGetItemsNeeded
            // stays false.
            adapter = PaginatedRidesListAdapter(it, this, mutableListOf())

            itemsList?.adapter = adapter
        }

        hint = view.findViewById(R.id.rides_list_hint)

        return view
    }

    /**
     * An empty page changes nothing except the hint. For a first page of 15 items with hasMore
     * true: skip goes 0 to 15, the items are added, a single loading footer ends the list and the
     * listener is told this is not the last page.
     */
    override fun fillItems(result: HistoryItemPackage) {
        adapter?.let { ad ->

            if (result.items.size > 0) {
                if (skip == 0 && result.hasMore) ad.addLoadingFooter()
                (activity as MainActivity).setUpStatisticBundle(result)

                if (result.hasMore) {
                    skip += PAGINATION_SIZE
                }

                hasMore = result.hasMore

                // Removes any footer before appending, so the footer always stays after the last
                // row.
                ad.removeLoadingFooter()
                // Entries of type Current are dropped from the list, but skip still grows by the
                // full page size.
                ad?.addAll(result.items.filter { item -> item.type != HistoryItemType.Current })

                if (hasMore) ad.addLoadingFooter()

                // Clears the listener's loading flag and marks the last page once hasMore is
                // false.
                paginationScrollListener?.notifyPageLoaded(!hasMore)
            }

            hint?.visibility = if (ad.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Starts over from offset 0 with an empty adapter before fetching the first page again.
     */
    fun onRefreshRequested() {
        skip = 0
        adapter?.clear()
        getItems()
    }

    override fun onResume() {
        super.onResume()

        rlStat?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
