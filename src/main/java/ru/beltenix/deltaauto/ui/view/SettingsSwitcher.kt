/*
 * A custom on/off switch made of an inflated track view and a thumb view, where the thumb slides
 * horizontally by up to scrollRange pixels and the track tint blends from grey to blue as it
 * moves. Touches are handled in dispatchTouchEvent: a down on the thumb arms a drag, moving past
 * the touch slop starts dragging, and up or cancel ends it through stopDrag, which picks the final
 * state from fling velocity or thumb position. Taps go through performClick and toggle. setChecked
 * changes state and then reports it to the Boolean listener after animationDuration, while
 * setCheckedPublic changes state without reporting it.
 */
package ru.beltenix.deltaauto.ui.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import kotlinx.android.synthetic.main.settings_switcher.view.*
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode
import kotlin.math.abs

class SettingsSwitcher : LinearLayout {

    private val mColorBlue = ResourcesCompat.getColor(resources, R.color.Blue1, null)
    private val mColorGrey = ResourcesCompat.getColor(resources, R.color.DeltaGrey, null)

    private var mChecked = false
    private var mThumbWidth = 0
    private var mSwitchLeft = 0
    private var mSwitchBottom = 0
    private var mSwitchTop = 0
    /**
     * Moves from IDLE to DOWN on a thumb hit, then to DRAGGING past the slop, and goes back to
     * IDLE on up or cancel.
     */
    private var mTouchMode = TOUCH_MODE_IDLE
    private var mTouchX = 0f
    /**
     * A fraction from 0 (unchecked) to 1 (checked), which is multiplied by scrollRange to get the
     * thumb translation.
     */
    private var mThumbPosition = 0f
    private val scrollRange = CommonUtils.dpToPixel(19f, context)
    private val mTouchSlop: Int
    private val mMinFlingVelocity: Int
    /**
     * Obtained once per view and shared by every gesture, and cleared after gestures that did not
     * drag.
     */
    private val mVelocityTracker = VelocityTracker.obtain()
    private var mColorAnimation: ValueAnimator? = null
    private var mOnClickListener: ((Boolean)->Unit)? = null
    private var mBlockSwitch = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val configuration = ViewConfiguration.get(getContext())

        mTouchSlop = configuration.scaledTouchSlop
        mMinFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

        LayoutInflater.from(context).inflate(R.layout.settings_switcher, this, true)

        isClickable = true

        // Has to come after inflation because mTrack comes from the inflated layout.
        redrawButton(false)
    }

    /**
     * Replaces the track background with a drawable from the resource, tinted blue or grey, with
     * glow in night mode and matched to the current drawable state.
     */
    private fun redrawButton(isChecked: Boolean) {
        val track = CommonUtils.resourceToDrawable(
                context,
                R.drawable.switch_custom_track,
                if(isChecked) R.color.Blue1 else R.color.DeltaGrey,
                redraw = true,
                glow = getContext().isNightMode(),
                state = getDrawableState())
        mTrack.background = track
    }

    override fun performClick(): Boolean {
        toggle()
        val handled = super.performClick()
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK)
        }

        return handled
    }

    private fun toggle() {
        // When a gesture is in progress or the switch is blocked, the state is left unchanged and
        // the listener is only told the value a toggle would have produced.
        if (mTouchMode == TOUCH_MODE_IDLE && !mBlockSwitch) {
            setChecked(!mChecked, true)
        } else {
            mOnClickListener?.invoke(!mChecked)
        }
    }

    private fun setChecked(b: Boolean, animate: Boolean = false) {
        setCheckedPublic(b, animate)
        // The callback is delayed by animationDuration so that it fires after the animation, and
        // it always receives the value b that was captured here.
        mOnClickListener?.let {listener ->
            Handler().postDelayed({
                listener(b)
            }, animationDuration)
        }
    }

    fun setCheckedPublic(b: Boolean, animate: Boolean = false) {
        mChecked = b

        // With animate set, move is false, so only the position is stored and animateSwitch moves
        // the views. Without it, the thumb and tint jump at once.
        setThumbPosition(if (b) 1f else 0f, !animate)

        if (animate) {
            animateSwitch(mChecked)
        }
    }

    private fun animateSwitch(b: Boolean) {
        // The colour always runs between the two end colours, grey to blue when checking, no
        // matter what the tint was at the moment of the call.
        val newPos = if(b) scrollRange else 0f
        val startColor = if(b) mColorGrey else mColorBlue
        val endColor = if(b) mColorBlue else mColorGrey

        mThumb.animate().translationX(newPos)
        with(mThumb.animate()) {
            duration = animationDuration
        }
        colorChangeAnimation(startColor, endColor)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // In the view's own coordinates, as the touches that hitThumb tests
        mSwitchLeft = 0
        mSwitchTop = 0
        // The bottom equals the view height, because hitThumb compares it with touch coordinates
        // that are local to the view.
        mSwitchBottom = b - t

        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Read from the thumb's drawable before measuring, so mThumb must hold a drawable.
        mThumbWidth = mThumb.drawable.intrinsicWidth

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setOnClickListener(listener: (Boolean)->Unit) {
        mOnClickListener = listener
    }

    fun setBlockSwitch(block: Boolean) {
        mBlockSwitch = block
    }

    private fun colorChangeAnimation(colorFrom: Int, colorTo: Int) {
        // One animator is reused across toggles, and start() restarts it from colorFrom.
        mColorAnimation = (mColorAnimation ?: ValueAnimator()).apply {
            removeAllListeners()
            setIntValues(colorFrom,colorTo)
            setEvaluator(ArgbEvaluator())

            addUpdateListener {animator ->
                mTrack.background.setColorFilter(animator.animatedValue as Int, PorterDuff.Mode.SRC_ATOP)
            }

            duration = animationDuration
            start()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the switch is blocked, events pass straight to the framework and no drag starts.
        if (mBlockSwitch || ev == null) {
            return super.dispatchTouchEvent(ev)
        }

        mVelocityTracker.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x
                val y = ev.y
                // A down that misses the thumb leaves the mode IDLE, so the gesture can only end
                // as an ordinary click.
                if (isEnabled && hitThumb(x, y)) {
                    mTouchMode = TOUCH_MODE_DOWN
                    mTouchX = x
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when(mTouchMode) {
                    TOUCH_MODE_DOWN -> {
                        val x = ev.x
                        if (abs(x - mTouchX) > mTouchSlop) {
                            mTouchMode = TOUCH_MODE_DRAGGING
                            // Stops a scrolling parent from stealing the drag, and returning true
                            // hides this move from the framework.
                            parent.requestDisallowInterceptTouchEvent(true)
                            mTouchX = x
                            return true
                        }
                    }
                    TOUCH_MODE_DRAGGING -> {
                        val x = ev.x
                        val dx = x - mTouchX

                        // The drag distance is turned into a fraction of the travel. For example,
                        // with scrollRange 57px, dragging 28.5px from position 0.2 gives 0.7.
                        // mTouchX only advances when the clamped position changes, so movement
                        // past either end is not stored up.
                        var newPos = dx / scrollRange
                        newPos += mThumbPosition
                        newPos = constrain(newPos, 0f, 1f)
                        if (newPos != mThumbPosition) {
                            mTouchX = x
                            setThumbPosition(newPos, true)
                        }
                        return true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(ev)
                } else {
                    mTouchMode = TOUCH_MODE_IDLE
                    mVelocityTracker.clear()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    private fun cancelSuperTouch(ev: MotionEvent) {
        val cancel = MotionEvent.obtain(ev)
        cancel.action = MotionEvent.ACTION_CANCEL
        super.onTouchEvent(cancel)
        cancel.recycle()
    }

    private fun stopDrag(ev: MotionEvent) {
        mTouchMode = TOUCH_MODE_IDLE
        // Commit the change if the event is up and not canceled and the switch
        // has not been disabled during the drag.
        val commitChange =
                ev.action == MotionEvent.ACTION_UP && isEnabled

        val newState: Boolean
        if (commitChange) {
            // Velocity is in pixels per second. A fast fling to the right (positive) means
            // checked, and a slow release snaps to the nearer side.
            mVelocityTracker.computeCurrentVelocity(1000)
            val xVel = mVelocityTracker.xVelocity
            newState = if (abs(xVel) > mMinFlingVelocity) {
                xVel > 0
            } else {
                getTargetCheckedState()
            }
        } else {
            newState = mChecked
        }
        if (newState != mChecked) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        // Called without animation, so the thumb jumps to 0 or 1, and the listener is told even
        // when the state did not change.
        setChecked(newState)
        // A cancelled copy is sent to the framework's onTouchEvent so it clears its pressed state
        // for this gesture. The copy is then recycled.
        cancelSuperTouch(ev)
    }

    private fun hitThumb(x: Float, y: Float): Boolean {
        val thumbOffset = getThumbOffset()

        val thumbTop = mSwitchTop
        // The box grows by the slop to the left, top and bottom, but its right edge ends up at
        // offset plus width. For example, with offset 0.5, slop 8 and width 60, x must lie between
        // -7.5 and 60.5.
        val thumbLeft = mSwitchLeft + thumbOffset - mTouchSlop
        val thumbRight = thumbLeft + mThumbWidth + mTouchSlop
        val thumbBottom = mSwitchBottom + mTouchSlop
        return x > thumbLeft && x < thumbRight && y > thumbTop - mTouchSlop && y < thumbBottom
    }

    private fun getThumbOffset(): Float {
        // At position 1 with scrollRange 57, the offset is 57.5px.
        return mThumbPosition * scrollRange + 0.5f
    }

    private fun constrain(amount: Float, low: Float, high: Float): Float {
        return if (amount < low) low else if (amount > high) high else amount
    }


    private fun getTargetCheckedState(): Boolean {
        // A position of exactly 0.5 resolves to unchecked.
        return mThumbPosition > 0.5f
    }

    private fun setThumbPosition(position: Float, move: Boolean) {
        mThumbPosition = position
        if (move) {
            mThumb.translationX = getThumbOffset()

            // The tint follows the position, so 0.5 gives the colour halfway between grey and
            // blue.
            mTrack.background.setColorFilter(
                ColorUtils.blendARGB(mColorGrey, mColorBlue, position),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    companion object {
        private const val TOUCH_MODE_IDLE = 0
        private const val TOUCH_MODE_DOWN = 1
        private const val TOUCH_MODE_DRAGGING = 2
        /**
         * In milliseconds, shared by the thumb slide, the track colour animation and the listener
         * delay.
         */
        private const val animationDuration = 150L
    }
}
