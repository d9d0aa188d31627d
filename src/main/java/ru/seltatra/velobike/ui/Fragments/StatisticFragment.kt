/*
 * Shows the rider's running totals (ride count, time on the bike, distance and calories) and lets
 * them share those totals to Facebook or VK. onCreateView stores its views in static fields of the
 * companion object, sets the label texts and launches doGetHistoryData on the main dispatcher.
 * doGetHistoryData fills the views from a statistics bundle in the arguments, or else fetches
 * history from the repository while the progress bar is shown. Both share handlers build their
 * text with getMessageText, which reads back what the views currently show, so a share made before
 * loading finishes carries the text the views show at that moment.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.vk.sdk.VKSdk
import com.vk.sdk.dialogs.VKShareDialogBuilder
import java.util.GregorianCalendar
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.repository.RidingsRepository
import ru.seltatra.velobike.remote.request.HistoryRequestData
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.FacebookHelper
import timber.log.Timber

class StatisticFragment : BaseFragment() {

    @Inject
    lateinit var ridingsRepository: RidingsRepository

    /**
     * Runs on the main dispatcher because it writes straight into views. It has two sources: the
     * STATS_BUNDLE arguments, when present, or a repository history request. Both paths apply the
     * same time and distance formatting.
     */
    suspend fun doGetHistoryData() {
        val statsBundle = arguments?.getBundle(STATS_BUNDLE)

        // Raw offset of the default time zone in milliseconds, without daylight saving; it is
        // added to a non-zero total time below.
        val timeZoneOffSet = GregorianCalendar().timeZone.rawOffset.toLong()
        val timeOffSetSecs = timeZoneOffSet / 1000
        val timeOffSetMins = timeOffSetSecs / 60
        val timeOffSetHours = timeOffSetMins / 60

        if (statsBundle != null) {
            // Если при переходе сюда передан бандл со статистикой, используем его
            var totalRidesTimeLong = statsBundle.getLong(TOTAL_TIME_BUNDLE_VAL, 0L)

            if (totalRidesTimeLong != 0L)
                // A zero total is left alone so that it still shows as zero seconds. Example:
                // 3600000 ms in a UTC+3 zone becomes 3600000 + 86400000 + 10800000 = 100800000 ms,
                // which breaks down to 1 d 4 h 0 min 0 s.
                totalRidesTimeLong += 86400000 + timeZoneOffSet//86400000 - сутки в милисекундах

            // Whole seconds; abs keeps a negative total from giving
            // negative parts. Example: 93784 s gives 1 d, 2 h, 3 min, 4 s.
            val totalSeconds = Math.abs(totalRidesTimeLong / 1000)
            val secs = totalSeconds % 60
            val mins = (totalSeconds % 3600) / 60
            val hours = (totalSeconds % 86400) / 3600
            val days = totalSeconds / 86400


            context?.let {
                tvAllRides?.apply {
                    // getInt returns 0 when the key is missing, so the ride count then shows as 0.
                    text = "${statsBundle.getInt(TOTAL_RIDES_BUNDLE_VAL)} " +
                            it.getString(R.string.RidesCount)
                }

                // Builds the time string from the largest non-zero unit downward. Once a larger
                // unit is printed, every smaller unit is printed too, even when it is zero.
                // Example: 3600 s gives "1h 0min 0s" with the short unit strings.
                if (abs(totalRidesTimeLong) > 0L) {
                    val txt = StringBuilder("")

                    if (days > 0)
                        txt.append("$days" + it.getString(R.string.DaysDotShort) + " ")
                    if (hours > 0 || days > 0)
                        txt.append("$hours" + it.getString(R.string.HoursDotShort) + " ")
                    if (mins > 0 || days > 0 || hours > 0)
                        txt.append("$mins" + it.getString(R.string.MinutesDotShort) + " ")
                    if (secs > 0 || days > 0 || hours > 0 || mins > 0)
                        txt.append("$secs" + it.getString(R.string.SecondsDotShort))

                    tvAllTimeOnBike?.text = txt.toString()
                }
                else {
                    tvAllTimeOnBike?.text = "0 " + it.getString(R.string.SecondsDotShort)
                }


                val totalRidesDistance = statsBundle.getDouble(TOTAL_DIST_BUNDLE_VAL)
                if (totalRidesDistance > 0) {
                    // Only totals strictly above 1000 m switch to kilometres. Exactly 1000 m falls
                    // through and shows as "1000" metres.
                    if (totalRidesDistance > 1000) {
                        tvAllYouRide?.text = DigitsHelper.formatTotalDistance(totalRidesDistance / 1000) + " " +
                                getString(R.string.Kilometers) + "."
                    }
                    else {
                        // Below a kilometre, toInt drops the fractional metres.
                        tvAllYouRide?.text = totalRidesDistance.toInt().toString() + " " +
                                getString(R.string.Meters)
                    }
                }
                else {
                    tvAllYouRide?.text = "0 " + it.getString(R.string.Meters)
                }

                // Calories are truncated to a whole number, and a missing key falls back to 0.0.
                tvUsedCalories?.text = "${statsBundle.getDouble(TOTAL_CALS_BUNDLE_VAL, 0.0)
                    .toInt()} ${it.getString(R.string.CcalShort)}."
            }
        }
        else {
            // The progress bar stays visible while the suspending repository call runs. It is
            // hidden again after the branch whatever the response was.
            progress?.visibility = View.VISIBLE

            // When the response is not ClientResponse.Content, no text view is changed, so the
            // views keep their layout defaults.
            val historyResponse = ridingsRepository.getHistory(HistoryRequestData(1, 0))
            if (historyResponse is ClientResponse.Content) {
                val historyitem = historyResponse.data
                context?.let {
                    tvAllRides?.apply {
                        text = "${historyitem.totalRides} " +
                                it.getString(R.string.RidesCount)
                    }

                    val totalTimeRides = historyitem.totalRidesTime
                    // A null total ride time is treated as 0 ms, which leads to the zero-seconds
                    // text below.
                    var totalRidesTimeLong = totalTimeRides?.time ?:0L

                    if (totalRidesTimeLong != 0L)
                        // Same one-day-plus-offset shift as the bundle path, so both sources give
                        // the same breakdown for the same value.
                        totalRidesTimeLong += 86400000 + timeZoneOffSet//86400000 - сутки в милисекундах

                    val totalSeconds = Math.abs(totalRidesTimeLong / 1000)
                    val secs = totalSeconds % 60
                    val mins = (totalSeconds % 3600) / 60
                    val hours = (totalSeconds % 86400) / 3600
                    val days = totalSeconds / 86400

                    if (abs(totalRidesTimeLong) > 0L) {
                        val txt = StringBuilder("")

                        if (days > 0)
                            txt.append("${days}" + it.getString(R.string.DaysDotShort) + " ")

                        if (hours > 0 || days > 0)
                            txt.append("${hours}" + it.getString(R.string.HoursDotShort) + " ")

                        if (mins > 0 || days > 0 || hours > 0)
                            txt.append("${mins}" + it.getString(R.string.MinutesDotShort) + " ")

                        if (secs > 0 || days > 0 || hours > 0 || mins > 0)
                            txt.append("${secs}" + it.getString(R.string.SecondsDotShort))

                        tvAllTimeOnBike?.text = txt.toString()
                    }
                    else {
                        tvAllTimeOnBike?.text = "0" + it.getString(R.string.SecondsDotShort)
                    }

                    val totalRidesDistance = historyitem.totalDistance

                    // A null distance is handled like zero and shows "0" metres.
                    if (totalRidesDistance != null && totalRidesDistance > 0) {
                        if (totalRidesDistance > 1000) {
                            tvAllYouRide?.text = DigitsHelper.formatTotalDistance(totalRidesDistance / 1000) +
                                    " " + getString(R.string.Kilometers) + "."
                        }
                        else {
                            tvAllYouRide?.text = totalRidesDistance.toInt().toString() + " " +
                                    getString(R.string.Meters)
                        }
                    }
                    else {
                        tvAllYouRide?.text = "0 " + it.getString(R.string.Meters) + "."
                    }

                    // A null calorie total shows as 0.
                    tvUsedCalories?.text = "${historyitem.totalCalories?.toInt() ?: 0
                    } ${it.getString(R.string.CcalShort)}."
                }
            }

            progress?.visibility = View.GONE
        }
    }

    /**
     * Joins each label with the text its view shows right now. The result therefore depends on
     * doGetHistoryData having already filled the views.
     */
    fun getMessageText() : String {
        return "${getString(R.string.TotalRides)} ${tvAllRides?.text}, " +
                "${getString(R.string.TotalTime).toLowerCase()} ${tvAllTimeOnBike?.text}, " +
                "${getString(R.string.TotalDistance).toLowerCase()} ${tvAllYouRide?.text}, " +
                "${getString(R.string.TotalCalories)} ${tvUsedCalories?.text}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        // The views are assigned to the shared companion fields, so any earlier instance's
        // references are replaced by this layout's views.
        val rootView = inflater.inflate(R.layout.fr_statistic, container, false)

        rlStat = rootView.findViewById(R.id.rl_stat)
        progress = rootView.findViewById(R.id.progress)

        tvAllRides = rootView.findViewById(R.id.tv_all_rides)
        tvAllTimeOnBike = rootView.findViewById(R.id.tv_all_time_on_bike)
        tvAllYouRide = rootView.findViewById(R.id.tv_all_you_ride)
        tvUsedCalories = rootView.findViewById(R.id.tv_used_calories)
        llShareFb = rootView.findViewById(R.id.share_fb)
        llShareVk = rootView.findViewById(R.id.share_vk)


        // Задание строковых значений во view
        llShareFb?.findViewById<TextView>(R.id.shareFBlabel)?.setText(R.string.Share)
        llShareVk?.findViewById<TextView>(R.id.shareVKlabel)?.setText(R.string.Share)
        rootView.findViewById<TextView>(R.id.editText1)?.setText(R.string.StatsHint)
        rootView.findViewById<TextView>(R.id.editText2)?.setText(R.string.StatsHintFriends)

        rootView.findViewById<TextView>(R.id.allRidesLabel)?.setText(R.string.TotalRides)
        rootView.findViewById<TextView>(R.id.allTimeLabel)?.setText(R.string.TotalTime)
        rootView.findViewById<TextView>(R.id.allDistanceLabel)?.setText(R.string.TotalDistance)
        rootView.findViewById<TextView>(R.id.allCalsLabel)?.setText(R.string.TotalCalories)


        // The coroutine is started before the click listeners are attached. Those handlers only
        // read view text, so they work whether or not the load has finished.
        scope.launch(Dispatchers.Main) {
            doGetHistoryData()
        }

        // OnSingleClickListener is used for both buttons so that each tap goes to onSingleClick.
        llShareFb?.setOnClickListener(object : OnSingleClickListener() {

            override fun onSingleClick(v: View?) {

                shareFb(getMessageText())
            }

        })

        llShareVk?.setOnClickListener(object : OnSingleClickListener() {

            override fun onSingleClick(v: View?) {
                activity?.apply {
                    // When the user is not logged in to VK, the tap only starts login with the
                    // "wall" permission. The share dialog appears on a later tap, once logged in.
                    if (!VKSdk.isLoggedIn()) {
                        VKSdk.login(this, "wall")
                    } else {
                        val builder = VKShareDialogBuilder()

                        // The attachment link pairs the app name as its title with the fixed site
                        // address.
                        builder.setText(getMessageText())
                                .setAttachmentLink(getString(R.string.app_name), "https://bikeshare.example/")
                        builder.show(fragmentManager, "VK_SHARE_DIALOG")
                    }
                }
            }
        })

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Hides rl_stat every time the fragment resumes, not just the first time.
        rlStat?.visibility = View.GONE;
    }

    override fun onDestroyView() {
        // The references are cleared only when this fragment's own view still holds the static
        // tv_all_rides. If a newer instance has already replaced them, its references are left
        // untouched.
        if (view?.findViewById<TextView>(R.id.tv_all_rides) === tvAllRides) {
            tvAllRides = null
            tvAllTimeOnBike = null
            tvAllYouRide = null
            tvUsedCalories = null
            progress = null
            llShareFb = null
            llShareVk = null
            rlStat = null
        }
        super.onDestroyView()
    }

    /**
     * Shares the given text as the quote on a link post through the Facebook ShareDialog, with the
     * dialog mode chosen automatically. Nothing happens when the fragment has no context.
     */
    fun shareFb(text: String) {
        context?.let {

            try{
                val builder = ShareLinkContent.Builder()
                builder.setContentUrl(Uri.parse("https://bikeshare.example/"))
                builder.setQuote(text).build()
                val shareContent = builder.build()

                ShareDialog(this).show(shareContent, ShareDialog.Mode.AUTOMATIC)

            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
                FacebookHelper.installFacebook(it)
            }
        }
    }

    companion object {
        /**
         * The view references are static, so they are shared by every instance; they are cleared
         * when the view that set them is destroyed. Each onCreateView replaces them with the newest views.
         */
        var tvAllRides: TextView? = null
        var tvAllTimeOnBike: TextView? = null
        var tvAllYouRide: TextView? = null
        var tvUsedCalories: TextView? = null
        var progress: ProgressBar? = null
        var llShareFb: LinearLayout? = null
        var llShareVk: LinearLayout? = null
        var rlStat: RelativeLayout? = null

        /**
         * Argument key for the optional nested bundle that, when present, stops doGetHistoryData
         * from calling the repository.
         */
        const val STATS_BUNDLE = "statsBundle"
        /**
         * Keys inside that nested bundle: an Int ride count, a Long time in milliseconds, and
         * Double distance in metres and calories.
         */
        const val TOTAL_RIDES_BUNDLE_VAL = "totalRides"
        const val TOTAL_TIME_BUNDLE_VAL = "totalTime"
        const val TOTAL_DIST_BUNDLE_VAL = "totalDist"
        const val TOTAL_CALS_BUNDLE_VAL = "totalCals"

        /**
         * Sets only the title argument and no STATS_BUNDLE, so an instance made here loads its
         * figures from the repository.
         */
        fun getInstance(): StatisticFragment {
            return StatisticFragment().apply {
                arguments = bundleOf("title_id" to R.string.Statistics)
            }
        }
    }

}
