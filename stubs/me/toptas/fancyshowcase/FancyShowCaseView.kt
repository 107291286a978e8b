// Small working replacement for FancyShowCaseView (not served here): dims the screen, leaves the
// focused view clear, and a tap dismisses it.
package me.toptas.fancyshowcase

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class FancyShowCaseView private constructor(private val activity: Activity, private val focusView: View?) : FrameLayout(activity) {
    private val dimPaint = Paint().apply { color = 0xB0000000.toInt() }
    private val dimPath = Path()
    private val location = IntArray(2)
    private val focusLocation = IntArray(2)

    init {
        setWillNotDraw(false)
        setOnClickListener { (parent as? ViewGroup)?.removeView(this) }
    }

    fun show() {
        (activity.window.decorView as ViewGroup).addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onDraw(canvas: Canvas) {
        dimPath.rewind()
        dimPath.fillType = Path.FillType.EVEN_ODD
        dimPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        focusView?.let { focus ->
            getLocationInWindow(location)
            focus.getLocationInWindow(focusLocation)
            val left = (focusLocation[0] - location[0]).toFloat()
            val top = (focusLocation[1] - location[1]).toFloat()
            // The focus is cut out as the view's exact rectangle, with no padding; the real
            // library's default focus shape is a circle.
            dimPath.addRect(left, top, left + focus.width, top + focus.height, Path.Direction.CW)
        }
        canvas.drawPath(dimPath, dimPaint)
    }

    class Builder(private val activity: Activity) {
        private var focusView: View? = null

        fun focusOn(view: View) = apply { focusView = view }

        fun build() = FancyShowCaseView(activity, focusView)
    }
}
