/*
 * Handles a row tap in the phone code picker. It records the tapped country on the dialog, moves
 * the adapter's highlight, sends the phone code as a UInt to the listener if one is set, and then
 * dismisses the dialog.
 */
package ru.seltatra.velobike.ui.Fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

class PhoneCodeItemClickListener(val listView: ListView, val dialog: NewPhoneCodePickerDialog) :
        AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        dialog.selected = dialog.countryData[position]
        (listView.adapter as NewPhoneCodePickerDialog.NewPhoneCodesAdapter).selectItem(dialog.selected)
        if (dialog.listener != null) {
            dialog.listener!!.onPhoneCodeSelected(dialog.selected.phoneCode.toUInt())
        }
        dialog.dismiss()
    }
}
