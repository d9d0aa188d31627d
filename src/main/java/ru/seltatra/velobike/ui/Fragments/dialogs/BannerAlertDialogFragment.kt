/*
 * Shows a full-screen dialog with a remote image that Glide loads from the URL given to
 * getInstance. A tap on the image calls onBannerClicked, and a tap on the close button or the
 * background calls onCancelClicked; each tap then dismisses the dialog. The URL travels in the
 * fragment arguments, while the listener is a plain field held only in memory.
 */
package ru.seltatra.velobike.ui.Fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.dialog_banner_alert.*
import ru.seltatra.velobike.R

class BannerAlertDialogFragment : BaseAlertDialogFragment() {

    interface BannerAlertDialogFragmentListener {
        fun onCancelClicked()
        fun onBannerClicked()
    }

    /**
     * Each tap notifies this listener before dismissing; while it is null, a tap only dismisses.
     */
    var listener: BannerAlertDialogFragmentListener? = null

    companion object {
        const val EXTRA_IMAGE_URL = "image_url"

        fun getInstance(imageUrl: String): BannerAlertDialogFragment {
            val bannerAlertDialogFragment = BannerAlertDialogFragment()
            // Keeping the URL in arguments rather than in a field lets onViewCreated read it back
            // after the system recreates the fragment.
            bannerAlertDialogFragment.arguments = bundleOf(EXTRA_IMAGE_URL to imageUrl)
            return bannerAlertDialogFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_banner_alert, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        banner.setOnClickListener {
            listener?.onBannerClicked()
            dismiss()
        }
        close.setOnClickListener {
            listener?.onCancelClicked()
            dismiss()
        }
        dialog_background.setOnClickListener {
            listener?.onCancelClicked()
            dismiss()
        }

        // A transparent window background means only the layout's own background shows around the
        // banner.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val activity = activity
        if (activity != null && !activity.isFinishing) {
            Glide.with(banner).load(arguments?.getString(EXTRA_IMAGE_URL)).into(banner)
        }
    }
}
