package ru.beltenix.deltaauto.ui.view

import android.widget.LinearLayout
import ru.beltenix.deltaauto.R

inline val SlideUpCarChooser.mContent: LinearLayout get() = this.findViewById(R.id.mContent)
