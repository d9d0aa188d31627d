/*
 * Shows a bottom sheet with camera, gallery and delete choices for one attachment and reports the
 * tapped choice as an Option. newInstance puts the delete flag into arguments. onViewCreated
 * connects the three text buttons to OptionClickListener, which turns a fixed index into an Option
 * and calls optionListener. The caller sets that listener with setOnOptionSelectedListener. Until
 * it does, taps do nothing, and a sheet recreated by the fragment manager starts again with the
 * empty default.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.seltatra.velobike.R

class AttachmentBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {

        private const val IS_DELETION_AVAILABLE = "is_deletion_available"

        fun newInstance(showDeleteOption: Boolean): AttachmentBottomDialogFragment {
            val fragment =
                AttachmentBottomDialogFragment()
            // The flag goes into arguments, not a field, so a sheet recreated by the fragment
            // manager still knows whether to show delete.
            fragment.arguments = bundleOf(IS_DELETION_AVAILABLE to showDeleteOption)

            return fragment
        }
    }

    enum class Option {
        Photo,
        Gallery,
        Delete
    }

    /**
     * The default does nothing, so taps before a listener is set are ignored.
     */
    internal var optionListener: (Option) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_attachment_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Indexes 0, 1 and 2 must match the branches in OptionClickListener.onClick.
        requireView().findViewById<TextView>(R.id.tv_btn_add_photo_camera).setOnClickListener(OptionClickListener(0, this))
        requireView().findViewById<TextView>(R.id.tv_btn_add_photo_gallery).setOnClickListener(OptionClickListener(1, this))
        requireView().findViewById<TextView>(R.id.tv_btn_delete).let { txtDelete ->
            txtDelete.setOnClickListener(OptionClickListener(2, this))
            // Missing arguments or a missing key read as false, so the delete button is hidden.
            txtDelete.visibility = if(arguments?.getBoolean(IS_DELETION_AVAILABLE) == true) View.VISIBLE else View.GONE
        }
    }

    fun setOnOptionSelectedListener(option: (Option) -> Unit) {
        optionListener = option
    }

    /**
     * The listener reads fragment.optionListener at click time, so a listener set after the view
     * was created still gets the choice.
     */
    private class OptionClickListener(private val index: Int, val fragment: AttachmentBottomDialogFragment): View.OnClickListener {
        override fun onClick(view: View?) {
            when(index) {
                0 -> fragment.optionListener(Option.Photo)
                1 -> fragment.optionListener(Option.Gallery)
                2 -> fragment.optionListener(Option.Delete)
                else -> throw NullPointerException()
            }
        }

    }


}
