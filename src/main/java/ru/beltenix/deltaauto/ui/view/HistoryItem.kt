package ru.beltenix.deltaauto.ui.view

fun Int?.toEventType(): EventType {
    return EventType.values().associateBy { it.value }[this] ?: EventType.MarkAppearDisappear
}
