/*
 * TimerTask runs on the timer's own thread, so every tick hops to the main thread to refresh the
 * fragment's active ride.
 */
package ru.seltatra.velobike.ui.Fragments.main

import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RideUpdateTimerTask(private val fragment: ParkingsFragment): TimerTask() {

    override fun run() {
        CoroutineScope(Dispatchers.Main).launch {
            fragment.onActiveRideChanged()
        }
    }

}
