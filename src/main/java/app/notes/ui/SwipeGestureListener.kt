package app.notes.ui

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/** Gesture listener for a GestureDetector: horizontal flings, long taps and double taps. */
class SwipeGestureListener(private val callbacks: Callbacks) : GestureDetector.SimpleOnGestureListener() {

    class Callbacks(
        val onSwipedLeft: () -> Unit,
        val onSwipedRight: () -> Unit,
        val onLongTap: () -> Unit,
        val onDoubleTap: () -> Unit
    )

    // Without it the detector drops the gesture before any fling.
    override fun onDown(e: MotionEvent): Boolean = true

    /**
     * e1 can be null when the detector has no down event for this gesture; no swipe is reported
     * then.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        val dx = e2.x - e1.x
        // A swipe is a mostly horizontal move over a minimum distance and speed.
        if (abs(dx) < abs(e2.y - e1.y) || abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) return false
        // A negative dx is a move to the left.
        if (dx < 0) callbacks.onSwipedLeft() else callbacks.onSwipedRight()
        return true
    }

    /**
     * A long press does not consume the gesture. The callback only fires.
     */
    override fun onLongPress(e: MotionEvent) {
        callbacks.onLongTap()
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callbacks.onDoubleTap()
        return true
    }

    /**
     * The thresholds are raw values, pixels and pixels per second, and are not scaled by screen
     * density.
     */
    private companion object {
        const val SWIPE_DISTANCE = 100
        const val SWIPE_VELOCITY = 100
    }
}
