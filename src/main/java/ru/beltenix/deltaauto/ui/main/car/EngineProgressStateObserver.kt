/*
 * Forwards each engine state and flag pair to the ignition layout's progress display, then rewires
 * the layout's color-change callback to match the state. A new pair is applied in full on every
 * change. The progress state is set first, and the callback is chosen afterwards from the same
 * pair.
 */
package ru.beltenix.deltaauto.ui.main.car

import androidx.lifecycle.Observer
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumLayout
import ru.beltenix.deltaauto.ui.view.EngineState

internal class EngineProgressStateObserver(private val fragment: CarFragment) : Observer<Pair<EngineState, Boolean>> {
    override fun onChanged(value: Pair<EngineState, Boolean>?) {
        // A null state falls back to EngineState.NONE, while the flag is passed straight through.
        fragment.requireView()
            .findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout)
            .setProgressState(value?.first ?: EngineState.NONE, value!!.second)

        when (value.first) {
            // Only in STOP or START is each color the layout reports fed back into its own
            // setState, e.g. a STOP pair keeps the layout's state following its color changes.
            EngineState.STOP, EngineState.START -> {
                fragment.requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout)
                    .setOnChangeColor {
                        fragment.requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout)
                            ?.setState(it)
                    }
            }
            else -> {
                // Every other state, NONE included, removes the callback, so color changes stop
                // updating the layout's state.
                fragment.requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout)
                    ?.setOnChangeColor(null)
            }
        }
    }
}
