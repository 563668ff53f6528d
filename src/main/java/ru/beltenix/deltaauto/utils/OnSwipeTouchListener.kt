/*
 * Turns horizontal flings on a view into onSwipeRight or onSwipeLeft calls: onTouch passes every
 * event to a GestureDetector whose inner listener judges each fling, and subclasses override the
 * empty callbacks.
 */
package ru.beltenix.deltaauto.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeTouchListener(ctx: Context?) : View.OnTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(ctx, GestureListener())

    companion object {
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true consumes the down event, so the view keeps getting the rest of the
         * gesture and a fling can be seen.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (e1 == null) return false
            val distanceX: Float = e2.x - e1.x
            val distanceY: Float = e2.y - e1.y
            // For example, 150 px right and 40 px down at 500 px/s passes all three checks, and a
            // negative distanceX means left.
            if (abs(distanceX) > abs(distanceY) && abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0) onSwipeRight() else onSwipeLeft()
                return true
            }
            return false
        }
    }

}
