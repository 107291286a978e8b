package sysavio.memory.fruits.custom.animations

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Rotates around the vertical axis, swapping which view is visible at the halfway point.
 */
class FlipAnimation(private var fromView: View?, private var toView: View?) : Animation() {
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var forward = true
    private var camera: Camera? = null

    init {
        duration = 700
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * Swaps the views and the direction, so the same instance can flip back.
     */
    fun reverse() {
        forward = !forward
        val temp = toView
        toView = fromView
        fromView = temp
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        // Integer division: a width of 101 px gives a pivot of 50, not 50.5.
        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Angle around the y-axis of the rotation at the given time. It is calculated based on the
        // current interpolation time ie how far through the animation we are.
        var degrees = (interpolatedTime.toDouble() * Math.PI * 180.0 / Math.PI).toFloat()

        // Once we reach the midpoint in the animation, we need to hide the source view and show the
        // destination view. We also need to change the angle by 180 degrees, so that the destination
        // does not come in flipped around.
        if (interpolatedTime >= 0.5f) {
            // At time 0.75 the angle is 135 - 180 = -45, so the second half turns from -90 back to
            // 0.
            degrees -= 180f
            fromView?.visibility = View.INVISIBLE
            toView?.visibility = View.VISIBLE
        }

        if (forward) {
            degrees *= -1
        }

        val matrix = t.matrix
        camera?.save()

        // Depth grows with the angle, peaking at 180 at 90 degrees, so the view shrinks
        // mid-flip.
        camera?.translate(0.0f,
                          0.0f,
                          Math.abs(degrees) * 2)
        camera?.getMatrix(matrix)
        camera?.rotateY(degrees)
        camera?.getMatrix(matrix)

        camera?.restore()

        // Moves the pivot to the view centre, so it rotates about its middle rather than its left
        // edge.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
