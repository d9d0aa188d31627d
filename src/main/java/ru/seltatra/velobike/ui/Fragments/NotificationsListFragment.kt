/*
 * Shows the user's notification history as a vertical list with pull-to-refresh, an empty-list
 * note and a progress view, all found in the inflated layout. The repository call goes through the
 * getItemsCoroutine override, and the loaded NotificationsPackage comes back through the fillItems
 * override. fillItems either fills the adapter or shows the empty note. A refresh clears the
 * adapter and reloads. The adapter lives only as long as the view: it is dropped in onDestroyView
 * and created again when the next non-empty result arrives.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import javax.inject.Inject

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.NotificationsPackage
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Adapters.CommonItemsDecorator
import ru.seltatra.velobike.ui.Adapters.NotificationsAdapter

class NotificationsListFragment : ListFragment<NotificationsPackage>() {

    companion object {

        /**
         * The title string resource is stored under the title_id key, and the fragment has no
         * other arguments.
         */
        fun newInstance(): NotificationsListFragment {

            val items = NotificationsListFragment()

            val args = Bundle()
            args.putInt("title_id", R.string.Notifications)
            items.arguments = args
            return items
        }
    }

    @Inject lateinit var userRepository: UserRepository

    var emptyText: TextView? = null
    var adapter: NotificationsAdapter? = null

    /**
     * Passing true hides the empty note and false shows it; the safe calls make it a no-op before
     * onCreateView has run.
     */
    fun updateEmptyState(filled: Boolean) {
        if (filled) {
            emptyText?.visibility = View.GONE
        } else {
            emptyText?.visibility = View.VISIBLE
        }
    }

    override suspend fun getItemsCoroutine(): ClientResponse<NotificationsPackage> {
        return userRepository.getNotificationsHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fr_notifications_list, container, false)

        itemsList = root.findViewById(R.id.list)
        val llm = LinearLayoutManager(activity)
        itemsList?.layoutManager = llm
        itemsList?.addItemDecoration(CommonItemsDecorator())

        refresher = root.findViewById(R.id.refresher)
        refresher?.isEnabled = true
        // The adapter is cleared before reloading so stale rows are not shown while new data
        // loads; it is still null if nothing has been loaded yet.
        refresher?.setOnRefreshListener {
            adapter?.clear()
            getItems()
        }

        emptyText = root.findViewById(R.id.empty_list)
        emptyText?.setText(R.string.EmptyNotificationsNote)
        this.loading = root.findViewById(R.id.progressBar)

        return root
    }

    override fun fillItems(result: NotificationsPackage) {

        if (result.items.size > 0) {
            // The adapter is created lazily once per view and reused, so later loads replace its data
            // instead of rebinding the list.
            if (adapter == null) {
                adapter = NotificationsAdapter()
                itemsList?.adapter = adapter
            }
            adapter?.setData(result.items)
            updateEmptyState(true)

            // Notifications are marked as read only after a non-empty package has been put on
            // screen; an empty result does not mark anything.
            userRepository.markNotificationsAsRead()

        } else {

            updateEmptyState(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes the next fillItems create a new one and attach it to the new
        // RecyclerView, because the attach step only runs while the adapter is null.
        adapter = null
    }
}
