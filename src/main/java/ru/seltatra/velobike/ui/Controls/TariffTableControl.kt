/*
 * Builds a three-column tariff table of ride time, regular bike cost and electric bike cost from
 * an ISegment's commonSegments and electricSegments lists. The constructors inflate the table
 * layout into this view. setSegments then clears the three columns, adds themed header cells and
 * fills one row per common segment. The rows are either separate cells or, with mergeCells, cost
 * cells stretched over consecutive rows of equal cost. Because the columns are emptied first,
 * calling setSegments again rebuilds the whole table rather than appending to it.
 */
package ru.seltatra.velobike.ui.Controls

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.ISegment
import ru.seltatra.velobike.util.DigitsHelper

class TariffTableControl : RelativeLayout {

    /**
     * Holds the last tariff passed to setSegments; it is only written here, never read back when
     * building the table.
     */
    var tariff: ISegment? = null

    /**
     * Starts at 1.0 but is overwritten with the display density on every setSegments call, so
     * pixel sizes are derived from it only after that call.
     */
    var scale = 1.0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0, defStyleRes: Int = 0
    ) : super(context, attrs, defStyle, defStyleRes) {
        init(context)
    }

    /**
     * Inflates with this view as root, so setSegments can find col0, col1, col2, penaltyInfo and
     * cautionText under it; the !! casts below throw if the three columns are absent.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_tariff_table_new, this)
    }

    /**
     * profileTheme picks one of two color schemes and header heights; mergeCells picks between one
     * cell per row and merged cost cells.
     */
    fun setSegments(tariff: ISegment, profileTheme: Boolean = true, mergeCells: Boolean = true) {
        val resources = context.resources
        val metrics = resources.displayMetrics
        scale = metrics.density

        val minuteSegments = tariff.commonSegments
        val eletricSegments = tariff.electricSegments

        // Converts the row height from dp to pixels, e.g. 24 dp at density 2.0 gives 48 px.
        val ROW_HEIGHT = (ROW_HEIGHT_DP * scale).toInt()

        if (!profileTheme) {
            setBackgroundResource(R.drawable.tariff_table_details_shape)
        } else {
            setBackgroundResource(R.drawable.tariff_table_details_shape_profile)
        }

        val tb1 = findViewById(R.id.col0) as LinearLayout?
        val tb2 = findViewById(R.id.col1) as LinearLayout?
        val tb3 = findViewById(R.id.col2) as LinearLayout?

        val inflater = LayoutInflater.from(context)

        val HEADER_TEXT_COLOR = if (!profileTheme) Color.parseColor("#034989") else Color.WHITE
        val CELL_TEXT_COLOR = if (!profileTheme) Color.BLACK else Color.WHITE

        val HEADER_BACKGROUND = if (!profileTheme) Color.parseColor("#f7f8fc") else Color.parseColor("#00396e")
        val CELL_BACKGROUND = if (!profileTheme) Color.WHITE else Color.parseColor("#014a8e")

        val DIVIDER_COLOR = if (!profileTheme) Color.parseColor("#cccccc") else Color.parseColor("#1b5d9a")

        this.tariff = tariff

        // Clearing first removes rows left from an earlier call, so repeated calls do not stack
        // tables.
        tb1!!.removeAllViews()
        tb2!!.removeAllViews()
        tb3!!.removeAllViews()

        val header1 = inflater.inflate(R.layout.tariff_time_header_item, null)
        header1.setBackgroundColor(HEADER_BACKGROUND)
        // Headers are one row tall in the profile theme and two rows tall otherwise, e.g. 48 px
        // versus 96 px at density 2.0.
        header1.layoutParams = if (profileTheme) RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
        else RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT*2)
        var tv: TextView? = header1.findViewById<TextView>(R.id.text)
        if(tv!=null) {
            tv.setText(R.string.RideTime)
            tv.setTextColor(HEADER_TEXT_COLOR)
        }
        var v: View? = header1.findViewById(R.id.divider)
        if(v!=null) {
            v.visibility = View.VISIBLE
            v.setBackgroundColor(DIVIDER_COLOR)
        }

        val header2 = inflater.inflate(R.layout.tariff_common_header, null)
        header2.setBackgroundColor(HEADER_BACKGROUND)
        header2.layoutParams = if (profileTheme) RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
        else RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT*2)
        tv = header2.findViewById<TextView>(R.id.text)
        if(tv!=null) {
            tv.setText(R.string.Bicycle)
            tv.setTextColor(HEADER_TEXT_COLOR)
        }
        v = header2.findViewById(R.id.divider)
        if(v!=null) {
            v.visibility = View.VISIBLE
            v.setBackgroundColor(DIVIDER_COLOR)
        }


        val header3 = inflater.inflate(R.layout.tariff_electro_header, null)
        header3.setBackgroundColor(HEADER_BACKGROUND)
        header3.layoutParams = if (profileTheme) RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
        else RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT*2)
        tv = header3.findViewById<TextView>(R.id.text)
        if(tv!=null) {
            tv.setText(R.string.ElectroBicycle)
            tv.setTextColor(HEADER_TEXT_COLOR)
        }
        v = header3.findViewById(R.id.divider)
        if(v!=null) {
            v.visibility = View.VISIBLE
             v.setBackgroundColor(DIVIDER_COLOR)
        }

        // Header badge icons are only made visible outside the profile theme; in the profile theme
        // their visibility is left untouched.
        if (!profileTheme) {
            var badgeView = header1.findViewById<ImageView>(R.id.access_ico)
            if (badgeView != null) {
                badgeView.visibility = View.VISIBLE
            }

            badgeView = header2.findViewById<ImageView>(R.id.all_bikes_ico)
            if (badgeView != null) {
                badgeView.visibility = View.VISIBLE
            }

            badgeView = header3.findViewById<ImageView>(R.id.electroBikes_ico)
            if (badgeView != null) {
                badgeView.visibility = View.VISIBLE
            }
        }

        tb1.addView(header1)
        tb2.addView(header2)
        tb3.addView(header3)

        if (!mergeCells) {
            // Rows run for i from 1 to the number of common segments; the electric list is indexed
            // with the same i, so its rows line up with the time rows.
            val timeTo = minuteSegments.size + 1

            for (i in 1 until timeTo) {
                var text: String
                var isVisible: Boolean
                // Shadowed per row so the penalty colors set below affect only this row and do not
                // leak into later iterations.
                var CELL_TEXT_COLOR = CELL_TEXT_COLOR
                var CELL_BACKGROUND = CELL_BACKGROUND

                if (minuteSegments.size >= i) {
                    val time: Number? = minuteSegments[i - 1].to

                    if (time != null && time.toInt() > 0) {
                        if (time.toInt() < 60) {
                            text = (context.getString(R.string.UpTo) + " " + time.toInt().toString()
                                    + " " + context.getString(R.string.Minutes))
                        } else if (time.toInt() / 60 < 24) {
                            text = (context.getString(R.string.UpTo) + " " + (time.toInt() / 60).toString() + " " + context.getString(R.string.Hours))
                        } else if (time.toInt() / (24 * 60) == 1) {
                            text = context.getString(R.string.UpTo) + " 1 " + context.getString(R.string.Day)
                        } else {
                            text = context.getString(R.string.UpTo) + " " + (time.toInt() / (24 * 60)).toString() + " " + context.getString(R.string.Days)
                        }

                        isVisible = true
                    } else {
                        // Without a usable upper bound the row uses the lower bound as "more than"
                        // text, e.g. from 30 gives 30 minutes and from 1440 gives 1 day; a lower
                        // bound of 2880 or more turns the row into a red penalty row.
                        val timeMax: Number? = minuteSegments[i - 1].from

                        if (timeMax != null) {
                            if (timeMax.toInt() < 60) {
                                text = (context.getString(R.string.MoreThan)
                                        + " " + timeMax.toInt().toString() + " " + context.getString(R.string.Minutes))
                            } else if (timeMax.toInt() / 60 < 24) {
                                text = (context.getString(R.string.MoreThan)
                                        + " " + (timeMax.toInt() / 60).toString() + " " + context.getString(R.string.Hours))
                            } else if (timeMax.toInt() / (24 * 60) < 2) {
                                text = (context.getString(R.string.MoreThan)
                                        + " " + (timeMax.toInt() / (24 * 60)).toString() + " " + context.getString(R.string.Days))
                            } else {
                                text = "${context.getString(R.string.Penalty)}"
                                CELL_TEXT_COLOR = Color.WHITE
                                CELL_BACKGROUND = Color.RED
                            }

                            isVisible = true
                        } else {
                            // A segment with neither a positive upper bound nor a lower bound
                            // produces no row in any column.
                            isVisible = false
                            text = ""
                        }
                    }
                } else {
                    isVisible = false
                    text = ""
                }

                if (isVisible) {

                    val header1View = inflater.inflate(R.layout.tariff_time_item, null)
                    val clockView = header1View.findViewById(R.id.text) as TextView
                    val divider1 = header1View.findViewById(R.id.itemDivider) as View

                    val header2View = inflater.inflate(R.layout.tariff_cost_item, null)
                    val rubbleView = header2View.findViewById(R.id.text) as TextView
                    val divider2 = header2View.findViewById(R.id.itemDivider) as View


                    // The electric cell is only added when an electric segment exists at the same
                    // index, so the electric column can end up shorter than the other two.
                    if (eletricSegments.size >= i) {
                        val electro = eletricSegments[i - 1]

                        if (electro != null) {
                            val header3View = inflater.inflate(R.layout.tariff_cost_item, null)
                            val elecrroPrise = header3View.findViewById(R.id.text) as TextView
                            val elecrroDivider = header3View.findViewById(R.id.itemDivider) as View
                            elecrroDivider.setBackgroundColor(DIVIDER_COLOR)
                            // Outside the profile theme the divider under the last electric cell
                            // is hidden.
                            if(!profileTheme&&i==eletricSegments.size)
                                elecrroDivider.visibility = View.GONE

                            header3View?.setBackgroundColor(CELL_BACKGROUND)
                            // The formatted cost is appended to whatever text the inflated cell
                            // already holds, followed by the ruble sign; a null cost leaves that
                            // text unchanged.
                            electro.cost?.let {
                                elecrroPrise?.text =
                                        "${elecrroPrise.text}${DigitsHelper.formatCost(it.toDouble())} ₽"
                            }
                            elecrroPrise?.setTextColor(CELL_TEXT_COLOR)
                            tb3.addView(header3View)
                        }
                    }
                    divider1?.setBackgroundColor(DIVIDER_COLOR)
                    divider2?.setBackgroundColor(DIVIDER_COLOR)
                    // Outside the profile theme the last time and cost rows have their dividers
                    // made visible.
                    if(!profileTheme&&i==minuteSegments.size){
                        divider1?.visibility = View.VISIBLE
                        divider2?.visibility = View.VISIBLE
                    }
                    clockView?.text = text
                    header1View?.setBackgroundColor(CELL_BACKGROUND)
                    clockView?.setTextColor(CELL_TEXT_COLOR)

                    minuteSegments[i - 1].cost?.let {
                        rubbleView?.text = "${rubbleView.text}${DigitsHelper.formatCost(it.toDouble())} ₽"
                    }
                    header2View?.setBackgroundColor(CELL_BACKGROUND)
                    rubbleView?.setTextColor(CELL_TEXT_COLOR)


                    tb1.addView(header1View)
                    tb2.addView(header2View)
                }
            }

        } else {
            // Consecutive rows with the same cost share one taller cost cell
            val dividerHeight = (1 * scale).toInt()

            val timeTo = minuteSegments.size + 1
            var headerIsVisible: Boolean
            var col2Text: String
            // Carried between iterations, and every branch below resets them, so only the final
            // row can stay red.
            var TextColor = CELL_TEXT_COLOR
            var BackgColor = CELL_BACKGROUND

            // _tb21/_tb22 and _tb32/_tb33 are the pending common and electric cost cells and their
            // text views; a pending cell is added to its column only once a different cost starts
            // or the last row is reached, so its height can still grow.
            var _tb21: View? = null
            var _tb32: View? = null
            var _tb22: TextView? = null
            var _tb33: TextView? = null
            // minutesOld and priceOld hold the previous row's common and electric cost as Int; -1
            // makes the first comparison differ, although the i < 2 test already forces a new cell
            // there.
            var minutesOld = -1
            var priceOld = -1
            for (i in 1 until timeTo) {
                if (minuteSegments.size >= i) {
                    val timeTo2 = minuteSegments[i - 1].to

                    if (timeTo2 != null || i == minuteSegments.size) {
                        headerIsVisible = true
                        // A missing upper bound becomes 0; that only reaches the penalty branch,
                        // because other null rows are skipped above.
                        val v = timeTo2?.toInt() ?: 0
                        if (i == minuteSegments.size) {
                            col2Text = context.getString(R.string.Penalty)
                            TextColor = Color.WHITE
                            BackgColor = Color.RED
                        } else {
                            if (v < 60) {
                                col2Text = (context.getString(R.string.UpTo) + " "
                                        + v.toString() + " " + context.getString(R.string.Minutes))
                            } else if (v / 60 < 24) {
                                col2Text = (context.getString(R.string.UpTo) + " " + (v / 60).toString() + " " + context.getString(R.string.Hours))
                            } else if (v / (24 * 60) == 1) {
                                col2Text = context.getString(R.string.UpTo) + " 1 " + context.getString(R.string.Day)
                            } else {
                                col2Text = context.getString(R.string.UpTo) + " " + (v / (24 * 60)).toString() + " " + context.getString(R.string.Days)
                            }
                            TextColor = CELL_TEXT_COLOR
                            BackgColor = CELL_BACKGROUND
                        }
                    } else {
                        headerIsVisible = false
                        col2Text = ""
                        TextColor = CELL_TEXT_COLOR
                        BackgColor = CELL_BACKGROUND
                    }
                } else {
                    headerIsVisible = false
                    col2Text = ""
                    TextColor = CELL_TEXT_COLOR
                    BackgColor = CELL_BACKGROUND
                }

                if (headerIsVisible) {
                    val header1View = inflater.inflate(R.layout.tariff_time_item, null)
                    val clockView = header1View.findViewById(R.id.text) as TextView
                    val divider1 = header1View.findViewById(R.id.itemDivider) as View

                    // Every time cell gets an explicit row height split into text height plus
                    // divider height, so merged cost cells can match the total height of the time
                    // rows beside them.
                    header1View.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)

                    divider1.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                    val textHeight = ROW_HEIGHT - dividerHeight

                    clockView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight)


                    clockView.text = col2Text
                    header1View.setBackgroundColor(BackgColor)
                    clockView.setTextColor(TextColor)
                    divider1.setBackgroundColor(DIVIDER_COLOR)
                    if(i==minuteSegments.size)
                        // The last time row has no divider below it.
                        divider1.visibility = View.GONE
                    tb1!!.addView(header1View)


                    // In merge mode every shown common segment must have a cost, since the !! here
                    // throws otherwise.
                    if (i < 2 || minuteSegments[i - 1].cost!!.toDouble() != minutesOld.toDouble()) {
                        // The previous pending cell is complete once the cost changes, so it is
                        // added before a new one is created.
                        if (_tb21 != null) {
                            tb2!!.addView(_tb21)
                        }

                        val header2View21 = inflater.inflate(R.layout.tariff_cost_item, null)
                        val rubbleView = header2View21.findViewById(R.id.text) as TextView

                        _tb22 = rubbleView
                        _tb21 = header2View21
                        rubbleView.text = rubbleView.text
                            .toString() + DigitsHelper.formatCost(minuteSegments[i - 1].cost!!.toDouble()) + " ₽"

                        header2View21.setBackgroundColor(BackgColor)
                        rubbleView.setTextColor(TextColor)

                        _tb21?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
                        _tb22?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight)


                        val divider = header2View21.findViewById<View>(R.id.itemDivider)
                        divider.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                        divider.setBackgroundColor(DIVIDER_COLOR)
                        // A new cell on the last row is added at once, because no later iteration
                        // would add it.
                        if(i==minuteSegments.size) {
                            divider.visibility = View.GONE
                            tb2!!.addView(_tb21)
                        }
                    } else {
                        // Same cost as the row above: the pending cell grows by one row instead of
                        // adding a new one, e.g. three equal rows at 48 px give a 144 px cell with
                        // 142 px of text.
                        _tb21?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                        _tb22?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                        // On the last row the stretched pending cell is added here, since no later
                        // change of cost will add it.
                        if (i == minuteSegments.size) tb2!!.addView(_tb21)
                    }
                    minutesOld = minuteSegments[i - 1].cost!!.toDouble().toInt()


                    // Electric cells follow the same pending-cell scheme as the common column,
                    // keyed on priceOld.
                    if (eletricSegments.size >= i && eletricSegments[i - 1].cost != null) {

                        val electroBike = eletricSegments[i - 1]

                        // This check compares against priceOld, which is set from the previous
                        // electric segment's cost further down.
                        if (i < 2 || (electroBike.cost?.toDouble() ?: 0.0) != priceOld.toDouble()) {
                            if (_tb32 != null) {
                                tb3!!.addView(_tb32)
                            }

                            val header2View22 = inflater.inflate(R.layout.tariff_cost_item, null)
                            val rubbleView = header2View22.findViewById(R.id.text) as TextView
                            _tb33 = rubbleView
                            _tb32 = header2View22

                            rubbleView?.text = "${rubbleView.text}${DigitsHelper.formatCost(electroBike.cost!!.toDouble())} ₽"
                            header2View22?.setBackgroundColor(BackgColor)
                            rubbleView?.setTextColor(TextColor)

                            _tb32?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT)
                            _tb33?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight)

                            val divider = header2View22.findViewById<View>(R.id.itemDivider)
                            divider.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                            divider.setBackgroundColor(DIVIDER_COLOR)
                            // The pending electric cell is closed when i reaches the electric
                            // list's size, not the common list's.
                            if(i==eletricSegments.size) {
                                divider.visibility = View.GONE
                                tb3.addView(_tb32)
                            }
                        } else {
                            _tb32?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                            _tb33?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                            if (i == eletricSegments.size) tb3!!.addView(_tb32)
                        }
                    } else {
                        // A row with no electric cost stretches the current electric cell, so it
                        // stays level with the time column.
                        _tb32?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                        _tb33?.layoutParams?.let { it.height = it.height + ROW_HEIGHT }
                    }
                    // A missing electric cost is recorded as 0, so the next row with a real cost
                    // starts a new cell unless that cost is also 0.
                    priceOld = (eletricSegments.getOrNull(i - 1)?.cost?.toDouble() ?: 0.0).toInt()
                }
            }
        }
        // The penalty note is hidden outside the profile theme and gets its caution text inside
        // it; if the view is absent nothing happens.
        val penaltyInfo = findViewById<View>(R.id.penaltyInfo)
        if(penaltyInfo != null){
            if(!profileTheme) {
                penaltyInfo.visibility = View.GONE
            }
            else{
                val cautionText = findViewById<TextView>(R.id.cautionText)
                if(cautionText!=null){
                    cautionText.setText(R.string.IfDontReturn)
                }
            }
        }
    }

    companion object {
        /**
         * Height of one table row in dp; headers use one or two of these, and rows use exactly one
         * unless merged.
         */
        const val ROW_HEIGHT_DP = 24
    }
}
