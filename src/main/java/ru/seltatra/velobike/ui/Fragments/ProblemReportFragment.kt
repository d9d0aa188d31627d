/*
 * Shows a breakage-report form built on CommonFeedbackFragment, with a live panel for the user's
 * active ride. While the fragment is resumed it listens to the broadcast receiver and runs a
 * one-second Timer that posts onActiveRideChanged to the main thread; onPause undoes both. Each
 * update reads the active ride and the cached tariff. It then chooses a free-time countdown, a
 * one-day warning or a longer-rental warning by elapsed whole days, and fills in the timers, cost
 * and start parking. With no active ride the timer is stopped.
 */
package ru.seltatra.velobike.ui.Fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.concurrent.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import ru.seltatra.velobike.R
import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.extensions.getFreeTime
import ru.seltatra.velobike.extensions.getPrice
import ru.seltatra.velobike.ui.Fragments.feedback.CommonFeedbackFragment

class ProblemReportFragment: CommonFeedbackFragment(), VelobikeBroadcastReceiver.ActiveRideListener {
	@Inject
	lateinit var contentRepository: ContentRepository
	
	/**
	 * A null value means no timer is running; createRideUpdateTimerIfNeeded uses this to decide
	 * whether to schedule a new one.
	 */
	private var rideUpdateTask: TimerTask? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Topic and completion text are set before the view exists.
		setTopicType("accident")
		setCompletitionMessageText(getString(R.string.WeRecievedMessageTechs))
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.fr_problem_report, container, false)
	
	override fun onPause() {
		// Cancelling before super.onPause stops ticks on a paused fragment; resetting to null lets
		// onResume schedule a fresh task.
		rideUpdateTask?.cancel()
		rideUpdateTask = null
		receiver?.removeActiveRideListener(this)
		super.onPause()
	}
	
	override fun onResume() {
		super.onResume()
		receiver?.addActiveRideListener(this)
		createRideUpdateTimerIfNeeded()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindMessageLayout(view)
		bindPhotoLayout(view, savedInstanceState)
		bindFooter(view)
	}
	
	private fun createRideUpdateTimerIfNeeded() {
		if (rideUpdateTask == null) {
			// The first run is immediate, then every 1000 ms; each tick hops to Dispatchers.Main
			// because the method touches views.
			rideUpdateTask = Timer("ActiveRideUpdate", false).schedule(0, 1000) {
				CoroutineScope(Dispatchers.Main).launch {
					onActiveRideChanged()
				}
			}
		}
	}
	
	override fun onCompletedRideChanged() {}
	
	override fun onActiveRideChanged() {
		val currentRide = profileRepository.activeRide
		if (currentRide != null) {
			view?.let { view ->
				view.findViewById<LinearLayout>(R.id.current_ride_layout)?.visibility = View.VISIBLE
				val currentDate = Instant.now()
				val rentTime = Duration.between(currentRide.startDate, currentDate)
				val tariff = profileRepository.getTariffFromCache()
				// toDays truncates, so 23h59m counts as 0 days and stays in the free-time branch.
				if (rentTime.toDays() < 1) {
					val freeTime = tariff.getFreeTime(currentRide)
					// freeTime is in minutes, since it is multiplied by 60 seconds below. Example:
					// start 10:00, freeTime 30, now 10:12:20 gives rentTime 12 min ≤ 30, so the
					// remaining time to 10:30 shows "17:40".
					if (freeTime > 0 && rentTime.toMinutes() <= freeTime) {
						val remainTime = Duration.between(
							currentDate,
							currentRide.startDate.plusSeconds(freeTime * 60L)
						)
						view.findViewById<TextView>(R.id.timer_remain).text = StringBuilder()
							.append((remainTime.toMinutes() % 60).toString().padStart(2, '0'))
							.append(':')
							.append((remainTime.seconds % 60).toString().padStart(2, '0'))
							.toString()
						view.findViewById<TextView>(R.id.timer_remain).visibility = View.VISIBLE
						view.findViewById<ImageView>(R.id.timer_ico).visibility = View.VISIBLE
						view.findViewById<TextView>(R.id.timer_remain_hint).visibility = View.VISIBLE
					} else {
						view.findViewById<TextView>(R.id.timer_remain).visibility = View.GONE
						view.findViewById<TextView>(R.id.timer_remain_hint).visibility = View.GONE
						view.findViewById<ImageView>(R.id.timer_ico).visibility = View.INVISIBLE
					}
					// Hint text and icon are set in both sub-branches, so a hidden hint already
					// holds the right text when it is shown again.
					view.findViewById<TextView>(R.id.timer_remain_hint).text =
						getString(R.string.ToTheEndFreeRental)
					view.findViewById<ImageView>(R.id.timer_ico)
						.setImageResource(R.drawable.ic_ico_ride_timer_white)
				} else if (1 <= rentTime.toDays() && 1 >= rentTime.toDays()) {
					// exactly one full day: light penalty warning
					view.findViewById<TextView>(R.id.timer_remain_hint).visibility = View.VISIBLE
					view.findViewById<TextView>(R.id.timer_remain_hint).text =
						Html.fromHtml(
							StringBuilder()
								.append(getString(R.string.RideTimeMoreThan24))
								.append("\n<br><b><font color=\"red\">")
								.append(getString(R.string.PenaltyLightPrice))
								.append("</font></b>")
								.toString()
						)
					
					view.findViewById<ImageView>(R.id.timer_ico).visibility = View.VISIBLE
					view.findViewById<ImageView>(R.id.timer_ico)
						.setImageResource(R.drawable.ic_ico_alert_large)
				} else {
					// Reached at two or more whole days.
					view.findViewById<TextView>(R.id.timer_remain_hint).visibility = View.VISIBLE
					view.findViewById<TextView>(R.id.timer_remain_hint).text =
						Html.fromHtml(
							StringBuilder()
								.append(getString(R.string.RideTimeMoreThan48))
								.append(
									"\n<b>"
								)
								.append(getString(R.string.PenaltyHardPrice))
								.append("</b>")
								.toString()
						)
					view.findViewById<ImageView>(R.id.timer_ico).visibility = View.VISIBLE
					view.findViewById<ImageView>(R.id.timer_ico)
						.setImageResource(R.drawable.ic_ico_alert_large_white)
				}
				// Example: 1 day 5 h gives "CurrentRide: 1" plus the days suffix, then "5" plus
				// the hours suffix; hours are taken mod 24.
				view.findViewById<TextView>(R.id.timer_hint).text = when {
					rentTime.toDays() > 0 -> "${getString(R.string.CurrentRide)}: ${rentTime.toDays()}${getString(
						R.string.DaysDotShort
					)} ${rentTime.toHours() % 24}${getString(R.string.HoursDotShort)}"
					rentTime.toHours() > 0 -> "${getString(R.string.CurrentRide)}: ${rentTime.toHours()}${getString(
						R.string.HoursDotShort
					)}"
					else -> getString(R.string.CurrentRide)
				}
				// Shows the elapsed time as mm:ss with hours dropped, so 1h05m07s shows "05:07";
				// hours appear in timer_hint instead.
				view.findViewById<TextView>(R.id.timer).let { timer ->
					timer.text = StringBuilder()
						.append((rentTime.toMinutes() % 60).toString().padStart(2, '0'))
						.append(':')
						.append((rentTime.seconds % 60).toString().padStart(2, '0'))
						.toString()
				}
				view.findViewById<TextView>(R.id.bike_value).text = currentRide.bikeId
				
				view.findViewById<TextView>(R.id.cost_value).text =
					"${tariff.getPrice(currentRide).toInt()} ₽"
				
				// If no parking matches startBikeParkingNumber, the address falls back to an empty
				// string.
				val parkingStart =
					contentRepository.parkings.get(currentRide.startBikeParkingNumber)
				view.findViewById<TextView>(R.id.parking_start_address).text =
					parkingStart?.address ?: ""
				// The start time is formatted in the device's time zone.
				val dateFormat = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
				view.findViewById<TextView>(R.id.parking_start_time).text =
					dateFormat.format(currentRide.startDate)
				view.findViewById<TextView>(R.id.parking_start_number).text = "№${currentRide.startBikeParkingNumber}"
			}
			// The receiver can call this method too, so a ride that appears while the fragment is
			// resumed restarts the stopped timer.
			if (isResumed) createRideUpdateTimerIfNeeded()
		} else {
			// With no active ride, ticking stops until onResume or the next receiver callback.
			rideUpdateTask?.cancel()
			rideUpdateTask = null
		}
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	companion object {
		/**
		 * Puts the report title string id into the arguments under "title_id".
		 */
		fun getInstance() : ProblemReportFragment {
			val fragment = ProblemReportFragment()
			fragment.arguments = bundleOf(
				"title_id" to R.string.BreakageReport
			)
			return fragment
		}
	}
}
