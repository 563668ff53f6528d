/*
 * Shows a full-screen picker that draws the chosen sensor at its on-screen spot and places a ring
 * of sensor choices on a circle around it. Item positions come from the shared
 * CircleDeflectionCalculator: every change to `angle` is passed to `calc`, and the subscriber
 * registered in initView moves each item to its returned point. Vertical drags on the container
 * step `angle` to rotate the ring. A tap on an item hands its SensorIcon to the callback, and any
 * other tap closes the dialog. Callers must go through `show`, which sets `params` and `onSelect`
 * before the view is built.
 */
package ru.beltenix.deltaauto.ui.dialogs

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.dpToPx
import ru.beltenix.deltaauto.ui.view.DeltaCircleSmallLayout
import ru.beltenix.deltaauto.ui.view.ImageViewGlow
import ru.beltenix.deltaauto.ui.view.SensorView
import ru.beltenix.model.response.SensorIcon
import kotlin.math.abs

class SelectSensorDialog : DialogFragment() {

    /**
     * Set only by `show`; invoked with the picked icon just before the dialog dismisses itself.
     */
    private var onSelect: ((SensorIcon) -> Unit)? = null
    private lateinit var params: SensorParams

    private var centerX = 0
    private var centerY = 0
    /**
     * True when the sensor sits in the left half of the screen; it picks the start angle, the drag
     * direction sign, the visible arc and which back button appears.
     */
    private var rotateFromLeft = true
    private val items = mutableListOf<View>()
    /**
     * Angle where the ring meets the sensor's point, in degrees as passed to the calculator;
     * initView resets it to 113 or 67.
     */
    private var angle = 113
    private val calculator = CircleDeflectionCalculator.getInstance()
    private var radius = 400

    private var startMotionTime = 0L
    private var endMotionTime = 0L
    /**
     * Actions recorded since the last clear: DOWN on each press, MOVE on each applied rotation
     * step.
     */
    private var lastMotion = mutableListOf<Int>()
    private val performClickRunnable = object : Runnable {
        override fun run() {
            // Counts as a click only if the recorded sequence starts with DOWN and holds at most
            // MAX_LAST_MOTION_SIZE entries; the list is cleared either way.
            val action = lastMotion.getOrNull(0)
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                if (lastMotion.size <= MAX_LAST_MOTION_SIZE) {
                    // `motionView` is lateinit and is assigned only in the ACTION_UP branch, so
                    // this reads it only after an item hit there.
                    if (motionView == view?.findViewById<FrameLayout>(R.id.containerView)) {
                        dismiss()
                    } else {
                        val tag = motionView.tag
                        if (tag is Int) {
                            params.selectSensors.getOrNull(tag)?.let {
                                onSelect?.invoke(it)
                                dismiss()
                            }
                        }
                    }

                }
            }
            lastMotion.clear()
        }
    }
    private val performClickHandler = Handler(Looper.getMainLooper())

    /**
     * Maps the four handled action codes to their constant names; any other code gives "UNKNOWN".
     */
    private fun actionToStr(action: Int?): String {
        return when (action) {
            MotionEvent.ACTION_DOWN -> "ACTION_DOWN"
            MotionEvent.ACTION_UP -> "ACTION_UP"
            MotionEvent.ACTION_MOVE -> "ACTION_MOVE"
            MotionEvent.ACTION_CANCEL -> "ACTION_CANCEL"
            else -> "UNKNOWN"
        }
    }

    /**
     * Y of the first MOVE after a reset, the reference for the direction of the next applied step;
     * null means the next MOVE only captures it.
     */
    private var motionY: Float? = null
    /**
     * Touch points stored on DOWN and after each applied MOVE; the last one is the reference for
     * the minimum-move check.
     */
    private val motionEventSessionStorage = arrayListOf<Pair<Float, Float>>()
    private lateinit var motionView: View

    @SuppressLint("ClickableViewAccessibility")
    private val motionEventListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (event == null) return true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastMotion.add(MotionEvent.ACTION_DOWN)
                    motionEventSessionStorage.add(event.x to event.y)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (motionY == null) {
                        motionY = event.y
                    } else {
                        val containerSize = this@SelectSensorDialog.view?.findViewById<FrameLayout>(R.id.containerView)?.measuredHeight ?: 0
                        val minMove = 0.02f
                        // Share of the container height moved since the last stored point, e.g.
                        // with height 2000, stored y 500 and event y 530, h = 0.015, which is
                        // ignored; at y 560, h = 0.03 and the ring turns.
                        val h = abs(event.y - motionEventSessionStorage.last().second) / containerSize
                        // One step is 3dp in pixels, e.g. 6 at density 2.
                        val rotateSpeed = dpToPx(view!!.context, 3).toInt()
                        // ignore tiny vertical moves relative to the container height
                        if (h >= 0f && h <= minMove) {
                            return true
                        }
                        // Finger moving up adds a step on the left side and subtracts it on the
                        // right, so both sides turn the same way on screen.
                        if (event.y < (motionY ?: 0f)) {
                            angle += if (rotateFromLeft) rotateSpeed else -rotateSpeed
                        } else {
                            angle -= if (rotateFromLeft) rotateSpeed else -rotateSpeed
                        }
                        performClickHandler.removeCallbacks(performClickRunnable)
                        calculator.calc(
                            viewsCount = items.size,
                            radius = radius,
                            intersectionAngle = angle,
                            intersectionX = centerX,
                            intersectionY = centerY,
                            rotateFromLeft = rotateFromLeft
                        )
                        // Clearing the reference makes the next MOVE capture a new one, so steps
                        // are applied at most every other MOVE.
                        motionY = null
                        lastMotion.add(MotionEvent.ACTION_MOVE)
                        motionEventSessionStorage.add(event.x to event.y)
                    }
                }
               MotionEvent.ACTION_UP -> {
                    // Only a press with no applied MOVE since it counts as a tap; the item is
                    // found by testing the UP point against each item's current bounds.
                    if (lastMotion.size > 0 && lastMotion.last() == MotionEvent.ACTION_DOWN) {
                        val view = items.find {
                            val left = it.x
                            val right = it.x + it.width
                            val top = it.y
                            val bottom = it.y + it.height
                            event.x in left..right && event.y in top..bottom
                        }
                        if (view != null) {
                            motionView = view
                            val tag = view.tag
                            if (tag is Int) {
                                params.selectSensors.getOrNull(tag)?.let {
                                    onSelect?.invoke(it)
                                    dismiss()
                                } ?: dismiss()
                            } else {
                                dismiss()
                            }
                        } else {
                            dismiss()
                        }
                        motionEventSessionStorage.clear()
                    }
                }
                else -> {}
            }
            return true
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager?,
            params: SensorParams,
            onSelect: (SensorIcon) -> Unit
        ) {
            fragmentManager?.let {
                // Parameters are kept in fields rather than fragment arguments, so a
                // framework-recreated instance has none; onCreateView handles that case.
                SelectSensorDialog().apply {
                    this@apply.params = params
                    this@apply.onSelect = onSelect
                }.show(it, SelectSensorDialog::class.java.canonicalName)
            }
        }

        /**
         * Upper bound on recorded actions for a sequence still to count as a click in
         * performClickRunnable.
         */
        private val MAX_LAST_MOTION_SIZE = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame plus onStart's MATCH_PARENT layout make the dialog cover the whole window.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recreated by the framework (rotation, process restore): the sensor's place and the callback were not kept
        if (!::params.isInitialized) {
            dismiss()
            return null
        }
        return inflater.inflate(R.layout.dialog_select_sensor, container, false).apply {
            initView(this)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun initView(view: View) {
        view.findViewById<AppCompatTextView>(R.id.currentSensorTextView).text = params.stateName
        view.findViewById<AppCompatTextView>(R.id.currentSensorTextView).textSize = params.fontSize
        view.findViewById<ImageViewGlow>(R.id.currentSensorImageView)
            .setImageResource(params.stateImageRes, params.stateImageColor)

        // E.g. with a 1080px-wide screen and left 300, 300 < 540, so rotation starts from the left
        // at 113 degrees; on the right it starts at the mirrored 67.
        rotateFromLeft = params.left < view.context.resources.displayMetrics.widthPixels / 2
        angle = if (rotateFromLeft) 113 else 67

        val layoutParams = view.findViewById<DeltaCircleSmallLayout>(R.id.currentSensorView).layoutParams as FrameLayout.LayoutParams
        layoutParams.width = params.width
        layoutParams.height = params.height
        view.findViewById<DeltaCircleSmallLayout>(R.id.currentSensorView).layoutParams = layoutParams

        val outerRadius = CommonUtils.dpToPixelInt(110f, requireContext())
        // Half the gap between the 110dp frame and the sensor view, e.g. density 3 gives 330px,
        // and a 150px view gives (330 - 150) / 2 = 90, so the frame is placed 90px left of and
        // above params.left/top.
        val innerRadius = (outerRadius-layoutParams.width)/2
        view.findViewById<FrameLayout>(R.id.currentSensorLayout).x = params.left - (innerRadius).toFloat()
        view.findViewById<FrameLayout>(R.id.currentSensorLayout).y = params.top - (innerRadius).toFloat()
        centerX = params.left
        centerY = params.top
        // The ring is centred on the sensor's left/top point with a 150dp radius.
        radius = CommonUtils.dpToPixelInt(150f, requireContext())

        calculator.subscribe(object : CircleDeflectionCalculator.CalculatorSubscriber {
            // Points line up with `items` by index; an item becomes visible the first time its
            // point's angle enters visibilityRange and is never hidden again here.
            override fun onDeflectionCalculated(points: List<ItemPoint>) {
                points.forEachIndexed { index, point ->
                    val view = items[index]
                    view.x = point.x
                    view.y = point.y
                    if (view.visibility != View.VISIBLE && visibilityRange.contains(point.angle)) {
                        view.visibility = View.VISIBLE
                    }
                }
            }
        })

        // One SensorView per supported icon; icons outside the listed seven get no view.
        params.selectSensors.forEach { sensorIcon ->
            when(sensorIcon) {
                SensorIcon.DOORS -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_doors_closed, R.string.text_fragment_car_sensor_doors, params.fontSize))
                }
                SensorIcon.TRUNK -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_trunk_closed, R.string.text_fragment_car_sensor_trunks, params.fontSize))
                }
                SensorIcon.BONNET -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_bonnet_closed, R.string.text_fragment_car_sensor_bonnet, params.fontSize))
                }
                SensorIcon.MILEAGE -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_mileage, R.string.text_fragment_car_sensor_mileage, params.fontSize))
                }
                SensorIcon.FUEL -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_gas, R.string.text_fragment_car_sensor_fuel, params.fontSize))
                }
                SensorIcon.BATTERY -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_battery, R.string.text_fragment_car_sensor_battery, params.fontSize))
                }
                SensorIcon.DRIVING_STYLE -> {
                    items.add(SensorView(requireContext(), R.drawable.ic_car_status_score, R.string.text_fragment_car_sensor_driving_style, params.fontSize))
                }
                else -> {}
            }
        }
        // Items start GONE and get their index in `items` as tag; the tap handlers use that tag to
        // look up params.selectSensors.
        items.forEachIndexed { index, item ->
            item.visibility = View.GONE
            item.tag = index
            view.findViewById<FrameLayout>(R.id.containerView).addView(item)
        }


        // The back button on the rotation side is placed one radius below the centre's y.
        if (rotateFromLeft) {
            view.findViewById<ImageButton>(R.id.leftBackButton).apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.topMargin = centerY + radius
                view.findViewById<ImageButton>(R.id.leftBackButton).layoutParams = lp
                view.findViewById<ImageButton>(R.id.leftBackButton).visibility = View.VISIBLE
            }
        } else {
            view.findViewById<ImageButton>(R.id.rightBackButton).apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.topMargin = centerY + radius
                view.findViewById<ImageButton>(R.id.rightBackButton).layoutParams = lp
                view.findViewById<ImageButton>(R.id.rightBackButton).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Angles at which an item is revealed; the right range mirrors the left about 90 degrees (180
     * - 113 = 67, 180 - 45 = 135).
     */
    private val visibilityRange: IntRange
        get() = if (rotateFromLeft) { 45..113 } else { 67..135 }

    override fun onResume() {
        super.onResume()
        // Starts the reveal sweep 300ms after resume; the touch listener below is attached right
        // away.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                startShowAnimation()
            }
        }, 300L)
        view?.findViewById<FrameLayout>(R.id.containerView)?.setOnTouchListener(motionEventListener)
        items.forEach {
        }
    }

    /**
     * Detaches the touch listeners so touches are not handled while paused.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<FrameLayout>(R.id.containerView)?.setOnTouchListener(null)
        items.forEach {
            it.setOnTouchListener(null)
        }
    }

    /**
     * Sweeps 0..180 over one second and recalculates positions on each frame.
     */
    private fun startShowAnimation() {
        val animator = ValueAnimator.ofInt(0, 180)
        animator.duration = 1000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = (animation.animatedValue as Int)
                angle = if (rotateFromLeft) {
                    // On the left the angle falls from 113 towards 1, then continues from 472 -
                    // value, i.e. 359 at value 113 down to 292 at 180, so it stays positive past
                    // zero; on the right it rises from 67 to 247.
                    if (value < 113) (113 - value) else (585 - 113 - value)
                } else { value + 67 }
                calculator.calc(
                    viewsCount = items.size,
                    radius = radius,
                    intersectionAngle = angle,
                    intersectionX = centerX,
                    intersectionY = centerY,
                    rotateFromLeft = rotateFromLeft
                )
                // At the last frame every item is made visible, including any whose angle never
                // entered visibilityRange.
                if (value == 180) {
                    items.forEach {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        })
        animator.start()
    }
}
