/*
 * Compound view that inflates view_delta_circle_medium and drives its circle through three
 * animations (executing command, countdown, system load) plus an engine progress bar. Each start
 * method cancels all animations, switches the circle to that animation's colors and starts it.
 * stopAnimations and setState restore the active or default colors from the stored isActive flag.
 * setProgressState and setOnChangeColor pass straight through to the CustomProgressBar.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.visibleOrGone
import ru.beltenix.deltaauto.ui.animation.CommandCountdownAnimation
import ru.beltenix.deltaauto.ui.animation.ExecuteCommandAnimation
import ru.beltenix.deltaauto.ui.animation.LoadSystemAnimation

class DeltaCircleMediumLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        // Inflation must come first: the property initializers below run after this init block, in
        // declaration order, and look up circleMediumView and circleProgressView with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_delta_circle_medium, this, true)
        setupAttrs(context, attrs)
    }

    //region init attrs
    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
    }
    //endregion

    private val circleView: DeltaCircleMediumView = findViewById(R.id.circleMediumView)
    private val progressView: CustomProgressBar = findViewById(R.id.circleProgressView)
    /**
     * Kept so that stopAnimations can pick the right resting colors after cancelling.
     */
    private var isActive = false
    //region anim
    private val executingCommandAnimation = ExecuteCommandAnimation(circleView)
    private val commandCountDownAnimation = CommandCountdownAnimation(circleView)
    private val loadSystemAnimation = LoadSystemAnimation(circleView)

    fun startExecutingCommandAnimation() {
        // Cancelling first means the three start methods never leave two of these animations
        // running together.
        stopAnimations()
        circleView.changeColorsWhenCommandExecute()
        executingCommandAnimation.start(DURATION_ANIMATION_EXECUTING_COMMAND)
    }

    fun startCommandCountdownAnimation(duration: Long) {
        stopAnimations()
        circleView.changeColorsWhenCommandCountdownExecute()
        commandCountDownAnimation.start(duration)
    }

    fun startLoadSystemAnimation() {
        stopAnimations()
        circleView.changeColorsWhenLoadingSystemExecute()
        loadSystemAnimation.start(DURATION_ANIMATION_LOAD_SYSTEM)
    }

    fun stopAnimations() {
        loadSystemAnimation.cancel()
        commandCountDownAnimation.cancel()
        executingCommandAnimation.cancel()
        // After cancelling, the circle returns to the active scheme if setState last passed true,
        // otherwise to its default colors.
        if (isActive)
            circleView.changeColorWhenIsActive()
        else
            circleView.resetColors()
    }
    //endregion


    fun setState(isActive: Boolean) {
        this.isActive = isActive
        // While the load-system animation runs, only the flag is stored, so the animation's colors
        // stay; a later stopAnimations call applies it.
        if (loadSystemAnimation.isRunning == true) {
            return
        }
        if (isActive) {
            circleView.changeColorWhenIsActive()
        } else {
            circleView.resetColors()
        }
    }

    fun setProgressState(state: EngineState, withChangeColor: Boolean) {
        progressView?.apply {
            // Gone for EngineState.NONE, visible for any other state; handlerState runs in both
            // cases.
            visibleOrGone(state != EngineState.NONE)
            handlerState(state, withChangeColor)
        }
    }

    fun setOnChangeColor(onChangeColor: ((Boolean) -> Unit)?) {
        progressView?.setOnChangeColor(onChangeColor)
    }

    companion object {
        /**
         * Fixed lengths for the executing and load-system animations; the countdown takes its
         * duration from the caller.
         */
        private const val DURATION_ANIMATION_EXECUTING_COMMAND = 2000L
        private const val DURATION_ANIMATION_LOAD_SYSTEM = 2000L
    }
}
