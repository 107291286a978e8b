package com.sysavio.mvplib.events.view

import android.app.Activity
import android.widget.Toast

/**
 * Every helper that needs an Activity does nothing when getActivity returns null.
 */
abstract class BaseView {
    abstract fun getActivity() : Activity?

    fun showToast(textResId: Int) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, textResId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The args are formatted by getString, so textResId must name a string whose placeholders
     * match them.
     */
    fun showToast(textResId: Int, vararg args: Any) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, activity.getString(textResId, *args), Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(text: String) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Duration is passed straight to Toast, so it expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     * These take their own name, so that showToast(textResId, arg) always formats its args.
     */
    fun showToastWithDuration(duration: Int, textResId: Int) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, activity.getString(textResId), duration).show()
        }
    }

    fun showToastWithDuration(duration: Int, text: String) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, text, duration).show()
        }
    }

    fun showToastWithDuration(duration: Int, textResId: Int, vararg args: Any) {
        getActivity()?.let { activity ->
            Toast.makeText(activity, activity.getString(textResId, *args), duration).show()
        }
    }

    /**
     * Allows running any block of code with a non null activity.
     *
     * @param block - The block of code that requires a non null activity.
     */
    fun withActivity(block: (Activity) -> Unit) {
        // The block is dropped, not deferred, when the activity is gone.
        getActivity()?.let {
            block(it)
        }
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onStart() {
        // Default page view does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onResume() {
        // Default page view does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onPause() {
        // Default page view does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onStop() {
        // Default page view does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun onDestroyView() {
        // Default page view does nothing.
    }

    @SuppressWarnings("EmptyFunctionBlock")
    open fun unbind() {
        // Default page view does nothing.
    }
}
