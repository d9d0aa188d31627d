/*
 * Renders payment rows of the history list: deposit top-ups, subscription purchases and deposit
 * withdrawals. Each row shows a title, a signed amount in rubles and, when a mask is present, the
 * card ending. newInstance fills the four nullable view fields. A holder built with the
 * constructor alone leaves those fields null, and the safe calls then set nothing. bind calls the
 * base bind first and then fills the fields by item type.
 */
package ru.seltatra.velobike.ui.Adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Locale

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.data.Entities.HistoryItemType

class PaymentViewHolder(listener: HistoryItemClickListener, itemView: View) : CommonViewHolder(listener, itemView) {

    /**
     * These fields stay null until newInstance looks them up in the item view.
     */
    var date: TextView? = null
    var title: TextView? = null
    var cost: TextView? = null
    var card: TextView? = null

    override fun bind(item: HistoryItem, context: Context) {
        super.bind(item, context)
        // Formats a date as day, full month name and year in the device's default locale.
        val dFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        when (item.type) {
            HistoryItemType.DepositOn -> {
                date?.visibility = View.GONE
                title?.setText(R.string.PayDeposit)
                cost?.apply {
                    text = buildString {
                        append("+ ")
                        // For a fractional price, toInt drops the fraction, so 150.9 is shown as
                        // "+ 150 ₽".
                        append(item.price?.toInt())
                        append(" \u20BD")
                    }
                }
            }
            HistoryItemType.Subscription -> {
                date?.visibility = View.VISIBLE
                date?.text = "${context.getString(R.string.Purchase)} ${dFormat.format(item.startDate)}"
                title?.text = "${context.getString(R.string.PurchasedAccess)} ${item.contract}"
                cost?.apply {
                    text = buildString {
                        append("+ ")
                        append(item.price?.toInt())
                        append(" \u20BD")
                    }
                }
            }
            HistoryItemType.DepositOff -> {
                date?.visibility = View.GONE
                title?.setText(R.string.PayDepositWithdraw)
                cost?.apply {
                    text = buildString {
                        append("+ ")
                        append(item.price?.toInt())
                        append(" \u20BD")
                    }
                }
            }
            else -> {
                date?.text = ""
                title?.text = ""
                cost?.text = ""
            }
        }
        // If the mask is empty or null, the card text is cleared.
        // A mask shorter than 4 characters makes subSequence throw.
        item.panMask.also { mask ->
            if (mask != null && mask.isNotEmpty()) {
                // Keeps only the last four characters, so a mask ending in "1234" shows the
                // pay-by-card label, three dotted groups and then 1234.
                card?.text = "${context.getString(R.string.PayByCard)} \u00B7\u00B7\u00B7\u00B7 \u00B7\u00B7\u00B7\u00B7 \u00B7\u00B7\u00B7\u00B7 " + "${mask.subSequence(mask.length-4,mask.length)}"
            } else {
                card?.text = ""
            }
        }
    }

    companion object {
        /**
         * Builds the holder and fills its view fields from the inflated item view.
         */
        fun newInstance(listener: HistoryItemClickListener, itemView: View): PaymentViewHolder =
                PaymentViewHolder(listener, itemView).apply {
                    date = itemView.findViewById(R.id.date)
                    title = itemView.findViewById(R.id.title)
                    cost = itemView.findViewById(R.id.cost)
                    card = itemView.findViewById(R.id.card)
                }
    }
}
