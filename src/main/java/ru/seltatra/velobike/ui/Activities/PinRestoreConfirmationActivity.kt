/*
 * Confirmation screen of the PIN restore flow. It sets up a back-navigating toolbar, and on each
 * resume it wires two buttons: one simply closes the screen, and the other runs the inherited
 * login while a progress dialog is shown.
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

class PinRestoreConfirmationActivity : CommonLoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_restore_confirmation)
        val toolbar: Toolbar = this.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arr_nav_back)
        this.setSupportActionBar(toolbar)
        val title: TextView = toolbar.findViewById(R.id.toolbar_title)
        title.setText(R.string.Confirmation)
        // supportActionBar is only non-null after setSupportActionBar above. Its own title is
        // blanked so that only the toolbar_title text shows.
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Listeners are set again on every resume, and setOnClickListener replaces the earlier
        // one, so they don't stack.
        this.findViewById<Button>(R.id.btn_send_sms_again).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        this.findViewById<Button>(R.id.btn_login).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                this@PinRestoreConfirmationActivity.pd = showProgress(0, R.string.LoginTitle)
                // The dialog kept in pd is dismissed only after doLogin returns inside the
                // coroutine.
                scope.launch {
                    doLogin()
                    pd?.dismiss()
                }
            }
        })
    }
}
