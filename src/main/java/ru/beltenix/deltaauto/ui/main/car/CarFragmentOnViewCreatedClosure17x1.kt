package ru.beltenix.deltaauto.ui.main.car

internal object CarFragmentOnViewCreatedClosure17x1 : () -> Unit {
    override fun invoke() {
        // no op
    }
}
