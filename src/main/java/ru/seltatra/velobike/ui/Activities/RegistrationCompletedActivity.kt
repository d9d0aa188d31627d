/*
 * Screen shown after registration succeeds, built like the PIN confirmation screen. It has a
 * back-navigating toolbar, a button that brings PinRestoreActivity to the front, and a login
 * button that runs the inherited doLogin(false) behind a progress dialog.
 */
package ru.seltatra.velobike.ui.Activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.launch
import ru.seltatra.velobike.R

class RegistrationCompletedActivity : CommonLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_completed)
        val toolbar: Toolbar = this.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arr_nav_back)
        this.setSupportActionBar(toolbar)
        val title: TextView = toolbar.findViewById(R.id.toolbar_title)
        title.setText(R.string.SuccessfulRegistration)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Home is handled by onBackPressed, yet the super result is still returned rather than
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        this.findViewById<Button>(R.id.btn_forgot).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                this@RegistrationCompletedActivity.reorderActivityToFront(PinRestoreActivity::class.java, true)
            }
        })
        this.findViewById<Button>(R.id.btn_login).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // When testIsGooglePlayServicesInstalled returns false, nothing happens here: no
                // progress dialog is shown and no login starts.
                if (testIsGooglePlayServicesInstalled()) {
                    this@RegistrationCompletedActivity.pd = showProgress(0, R.string.LoginTitle)
                    // pd is a shared field written before the launch and read after doLogin(false)
                    // completes. A second click before then would replace it, and only the newer
                    // dialog would be dismissed.
                    scope.launch {
                        doLogin(false)
                        pd?.dismiss()
                    }
                }
            }
        })
    }
}
