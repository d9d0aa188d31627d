/*
 * Binds one ride history entry to a list row. The companion's newInstance looks up each child view
 * once and stores it in the nullable fields, and bind then fills those views from a HistoryItem.
 * Every view access is a safe call or a null check, so a layout missing an id leaves that part
 * blank. Dates and durations are formatted with SimpleDateFormat in the default locale and time
 * zone, and a static map is loaded with Glide only when the ride has track coordinates.
 */
package ru.seltatra.velobike.ui.Adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.time.ExperimentalTime

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.extensions.locations
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.DisplayHelper
import ru.seltatra.velobike.util.MapHelper


class RideViewHolder(listener: HistoryItemClickListener, itemView: View) : CommonViewHolder(listener, itemView) {
    /*отображаемые поля заказа*/
    var title: TextView? = null
    var map: ImageView? = null
    var duration: TextView? = null
    var cost: TextView? = null
    var electro: ImageView? = null
    var startTime: TextView? = null
    var finishTime: TextView? = null
    var startAddress: TextView? = null
    var finishAddress: TextView? = null
    var startParkingNumber: TextView? = null
    var finishParkingNumber: TextView? = null
    var distance: TextView? = null

    @ExperimentalTime
    override fun bind(item: HistoryItem, context: Context) {
        super.bind(item, context)
        val tz =
            GregorianCalendar()
                .timeZone
        // Raw offset of the default time zone in milliseconds, which excludes daylight saving; it
        // is added to the duration before counting days and to the finish instant below.
        val timeOffset = tz.rawOffset
        val dateFormat =
            SimpleDateFormat("dd.MM.yy", Locale.getDefault())
        title?.text = context.getString(R.string.Ride) + " " + dateFormat.format(item.startDate)
        map?.visibility = View.GONE //скрыт, пока нет трека для карты

        //цена заказа и длительность - если длительность катания больше суток, то показать в днях, иначе чч:мм:сс или мм:сс
        duration?.text = ""
        // Both texts are cleared first so that a ride with no price or no duration shows blanks
        // rather than text set by an earlier bind.
        cost?.text = ""
        if (item.price != null) {
            cost?.text = "" + item.price!!.toInt() + " ₽"
            if (item.duration != null) {
                // duration is a Date whose epoch milliseconds hold the elapsed time; for example,
                // 90,000,000 ms with a zero offset gives days = 1, so the text becomes 1, the
                // short days string, a space, and the HH:mm:ss of the same Date.
                val millis = item.duration!!.time + timeOffset
                val days = abs(TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS))
                val hours = abs(abs(TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS)) - 23)
                if (days == 0L) {
                    if (hours == 0L) {
                        val durationFormat =
                            SimpleDateFormat("mm:ss",
                                Locale.getDefault())
                        duration?.text = durationFormat.format(item.duration)
                    } else {
                        val durationFormat =
                            SimpleDateFormat("HH:mm:ss",
                                Locale.getDefault())
                        duration?.text = durationFormat.format(item.duration)
                    }
                } else {
                    val durationFormat =
                        SimpleDateFormat("HH:mm:ss",
                            Locale.getDefault())
                    duration?.text = "" + days + context.getString(R.string.DaysDotShort) + " " + durationFormat.format(item.duration)

                    }
            }
        } else {
            if (item.duration != null) {
                val durationFormat =
                    SimpleDateFormat("HH:mm", Locale.getDefault())
                // Without a price, the cost view shows the duration as HH:mm instead and the
                // duration view stays empty.
                cost?.text = durationFormat.format(item.duration)
            }
        }

        //показать изображение электровелосипеда если это тип в заказе
        electro?.visibility = if (item.bikeTypes == BikeTypes.Electro) View.VISIBLE else View.INVISIBLE

        //расстояние заезда
        if (distance != null) {
            // Distances of at least 1000 m go through DigitsHelper.roundToN with 1 and get the
            // kilometre string; shorter ones are truncated to whole metres, so 850.7 becomes 850
            // plus the metre string.
            if (item.coveredDistance / 1000.0 >= 1)
                distance!!.text = "" + DigitsHelper.roundToN(item.coveredDistance / 1000.0, 1) + " " + context.getString(R.string.Kilometers)
            else
                distance!!.text = "" + item.coveredDistance.toInt() + " " + context.getString(R.string.Meters)
        }

        //время началa
        startParkingNumber?.text = "№" + item.startBikeParkingNumber
        // The finish time below reuses this formatter, so start and finish share the HH:mm
        // pattern.
        var timeFormat = SimpleDateFormat(
            "HH:mm",
            Locale.getDefault()
        )
        startTime?.text = timeFormat.format(item.startDate)
        startAddress?.text = item.startBikeParkingAddress

        //подсчет времени конца
        finishParkingNumber?.text = "№" + item.endBikeParkingNumber
        var finishTimeText = ""
        if (finishTime != null) {
            if (item.duration != null) {
                // The finish clock time is start plus elapsed milliseconds plus the raw offset;
                // with no duration, the finish view gets an empty string.
                val finishTimeDate = Date(item.startDate.time + item.duration!!.time + timeOffset)
                finishTimeText = timeFormat.format(finishTimeDate)
            }
            finishTime!!.text = finishTimeText
        }
        finishAddress?.text = item.endBikeParkingAddress
        //если есть трек, то показать статическую карту
        val coords = item.trackData?.coordinates
        // The map stays GONE from the earlier reset unless the track has at least one coordinate
        // and the view exists; the image is requested at 128 by 96 dp converted to pixels.
        if (coords != null && coords.isNotEmpty()) {
            if (map != null) {
                map!!.visibility = View.VISIBLE
                Glide.with(context)
                    .load(MapHelper.getStaticMapUrl(
                        DisplayHelper.dpToPx(context, 128.0f),
                        DisplayHelper.dpToPx(context, 96.0f),
                        item.trackData!!.locations()))
                    .into(map!!)
            }
        }
    }

    companion object {
        /**
         * findViewById returns null for an id missing from itemView, and bind tolerates that
         * through its safe calls.
         */
        fun newInstance(listener: HistoryItemClickListener, itemView: View): RideViewHolder {
            val result =
                RideViewHolder(listener, itemView)
            //инициализация полей для хранения отображаемого контента
            result.map = itemView.findViewById(R.id.image)
            result.electro = itemView.findViewById(R.id.electroBikeImage)
            result.title = itemView.findViewById(R.id.title)
            result.duration = itemView.findViewById(R.id.time)
            result.cost = itemView.findViewById(R.id.sum)
            result.startParkingNumber = itemView.findViewById(R.id.startLabel)
            result.finishParkingNumber = itemView.findViewById(R.id.finishLabel)
            result.startTime = itemView.findViewById(R.id.start)
            result.finishTime = itemView.findViewById(R.id.finish)
            result.startAddress = itemView.findViewById(R.id.from)
            result.finishAddress = itemView.findViewById(R.id.to)
            result.distance = itemView.findViewById(R.id.distance)
            return result
        }
    }
}
