/*
 * Declares the contract for showing alert dialogs, where every overload returns the
 * CustomAlertDialogFragment it shows so callers can hold on to it. Titles and messages come either
 * as string resource ids or as plain strings. Messages default to an empty string, icons to 0 and
 * the confirmation button to the OK string.
 */
package ru.seltatra.velobike.ui.Activities

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment

interface IMessageDialog {

    fun showMessage(messageType: BaseActivity.MessageType, @StringRes titleId: Int, message: String = "", @DrawableRes iconResId: Int = 0): CustomAlertDialogFragment
    fun showMessage(messageType: BaseActivity.MessageType, title: String, message: String = "", @DrawableRes iconResId: Int = 0): CustomAlertDialogFragment
    fun showErrorMessage(title: String, message: String = ""): CustomAlertDialogFragment
    /**
     * Takes the whole error value returned by a failed ClientResponse call.
     */
    fun showErrorMessage(error: ClientResponse.Error): CustomAlertDialogFragment
    fun showErrorMessage(@StringRes titleId: Int, @StringRes message: Int): CustomAlertDialogFragment
    fun showErrorMessage(@StringRes titleId: Int, message: String = ""): CustomAlertDialogFragment
    fun showInfoMessage(@StringRes titleId: Int, @StringRes message: Int): CustomAlertDialogFragment
    fun showInfoMessage(titleId: Int, message: String = "", iconResId: Int): CustomAlertDialogFragment
    fun showInfoMessage(title: String, message: String = ""): CustomAlertDialogFragment
    fun showConfirmationMessage(@StringRes titleId: Int, @StringRes message: Int, @StringRes positiveId: Int = R.string.OK, @DrawableRes iconResId: Int = 0): CustomAlertDialogFragment
    fun showConfirmationMessage(title: String, message: String, positive: String, @DrawableRes iconResId: Int = 0): CustomAlertDialogFragment
}
