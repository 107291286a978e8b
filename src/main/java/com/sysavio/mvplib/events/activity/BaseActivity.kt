/*
 * Passes an AppCompatActivity's lifecycle, menu, result and permission callbacks on to a
 * presenter. Going up (start, resume, restore, results) the framework method runs first and then
 * the presenter's. Going down (pause, stop, destroy) the presenter runs first and the framework
 * method last. This class registers the presenter on its bus in onResume and unregisters it in
 * onPause.
 */
package com.sysavio.mvplib.events.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import com.sysavio.mvplib.events.presenter.BaseActivityPresenter

/**
 * Subclasses set the presenter in onCreate. The activity hands its lifecycle and callbacks on to
 * it, and keeps it registered on its bus while the screen is shown (resumed).
 */
abstract class BaseActivity<P : BaseActivityPresenter<*, *>> : AppCompatActivity() {

    /**
     * Must be set before onStart, because every override here reads it; reading a lateinit
     * property before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: P

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Registered before presenter.onResume, so events posted during it already reach the
        // presenter; Bus.register skips a subscriber that is already registered, so a repeated
        // resume does not register it twice.
        presenter.bus.register(presenter)
        presenter.onResume()
    }

    override fun onPause() {
        // Unregistered before presenter.onPause, so nothing posted during or after the pause
        // reaches the presenter until the next onResume.
        presenter.bus.unregister(presenter)
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // super is not called; the presenter's return value alone decides whether the menu is
        // shown.
        return presenter.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
