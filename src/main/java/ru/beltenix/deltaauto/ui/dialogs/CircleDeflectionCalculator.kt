/*
 * Places up to viewsCount points on a circle around a center, 45 degrees apart starting from
 * intersectionAngle, and passes the list to one subscriber. getInstance lazily creates one shared
 * instance. calc reports synchronously, so subscribe must come first or the results are dropped. A
 * later subscribe replaces the earlier subscriber.
 */
package ru.beltenix.deltaauto.ui.dialogs

class CircleDeflectionCalculator {

    private var subscriber: CalculatorSubscriber? = null

    companion object Factory {
        private lateinit var instance: CircleDeflectionCalculator

        private fun newInstance(): CircleDeflectionCalculator {
            instance = CircleDeflectionCalculator()
            return instance
        }

        fun getInstance(): CircleDeflectionCalculator {
            return if (!this::instance.isInitialized) newInstance() else instance
        }
    }

    fun subscribe(subscriber: CalculatorSubscriber) {
        this.subscriber = subscriber
    }

    fun calc(viewsCount: Int, radius: Int, intersectionAngle: Int, intersectionX: Int, intersectionY: Int, rotateFromLeft: Boolean) {
        val itemsDeflectionList = mutableListOf<ItemPoint>()

        //Iterate till all items are added, one point every 45 degrees
        var starterAngle = 0
        var itemCounter = 0
        // Left rotation stops once starterAngle passes 360, so it yields at most nine points.
        // Right rotation goes negative, which leaves viewsCount as the only limit.
        while (starterAngle <= 360 && itemCounter <= viewsCount - 1) {
            itemsDeflectionList.add(affineDeflectPoint(radius, starterAngle + intersectionAngle, intersectionX, intersectionY))

            if (rotateFromLeft) {
                starterAngle += 45
            } else {
                starterAngle -= 45
            }
            ++itemCounter
        }

        notifyPointsReady(itemsDeflectionList)
    }

    private fun affineDeflectPoint(radius: Int, angle: Int, centerX: Int, centerY: Int): ItemPoint {

        //Rotate the unit vector (1, 0) by the angle, then scale it by the radius around the center

        //Angle
        val radAngle = Math.toRadians(angle.toDouble())

        var x = 1 * Math.cos(radAngle) + 0 * Math.sin(radAngle)
        // Because of the minus sign, with angle 90, radius 100 and center (200, 200) the point
        // lands at about (200, 100), above the center where screen y grows downward.
        var y = 0 * Math.cos(radAngle) - 1 * Math.sin(radAngle)

        //Add Point to Radius
        x = centerX + x * radius
        y = centerY + y * radius

        // Only angles above 360 are reduced, and only once. Negative angles from right rotation
        // stay negative.
        return ItemPoint(x.toFloat(), y.toFloat(), if (angle > 360) angle - 360 else angle)
    }

    private fun notifyPointsReady(list: List<ItemPoint>) {
        subscriber?.onDeflectionCalculated(list)
    }

    interface CalculatorSubscriber {

        fun onDeflectionCalculated(points: List<ItemPoint>)

    }
}
