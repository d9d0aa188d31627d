/*
 * Routes view clicks to a ParkingsFragment action chosen by kind: 0 for the welcome hint, 1 for
 * the payment prompt, and 2 for search through MainActivity.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.view.View

import ru.seltatra.velobike.ui.Activities.MainActivity

/**
 * ctx must be a ParkingsFragment or the cast throws. Any other kind throws on click.
 */
class ParkingsFragmentClickListener(private val kind: Int, private val ctx: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (ctx as ParkingsFragment).onWelcomeHintClicked()
            1 -> (ctx as ParkingsFragment).onPaymentNeededClicked()
            2 -> ((ctx as ParkingsFragment).activity as MainActivity).navigateToSearch()
            else -> throw NullPointerException()
        }
    }

}
