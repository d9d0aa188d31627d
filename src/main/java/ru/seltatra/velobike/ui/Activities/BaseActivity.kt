/*
 * Base activity that other screens extend to share toolbar setup, progress and alert dialogs,
 * keyboard and network helpers, and a coroutine scope tied to the resume and pause cycle. Dagger
 * injects networkHandler, and onCreate sets up Firebase analytics and remote config. The message
 * overloads turn string resources into text and pass them to showMessage or
 * showConfirmationMessage. Those two switch to the main thread, then create a
 * CustomAlertDialogFragment under TAG_DIALOG. onResume builds a fresh Job and scope; onPause and
 * onDestroy cancel it and dismiss the progress dialog held in pd.
 */
package ru.seltatra.velobike.ui.Activities

import kotlinx.coroutines.runBlocking
import android.os.Looper
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.ui.Fragments.dialogs.CustomAlertDialogFragment
import ru.seltatra.velobike.util.NetworkHandler
import ru.seltatra.velobike.util.extension.InternalServerException

open class BaseActivity: DaggerAppCompatActivity(), IMessageDialog, IProgressDialog {
    companion object {
        /**
         * Fragment tag used for every alert and confirmation dialog shown from this class.
         */
        public const val TAG_DIALOG = "dialog"

        /**
         * Creates T through its public no-argument constructor by reflection and stores the pairs
         * as its arguments bundle. bundleOf rejects value types a Bundle can't hold with an
         * IllegalArgumentException. For example, newFragmentInstance<X>("id" to 5) gives arguments
         * holding the int 5 under "id".
         */
        inline fun <reified T : Fragment> newFragmentInstance(vararg params: Pair<String, Any>): T {
            val fragment = T::class.java.newInstance()
            fragment.arguments = bundleOf(*params)
            return fragment
        }
    }

    /**
     * Callers pick one of these for showMessage; the dialog built there looks the same for all
     * four.
     */
    enum class MessageType {
        Common,
        Info,
        Warning,
        Error
    }

    /**
     * Set to the activity itself in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Set only by initSupportActionBar.
     */
    var isToolbarInitialized = false

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Only this field is dismissed in onPause and onDestroy; the showProgress methods return their
     * dialog without assigning it here.
     */
    var pd: ProgressDialog? = null
    @Inject
    lateinit var networkHandler: NetworkHandler

    /**
     * Always false, so callers never take a fingerprint path.
     */
    fun isFingerprintAvailable() : Boolean {
        return false
    }

    /**
     * Needs a layout with R.id.toolbar holding R.id.toolbar_title. Both titles are blanked, so the
     * bar shows no text until setToolbarTitle fills the label.
     */
    fun initSupportActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val titleLabel = toolbar.findViewById<TextView>(R.id.toolbar_title);
        titleLabel.text = ""
        supportActionBar?.setTitle("")

        isToolbarInitialized = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Loads in-app default values from XML asynchronously, so reads made right after this may
        // not see them yet.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    override fun onDestroy() {
        // Dismissed before super, so the dialog's window is removed while the activity still
        // exists.
        pd?.dismiss()
        super.onDestroy()
        // Cancels the Job inside the current context, which stops every coroutine launched from
        // scope.
        coroutineContext.cancel()
    }

    override fun onPause() {
        pd?.dismiss()
        super.onPause()
        // A cancelled Job can't start new children, which is why onResume replaces it.
        coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The new Job and scope let coroutines launched after resume run; code still holding the
        // old scope object keeps the cancelled one.
        parentJob = Job()
        scope = CoroutineScope(coroutineContext)
    }

    /**
     * Declared before scope, so it is set when scope's initializer reads coroutineContext during
     * construction.
     */
    var parentJob: CompletableJob = Job()
    /**
     * Built anew on each read from whatever parentJob currently is, and runs work on background
     * threads.
     */
    val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    // coroutine scope is bound to job with context
    var scope: CoroutineScope = CoroutineScope(coroutineContext)

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the activity in the task
     * forward instead of stacking a new one. The "allowOnboarding" extra is put only when true, so
     * otherwise receivers see the key missing.
     */
    fun reorderActivityToFront(activityType: Class<*>, allowOnboarding: Boolean = false) {
        val intent = Intent(this, activityType)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        if(allowOnboarding)
            intent.putExtra("allowOnboarding", true)

        startActivity(intent)
    }

    fun reorderActivityToFront(intent: Intent) {
        // Assigning flags replaces any the caller had already set on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    fun setToolbarTitle(title: String) {
        if (isToolbarInitialized)
            initSupportActionBar()

        val titleLabel = findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title);
        titleLabel.text = title
    }

    fun setToolbarTitle(title: Int, gravity: Int = Gravity.LEFT) {
        if (isToolbarInitialized)
            initSupportActionBar()

        val titleLabel = findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title);
        (titleLabel.getLayoutParams() as Toolbar.LayoutParams).gravity = gravity
        titleLabel.setText(title)
    }

    fun hideKeyboard() {
        // With no focused view there is no window token to hide from, so nothing happens.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hasNetworkConnection(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which gives false.
        return networkInfo != null && networkInfo.isConnected
    }

    fun getValue(fieldId: Int): String {
        return findViewById<EditText>(fieldId).text.toString()
    }

    fun setValue(fieldId: Int, text: String) {
        findViewById<EditText>(fieldId).setText(if (text.isEmpty()) "" else text)
    }

    /**
     * An empty title leaves the dialog untitled. The dialog can't be cancelled by back or an
     * outside touch, and it shows a spinner rather than a percentage.
     */
    override fun showProgress(title: String, message: String): ProgressDialog {
        val pd = ProgressDialog(this)
        if (!title.isEmpty())
            pd.setTitle(title)
        pd.setMessage(message)
        pd.setIndeterminate(true)
        pd.setCancelable(false)
        pd.show()
        return pd
    }

    override fun showProgress(title: Int, message: String): ProgressDialog {
        val pd = ProgressDialog(this)
        // Resource ids are positive, so 0 means no title; for example, showProgress(0, "Loading")
        // shows only the message.
        if (title > 0)
            pd.setTitle(title)
        pd.setMessage(message)
        pd.setIndeterminate(true)
        pd.setCancelable(false)
        pd.show()
        return pd
    }

    override fun showProgress(title: Int, message: Int): ProgressDialog {
        return showProgress(title, getString(message))
    }

    override fun showMessage(messageType: MessageType, title: String, message: String, icon: Int): CustomAlertDialogFragment {
        // Fragments are made on the main thread (lifecycle 2.3 checks it); coroutines on
        // Dispatchers.Default call this too.
        if (Looper.myLooper() != Looper.getMainLooper())
            // The calling thread waits until the main thread has run this same call, then gets its
            // dialog back.
            return runBlocking(Dispatchers.Main) { showMessage(messageType, title, message, icon) }
        val dialog = CustomAlertDialogFragment.newInstance(
                title,
                message,
                icon,
                listOf("OK"))
        // When either field is "UNAUTHORIZED", the dialog is built and returned but never shown.
        if (title != "UNAUTHORIZED" && message != "UNAUTHORIZED")
            dialog.show(supportFragmentManager, TAG_DIALOG)
        return dialog
    }

    override fun showMessage(messageType: MessageType, title: Int, message: String, icon: Int): CustomAlertDialogFragment {
        return showMessage(messageType, getString(title), message, icon)
    }

    override fun showErrorMessage(title: String, message: String): CustomAlertDialogFragment {
        return showMessage(MessageType.Error, title, message)
    }

    override fun showInfoMessage(title: String, message: String): CustomAlertDialogFragment {
        return showMessage(MessageType.Info, title, message)
    }

    override fun showErrorMessage(title: Int, message: String): CustomAlertDialogFragment {
        return showMessage(MessageType.Error, title, message)
    }

    override fun showInfoMessage(title: Int, message: String, icon: Int): CustomAlertDialogFragment {
        return showMessage(MessageType.Info, title, message, icon)
    }

    override fun showErrorMessage(title: Int, message: Int): CustomAlertDialogFragment {
        return showMessage(MessageType.Error, title, getString(message))
    }

    override fun showInfoMessage(title: Int, message: Int): CustomAlertDialogFragment {
        return showMessage(MessageType.Info, title, getString(message))
    }

    override fun showErrorMessage(error: ClientResponse.Error): CustomAlertDialogFragment {
        // Internal server errors are reported to Crashlytics and shown as a generic message
        // instead of the server text. Network errors get the no-connection text, and every other
        // type shows error.message.
        if (error.errorType === ClientResponse.ErrorType.InternalServer) {
            FirebaseCrashlytics.getInstance().recordException(InternalServerException())
            return showErrorMessage(R.string.Error, R.string.internalErrorMessage)
        }
        if (error.errorType === ClientResponse.ErrorType.Network) {
            return showErrorMessage(R.string.Error, R.string.HasNoNetwork)
        }
        return showErrorMessage(R.string.Error, error.message)
    }

    override fun showConfirmationMessage(title: String, message: String, positive: String, icon : Int): CustomAlertDialogFragment {
        if (Looper.myLooper() != Looper.getMainLooper())
            return runBlocking(Dispatchers.Main) { showConfirmationMessage(title, message, positive, icon) }
        // Two buttons: the given positive label first, then Cancel.
        val fragment = CustomAlertDialogFragment.newInstance(title, message,icon,
            listOf(positive, getString(R.string.Cancel))
        )

        fragment.show(supportFragmentManager, TAG_DIALOG)
        return fragment
    }

    override fun showConfirmationMessage(title: Int, message: Int, positive: Int, icon : Int): CustomAlertDialogFragment {
        if (Looper.myLooper() != Looper.getMainLooper())
            return runBlocking(Dispatchers.Main) { showConfirmationMessage(title, message, positive, icon) }
        // All three resource ids are resolved to strings here before the same dialog path.
        val fragment = CustomAlertDialogFragment.newInstance(getString(title), getString(message),icon,
            listOf(getString(positive), getString(R.string.Cancel)));

        fragment.show(supportFragmentManager, TAG_DIALOG)
        return fragment
    }
}
