/*
 * Builds an alert dialog from its arguments: an optional icon, a title, an optional message, and
 * one button per action string. newInstance packs these values into the arguments bundle, and
 * onCreateView reads them back, inflates the layout and wires the clicks. A button click sends
 * that button's index to every action listener, and a background click notifies every dismissed
 * listener; both then dismiss, allowing state loss.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import ru.seltatra.velobike.R
import ru.seltatra.velobike.util.DisplayHelper

open class CustomAlertDialogFragment : BaseAlertDialogFragment() {
    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_ICON = "icon"
        const val EXTRA_ACTIONS = "actions"

        fun newInstance(title: String,
                        message: String,
                        iconResId: Int,
                        actions: List<String>): CustomAlertDialogFragment {

            val customAlertDialogFragment = CustomAlertDialogFragment()
            // The Bundle is created first, so the safe calls below always reach a non-null bundle.
            customAlertDialogFragment.arguments = Bundle()
            customAlertDialogFragment.arguments?.putString(EXTRA_TITLE, title)
            customAlertDialogFragment.arguments?.putString(EXTRA_MESSAGE, message)
            customAlertDialogFragment.arguments?.putInt(EXTRA_ICON, iconResId)
            // The list order is kept, and each string's position becomes its button's index.
            customAlertDialogFragment.arguments?.putStringArray(EXTRA_ACTIONS, actions.toTypedArray())
            return customAlertDialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.dialog_custom_alert,
                container,
                false)

        //set alert image
        val icon: ImageView = v.findViewById(R.id.icon)
        // getInt returns 0 for a missing key, and 0 names no resource, so both cases hide the
        // icon; the value is null only when arguments are missing.
        val iconResId = arguments?.getInt(EXTRA_ICON)
        if (iconResId != null && iconResId != 0)
            icon.setImageResource(iconResId)
        else
            icon.visibility = View.GONE

        //set alert title
        val tvTitle: TextView = v.findViewById(R.id.title)
        tvTitle.text = arguments?.getString(EXTRA_TITLE)

        //set alert message text
        val msg: String? = arguments?.getString(EXTRA_MESSAGE)
        val tvMessage: TextView = v.findViewById(R.id.message)
        // A missing or empty message hides the view so it takes no space.
        if (msg == null || msg.isEmpty()) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.text = msg
        }

        //create action buttons
        val buttonsContainer: LinearLayout = v.findViewById(R.id.buttons)
        val actions = arguments?.getStringArray(EXTRA_ACTIONS)
        if (actions != null) {
            actions.forEachIndexed { index, actionButtonText ->
                val buttonId: Int = if (index == 0) {
                    R.layout.button_red
                } else {
                    R.layout.button_white
                }

                //create button
                val btnAction: Button = inflater.inflate(buttonId, null, false) as Button
                // The click handler reads the index back from the tag and reports it to the
                // listeners.
                btnAction.tag = index
                btnAction.text = actionButtonText.uppercase(Locale.getDefault())
                btnAction.setOnClickListener {
                    actionEventListeners.forEach {
                        it.performActionClicked(btnAction.tag as Int)
                    }
                    // Allowing state loss avoids an exception when the click arrives after the
                    // host has saved its state.
                    dismissAllowingStateLoss()
                }
                buttonsContainer.addView(btnAction)

                //set margins for button
                if (index > 0 && context != null) {
                    // The cast holds only after addView, which gives the button params from the
                    // LinearLayout; every button but the first gets an 8dp top gap.
                    val buttonLayoutParams = btnAction.layoutParams as LinearLayout.LayoutParams
                    buttonLayoutParams.topMargin = DisplayHelper.dpToPx(context!!, 8f)
                    btnAction.layoutParams = buttonLayoutParams
                }
            }
        }

        // Works like onBackgroundClick but dismisses with state loss allowed.
        v.findViewById<LinearLayout>(R.id.dialog_background).setOnClickListener {
            dismissedEventListeners.forEach {
                it.performDialogDismissed()
            }
            dismissAllowingStateLoss()
        }

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
