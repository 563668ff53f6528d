package ru.beltenix.deltaauto.ui.animation

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * The car's data is loading: the arc fills and empties again until cancelled.
 */
class LoadSystemAnimation(view: DeltaCircleMediumView) : ArcAnimation(
    view, 0f, 360f, AccelerateDecelerateInterpolator(), ValueAnimator.REVERSE, { loadingSystemArcAngle = it }
)
