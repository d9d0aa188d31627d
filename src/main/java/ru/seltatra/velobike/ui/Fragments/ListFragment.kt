/*
 * Fetches a list payload off the fragment's coroutine scope each time the fragment resumes and
 * hands the result to subclasses. Subclasses supply the suspend fetch and fillItems; getItems
 * launches getItemsInternal, which shows the progress bar and swipe spinner around the fetch, then
 * passes content to fillItems or shows an error through the host activity. The three view fields
 * are nullable, and any left null simply skips its indicator step.
 */
package ru.seltatra.velobike.ui.Fragments

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.ui.Activities.IMessageDialog

abstract class ListFragment<T : Any> : BaseFragment() {
    var loading: ProgressBar? = null
    var itemsList: RecyclerView? = null
    var refresher: SwipeRefreshLayout? = null

    abstract suspend fun getItemsCoroutine(): ClientResponse<T>
    abstract fun fillItems(result: T)
    open val progressDescription: Int get() = 0

    open fun onGetItemsErrorClosed(error: ClientResponse.Error) { }
    /**
     * Override to return false so that onResume does not refetch automatically.
     */
    open fun isGetItemsNeeded() :Boolean{
        return true
    }

    open fun getItems() {
        // Runs on Main because getItemsInternal touches views both before and after it suspends.
        scope.launch(Dispatchers.Main) {
            this@ListFragment.getItemsInternal()
        }
    }

    suspend fun getItemsInternal() {
        loading?.setVisibility(View.VISIBLE)
        refresher?.setRefreshing(true)
        val response = getItemsCoroutine()
        // Indicators are cleared on every outcome, before the response is inspected.
        loading?.setVisibility(View.GONE)
        refresher?.setRefreshing(false)
        // If the scope is no longer active after the suspension, the result is dropped and neither
        // fillItems nor the error dialog runs.
        if (scope.isActive) {
            when (response) {
                is ClientResponse.Content<*> -> {
                    // This relies on getItemsCoroutine returning Content whose data is a T,
                    // because the cast is unchecked.
                    fillItems(response.data as T)
                }
                is ClientResponse.Error -> {
                    (activity as IMessageDialog).showErrorMessage(response.message)
                }
                // A Success without data leaves the list as it is.
                ClientResponse.Success -> { }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen triggers a new fetch.
        if (isGetItemsNeeded()) {
            getItems()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
