/*
 * Declares how to show a progress dialog from resource ids or plain strings, each call returning
 * the ProgressDialog it shows.
 */
package ru.seltatra.velobike.ui.Activities

import android.app.ProgressDialog
import androidx.annotation.StringRes

interface IProgressDialog {
    fun showProgress(@StringRes titleId: Int, @StringRes message: Int): ProgressDialog
    fun showProgress(title: String, message: String = ""): ProgressDialog
    fun showProgress(@StringRes titleId: Int, message: String = ""): ProgressDialog
}
