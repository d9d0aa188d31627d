/*
 * Base for the app's fragments: it ties a coroutine scope to the resume/pause cycle, keeps a local
 * broadcast receiver registered while resumed, and restores a toolbar title. The title moves
 * through the arguments Bundle. onCreate copies a saved title or title id back into arguments,
 * onResume reads them into titleId/titleString and sends them to the host activity's toolbar, and
 * onSaveInstanceState writes them out again. Coroutines run on Dispatchers.Default under
 * parentJob, which is cancelled on pause and destroy and replaced on resume.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import dagger.android.support.DaggerFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

import ru.seltatra.velobike.VelobikeBroadcastReceiver
import ru.seltatra.velobike.ui.Activities.BaseActivity
import ru.seltatra.velobike.ui.Activities.MainActivity

open class BaseFragment : DaggerFragment() {

    var titleId = 0
    var receiver: VelobikeBroadcastReceiver? = null
    var titleString = ""

    // Job for this fragment's coroutines
    var parentJob: CompletableJob = Job()

    // Scope for the coroutines launched by this fragment
    var scope = CoroutineScope(coroutineContext)

    /**
     * A getter, so each read combines the current parentJob. scope captures the value once at
     * creation, which is why onResume rebuilds both together.
     */
    val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Default

    /**
     * Returns "" when there is no view, no EditText with that id, or no text.
     */
    fun getValue(resId: Int): String {
        return this.view?.findViewById<EditText>(resId)?.text?.toString() ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = VelobikeBroadcastReceiver()

        // Arguments are made non-null here so the title values below and in onResume have a Bundle
        // to live in.
        if (arguments == null) {
            arguments = Bundle()
        }

        savedInstanceState?.getString(EXTRA_TITLE)?.let {
            if (it.isNotEmpty()) {
                arguments?.putString(EXTRA_TITLE, it)
            }
        }

        // getInt with default 0 never yields null, so only the positive check matters: an id of 0
        // is not copied.
        savedInstanceState?.getInt(EXTRA_TITLE_ID, 0)?.let {
            if (it > 0) {
                arguments?.putInt(EXTRA_TITLE_ID, it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the registration in onResume, so the receiver is only registered while the
        // fragment is resumed.
        context?.let { ctx ->
            receiver?.let {
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(it)
            }
        }

        // Cancelling parentJob stops every coroutine launched in scope and leaves scope inactive
        // until onResume replaces it.
        coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Once onPause or onDestroy has cancelled the job, scope can no longer start work, so a
        // new job and scope are made.
        if (!scope.isActive) {
            parentJob = Job()
            scope = CoroutineScope(coroutineContext)
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("ru.seltatra.velobike.PROFILE_CHANGED")
        intentFilter.addAction("ru.seltatra.velobike.PROFILE_AVATAR_CHANGED")
        intentFilter.addAction("ru.seltatra.velobike.TARIFF_CHANGED")
        intentFilter.addAction("ru.seltatra.velobike.SPATIAL_INFO_UPDATED")
        intentFilter.addAction("ru.seltatra.velobike.WEATHER_DATA_UPDATED")

        intentFilter.addAction("ru.seltatra.velobike.PARKINGS_TIMESTAMP_UPDATED")
        intentFilter.addAction("ru.seltatra.velobike.ICONS_UPDATED")

        intentFilter.addAction("ru.seltatra.velobike.HAS_ACTIVE_RIDE")
        intentFilter.addAction("ru.seltatra.velobike.HAS_FINISHED_RIDE")
        intentFilter.addAction("ru.seltatra.velobike.LOCATION_CHANGED")
        intentFilter.addAction("ru.seltatra.velobike.FAVOURITES_CHANGED")
        intentFilter.addAction("ru.seltatra.velobike.HAS_ERROR")

        context?.let { ctx ->
            receiver?.let {
                LocalBroadcastManager.getInstance(ctx).registerReceiver(it, intentFilter)
            }
        }

        // The host activity must be a BaseActivity here; a positive id is also kept in titleId so
        // it survives into onSaveInstanceState.
        arguments?.getInt(EXTRA_TITLE_ID, 0)?.let {
            if (it > 0) {
                titleId = it
                (activity as BaseActivity).setToolbarTitle(it, titleGravity)
            }
        }

        // When both an id and a string are present, the string is applied last and so ends up on
        // the toolbar.
        arguments?.getString(EXTRA_TITLE)?.let {
            if (it.isNotEmpty()) {
                titleString = it
                (activity as BaseActivity).setToolbarTitle(it)
            }
        }

        (activity as? MainActivity)?.showAppVersionDialogIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this.titleString.isNotEmpty()) {
            outState.putString(EXTRA_TITLE, this.titleString)
        }

        // Only positive ids are saved, matching the checks in onCreate and onResume.
        if (this.titleId > 0) {
            outState.putInt(EXTRA_TITLE_ID, this.titleId)
        }
    }

    fun setValue(resId: Int, text: String) {
        this.view?.findViewById<EditText>(resId)?.setText(text)
    }

    /**
     * Subclasses override this to place the id-based title; the string-based title call does not
     * use it.
     */
    open val titleGravity: Int
        get() = Gravity.CENTER

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        public const val EXTRA_TITLE_ID = "title_id"
        public const val EXTRA_TITLE = "extra_title"
    }
}
