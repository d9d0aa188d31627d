/*
 * Lists notifications in a RecyclerView, one item_notification row each. The adapter owns its
 * list: setData copies the given items into it and clear empties it, and both then call
 * notifyDataSetChanged for the whole set. NotificationsViewHolder sets a fixed read icon and the
 * message. It then formats the timestamp with a pattern picked by whether the notification falls
 * in the current year and on today's day.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import org.threeten.bp.Year

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.Notification

class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData copies into this list rather than keeping the caller's, so later changes to the
     * passed list do not reach the adapter.
     */
    var notifications: MutableList<Notification> = ArrayList()


    fun clear() {
        notifications.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        return notifications.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as NotificationsViewHolder).bindItem(notifications[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)

        return NotificationsViewHolder.getInstance(view)
    }


    class NotificationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: RoundedImageView? = null
        var message: TextView? = null
        var date: TextView? = null

        companion object {
            fun getInstance(view: View): NotificationsViewHolder {

                val holder: NotificationsViewHolder = NotificationsViewHolder(view)

                holder.date = view.findViewById(R.id.date)
                holder.message = view.findViewById(R.id.content)
                holder.icon = view.findViewById(R.id.icon)

                return holder
            }
        }

        fun bindItem(item: Notification) {
            icon?.setImageResource(R.drawable.ico_notification_read)
            message?.setText(item?.message)

            // Date.getYear counts years from 1900, so adding the offset gives the calendar year
            // that is compared with Year.now().
            val yearOfCall: Int = item.timestamp.year + TIME_STAMP_YEAR_TO_GREGORIAN_CALENDAR
            val currentYear: Year = Year.now()
            val isCurrentYear: Boolean = yearOfCall == currentYear.value

            val sdf = SimpleDateFormat(dateFormat(isCurrentYear, item));
            date?.setText(getDate(isCurrentYear, item?.timestamp, sdf));
        }

        /**
         * Today in the current year gives the localized Today string, quoted so SimpleDateFormat
         * prints it literally, plus HH:mm. Other days this year give dd MMM plus the time, and
         * older years give dd.MM.yy plus the time, each with the time on a second line.
         */
        private fun dateFormat(isCurrentYear: Boolean, item: Notification): String {

            return if (isCurrentYear) {

                val daysOfYear: Int = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)

                val itemCalendar = GregorianCalendar.getInstance()
                itemCalendar.time = item.timestamp
                // Comparing only the day of year is enough because the caller has already matched
                // the year.
                val isToday = itemCalendar.get(Calendar.DAY_OF_YEAR) == daysOfYear

                if (isToday) "'" + itemView.context.getString(R.string.Today) + "'\nHH:mm" else "dd MMM\nHH:mm"
            } else "dd.MM.yy\nHH:mm"
        }

        private fun getDate(
            isCurrentYear: Boolean,
            timestamp: Date?,
            sdf: SimpleDateFormat
        ): String? {

            // Dots are removed only for current-year patterns, such as a trailing dot some locales
            // add to abbreviated month names; the dd.MM.yy pattern keeps its separators.
            return if (!isCurrentYear) sdf.format(timestamp) else sdf.format(timestamp)
                .replace(".", "")

        }

    }

    fun setData(newData: MutableList<Notification>) {
        notifications.clear()
        notifications.addAll(newData)
        notifyDataSetChanged()
    }

    companion object {

        const val TIME_STAMP_YEAR_TO_GREGORIAN_CALENDAR: Int = 1900
    }
}
