/*
 * Fills the parkings weather widget from cached repository weather. Glide loads the icon, and the
 * temperature is written as a whole number. Without cached weather nothing changes.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope

import ru.seltatra.velobike.R

class ParkingsWeatherCoroutine(private val weatherIcon: ImageView, private val parkingsFragment: ParkingsFragment): suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val weather = parkingsFragment.contentRepository.weatherFromCache
        if (weather != null) {
            val activity = parkingsFragment.activity
            if (activity != null && !activity.isFinishing) Glide.with(activity).load(weather.fact.weatherIcon).into(weatherIcon)
            val textView = parkingsFragment.requireView().findViewById<TextView>(R.id.yandex_temperature_value)
            // Values above zero get a plus sign. toInt truncates, so 3.7 shows as +3, 0.4 as +0
            // and -0.4 as 0.
            textView.setText(if (weather.fact.temp > 0) ("+" + weather.fact.temp.toInt().toString()) else weather.fact.temp.toInt().toString())
        }
    }
}
