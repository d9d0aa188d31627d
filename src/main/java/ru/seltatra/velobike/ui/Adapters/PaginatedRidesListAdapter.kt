/*
 * Backs a RecyclerView with a mutable list of history entries, where a null entry at the end
 * stands for a loading footer while the next page is fetched. add and addAll append entries and
 * send an insertion notice for each one. addLoadingFooter appends the null and sets the flag that
 * getItemViewType checks at the last position, and removeLoadingFooter drops the last entry.
 * onCreateViewHolder maps each view type to a ride, payment or progress holder, and
 * onBindViewHolder binds only non-null entries. The flag and the list must stay in step, so the
 * footer has to be removed before the next page is added.
 */
package ru.seltatra.velobike.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.time.ExperimentalTime

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.Entities.HistoryItemType

class PaginatedRidesListAdapter(
        val context: Context,
        val listener: HistoryItemClickListener,
        val data: MutableList<HistoryItem?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // True while a null placeholder for the loading footer sits at the end of the list
    var isLoadingAdded: Boolean = false

    /**
     * Appends first and then reports the insertion at the new last index; a null argument is
     * stored like any other entry.
     */
    fun add(mc: HistoryItem?) {
        data.add(mc)
        notifyItemInserted(data.size - 1)
    }

    fun addAll(mcList: List<HistoryItem>) {
        mcList.forEach {
            add(it)
        }
    }

    /**
     * The flag is set before the null is appended, so getItemViewType already returns Loading for
     * the new last position.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        add(null)
    }

    /**
     * Removes entries from the front one at a time, each with its own removal notice. When index 0
     * holds a null, removeLoadingFooter drops the last entry and the loop ends.
     */
    fun clear() {
        isLoadingAdded = false
        while (itemCount > 0) {
            if (getItem(0) == null) {
                removeLoadingFooter()
                break
            } else {
                getItem(0)?.let(this::remove)
            }
        }
    }

    fun getItem(position: Int): HistoryItem? {
        return if (data.size > position)
            data[position]
        else null
    }

    override fun getItemCount() = data.size

    /**
     * The last position with the flag set gives Loading, a Ride entry gives Ride, and any other
     * entry type gives Pay. A null entry with the flag clear gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size - 1 && isLoadingAdded)
            ViewHolderTypes.Loading.i
        else
            getItem(position)?.let {
                if (it.type == HistoryItemType.Ride)
                    ViewHolderTypes.Ride.i
                else
                    ViewHolderTypes.Pay.i
            } ?: -1
    }

    val isEmpty
        get() = itemCount == 0

    /**
     * Null entries are skipped, and Loading or unknown types match no branch, so their holders are
     * left unbound.
     */
    @ExperimentalTime override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.also {item ->
            when (getItemViewType(position)) {
                ViewHolderTypes.Ride.i -> {
                    val h: RideViewHolder = holder as RideViewHolder
                    h.bind(item, context)
                }
                ViewHolderTypes.Pay.i -> {
                    val h: PaymentViewHolder = holder as PaymentViewHolder
                    h.bind(item, context)
                }
            }
        }
    }

    /**
     * Any unknown type, including the -1 from getItemViewType, gets a progress holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        ViewHolderTypes.Ride.i -> RideViewHolder.newInstance(listener, LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ride_history, parent, false))
        ViewHolderTypes.Pay.i -> PaymentViewHolder.newInstance(listener, LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pay_history, parent, false))
        ViewHolderTypes.Loading.i -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_progress, parent, false)
        )
        else -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_progress, parent, false)
        )
    }

    /**
     * Finds the entry by equality. If it is absent, the last entry is removed instead, so in a
     * list of 3 a missing item removes index 2. Only an empty list removes nothing.
     */
    fun remove(item: HistoryItem) {
        var position = data.indexOf(item)
        if (position < 0) {
            position = itemCount - 1
        }
        if (position > -1) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Drops the last entry whether or not it is the null footer.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = data.size - 1
        if (position > -1) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

}
