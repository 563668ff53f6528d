package ru.beltenix.deltaauto.ui.animation

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * A command is being executed: the arc of the circle runs round and round until cancelled.
 */
class ExecuteCommandAnimation(view: DeltaCircleMediumView) : ArcAnimation(
    view, 0f, 360f, LinearInterpolator(), ValueAnimator.RESTART, { commandExecutingArcAngle = it }
)
