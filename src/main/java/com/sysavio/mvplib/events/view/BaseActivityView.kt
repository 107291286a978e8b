/*
 * Base view for an activity screen. It keeps the activity only through a weak reference, so its
 * getters return null once the activity is collected, and it holds the bus the presenter assigns.
 */
package com.sysavio.mvplib.events.view

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.sysavio.mvplib.events.bus.Bus
import java.lang.ref.WeakReference

abstract class BaseActivityView(activity: AppCompatActivity, bus: Bus = Bus.getDefaultBus()) : BaseView() {
    private val activityRef : WeakReference<AppCompatActivity> = WeakReference(activity)

    var bus: Bus
        internal set

    init {
        this.bus = bus
    }

    override fun getActivity(): AppCompatActivity? = activityRef.get()

    fun getFragmentManager() : FragmentManager? {
        // Null when the activity is gone.
        return activityRef.get()?.supportFragmentManager
    }

    fun onDestroy() {
    }

    fun busSetter(bus: Bus) {
        this.bus = bus
    }
}
