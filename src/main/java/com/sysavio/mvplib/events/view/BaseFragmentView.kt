/*
 * Base view for a fragment screen. It holds the fragment only weakly and reaches the activity,
 * context and fragment manager through it. Each getter returns null once the fragment is
 * collected, and the activity-based ones also return null while it is detached.
 */
package com.sysavio.mvplib.events.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sysavio.mvplib.events.bus.Bus
import java.lang.ref.WeakReference

abstract class BaseFragmentView(fragment: Fragment, bus: Bus = Bus.getDefaultBus()) : BaseView() {
    protected var bus: Bus
    private var fragmentRef : WeakReference<Fragment> = WeakReference(fragment)

    init {
        this.bus = bus
    }

    fun getFragmentManager() : FragmentManager? {
        return fragmentRef.get()?.activity?.supportFragmentManager
    }

    fun getContext() : Context? {
        return fragmentRef.get()?.context
    }

    fun getFragment() : Fragment? {
        return fragmentRef.get()
    }

    /**
     * Final so subclasses cannot redirect the activity that BaseView's toast helpers use.
     */
    final override fun getActivity() : FragmentActivity? {
        return fragmentRef.get()?.activity
    }

    fun busSetter(bus: Bus) {
        this.bus = bus
    }
}
