package ru.beltenix.deltaauto.ui.animation

import android.view.animation.LinearInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * Countdown before a command is sent: the full arc shrinks to nothing over the given time.
 */
class CommandCountdownAnimation(view: DeltaCircleMediumView) : ArcAnimation(
    view, 360f, 0f, LinearInterpolator(), null, { commandCountdownArcAngle = it }
)
