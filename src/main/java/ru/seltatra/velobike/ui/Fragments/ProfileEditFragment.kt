package ru.seltatra.velobike.ui.Fragments

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar
import java.util.Date

fun DatePickerDialog.adjustLimits()
{
    // The latest selectable birth date is yesterday sixteen years ago, so the user must be over
    // sixteen; the lower bound falls at the start of 1900.
    val now = Calendar.getInstance()
    now.time = Date()
    now.add(Calendar.DAY_OF_YEAR, -1)
    now.add(Calendar.YEAR, -16)

    this.maxDate = now

    val minDate = Calendar.getInstance()
    minDate.set(Calendar.YEAR, 1900)
    minDate.set(Calendar.MONTH, Calendar.JANUARY)
    minDate.set(Calendar.DAY_OF_YEAR, 0)

    this.minDate = minDate
}
