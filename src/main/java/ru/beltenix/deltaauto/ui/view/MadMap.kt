/*
 * Defines a base for map views that draw driving tracks, warning markers and camera moves.
 * Subclasses supply the view, lifecycle forwarding, and the camera, marker and polyline
 * primitives. At construction it builds every marker bitmap once from the settings' context, in a
 * day or night variant. getMarker and getWarningBitmap then hand those bitmaps out by marker or
 * warning type. drawTracks, drawTrackMod and drawStyleItem build their output from the abstract
 * placeMarker, placeMarkerWarning, drawPolyline and move calls.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.LatLng
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.StyleListObject

abstract class MadMap(val settings: MapSettings) {
    abstract fun create(callback: () -> Unit): View

    /**
     * Starts at settings.latLng; nothing in this class reassigns it.
     */
    var lastCoordinate: LatLng = settings.latLng

    @Suppress("MemberVisibilityCanBePrivate")
    var context: Context = settings.context
    /**
     * Every bitmap field is built during construction, and night mode is read once here.
     * Reassigning context or switching night mode later does not rebuild any of them.
     */
    private val carBitmap = settings.getCarBitmap(context.isNightMode())
    private val goalBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_map_goal_pin, colorRes = R.color.Blue1, night = context.isNightMode())
    private val finishBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_map_finish_pin, colorRes = R.color.Blue1, night = context.isNightMode())
    private val jointBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_map_joint_pin, colorRes = R.color.Blue1, night = context.isNightMode())
    private val warningBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_attention, colorRes = R.color.Red1, night = context.isNightMode())
    private val dangerousTurnBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_dangerous_turn, colorRes = R.color.Red1, night = context.isNightMode())
    private val sharpTurnBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_sharp_turn, colorRes = R.color.Red1, night = context.isNightMode())
    private val dangerousExcessBitmap = CommonUtils.resourceToBitmap(
        context,
        R.drawable.ic_dangerous_excess,
        colorRes = R.color.Red1,
        night = context.isNightMode()
    )
    private val strongExcessBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_strong_excess, colorRes = R.color.Red1, night = context.isNightMode())
    /**
     * Uses the same drawable and colour as warningBitmap but is a separate bitmap instance.
     */
    private val sharpDrivingBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_attention, colorRes = R.color.Red1, night = context.isNightMode())
    private val hardBrakingBitmap =
        CommonUtils.resourceToBitmap(context, R.drawable.ic_hard_braking, colorRes = R.color.Red1, night = context.isNightMode())
    private val dangerousBrakingBitmap = CommonUtils.resourceToBitmap(
        context,
        R.drawable.ic_dangerous_braking,
        colorRes = R.color.Red1,
        night = context.isNightMode()
    )
    private val dangerousAccelerationBitmap = CommonUtils.resourceToBitmap(
        context,
        R.drawable.ic_dangerous_acceleration,
        colorRes = R.color.Red1,
        night = context.isNightMode()
    )
    private val sharpAccelerationBitmap = CommonUtils.resourceToBitmap(
        context,
        R.drawable.ic_sharp_acceleration,
        colorRes = R.color.Red1,
        night = context.isNightMode()
    )

    @Suppress("MemberVisibilityCanBePrivate")
    val colorBlue = ResourcesCompat.getColor(context.resources, R.color.Blue1, null)

    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun onLowMemory()

    abstract fun onPermissionGranted()

    abstract fun move(coord: LatLng, zoom: Float, instant: Boolean = false)
    abstract fun move(pointsList: List<LatLng>, instant: Boolean = false, cram: Boolean = false)
    abstract fun placeMarker(coord: LatLng, type: MarkerType, moveTo: Boolean = false)
    abstract fun placeMarkerWarning(
        coord: LatLng,
        type: MarkerType,
        warningType: Int,
        title: String,
        moveTo: Boolean = false
    )

    abstract fun clearObjects()
    abstract var zoom: Float

    @Suppress("MemberVisibilityCanBePrivate")
    protected var lastCenter: LatLng? = null

    /**
     * The first track's start gets a Car marker and the last track's end gets a Goal marker; all
     * other endpoints get Joint. With three tracks this gives Car/Joint, Joint/Joint, Joint/Goal.
     * A single track is both first and last, so it gets Car then Goal. The camera fits all points
     * only when moveTo is set and at least one point was collected, using move's defaults: not
     * instant, no cram.
     */
    fun drawTracks(tracks: List<DetailedTrackObject>, moveTo: Boolean = false) {
        val allPoints = mutableListOf<LatLng>()
        var i = 0;
        tracks.forEach { item ->
            val pointsList = CommonUtils.apiPointListToLatLng(item.points)
            allPoints.addAll(pointsList)
            val first = i == 0;
            val last = i == tracks.lastIndex;
            drawTrack(pointsList, first, last)
            i++;
        }

        if (allPoints.isNotEmpty() && moveTo) {
            move(allPoints)
        }
    }

    private fun drawTrack(pointsList: List<LatLng>, first: Boolean = false, last: Boolean = false) {
        // An empty track draws nothing but still advances the index in drawTracks. So if the first
        // track is empty, no Car marker appears at all.
        if (pointsList.isEmpty()) return
        // A one-point track gets both its start and end markers at the same coordinate.
        placeMarker(pointsList.first(), if (first) MarkerType.Car else MarkerType.Joint)
        placeMarker(pointsList.last(), if (last) MarkerType.Goal else MarkerType.Joint)
        drawPolyline(pointsList)
    }

    /**
     * Each entry's name is capitalized, and when value is non-null it is appended in parentheses,
     * so name "turn" with value 5 becomes "Turn(5)". The entry's type is passed on as warningType,
     * and the camera is never moved.
     */
    fun drawStyleItem(pointsList: List<StyleListObject>) {
        if (pointsList.isEmpty()) return
        pointsList.forEach { item ->
            var name = item.name.capitalize()
            item.value?.let {
                name = "${name}($it)"
            }
            placeMarkerWarning(
                LatLng(
                    item.coord.pointlat,
                    item.coord.pointlong
                ), MarkerType.Warning, item.type, name, false
            )

        }

    }

    /**
     * Unlike drawTracks, the first point is marked Goal and the last Finish. The camera is then
     * moved instantly with cram set.
     */
    fun drawTrackMod(pointsList: List<LatLng>) {
        if (pointsList.isEmpty()) return
        placeMarker(pointsList.first(), MarkerType.Goal)
        placeMarker(pointsList.last(), MarkerType.Finish)
        drawPolyline(pointsList)
        move(pointsList, true, true)
    }

    abstract fun drawPolyline(pointsList: List<LatLng>)
    abstract fun setDark(dark: Boolean = false)
    /**
     * The when covers every MarkerType, so adding a new type will not compile until a branch is
     * added here.
     */
    fun getMarker(type: MarkerType): Bitmap? = when (type) {
        MarkerType.Car -> carBitmap
        MarkerType.Goal -> goalBitmap
        MarkerType.Finish -> finishBitmap
        MarkerType.Joint -> jointBitmap
        MarkerType.Warning -> warningBitmap
    }

    @Suppress("KotlinConstantConditions")
    fun getWarningBitmap(warningType: Int): Bitmap? {
        return when (warningType) {
            MapProvider.DANGEROUS_TURN -> dangerousTurnBitmap
            MapProvider.SHARP_TURN -> sharpTurnBitmap
            MapProvider.DANGEROUS_EXCESS -> dangerousExcessBitmap
            MapProvider.STRONG_EXCESS -> strongExcessBitmap
            MapProvider.SHARP_DRIVING -> sharpDrivingBitmap
            MapProvider.HARD_BRAKING -> hardBrakingBitmap
            MapProvider.DANGEROUS_BRAKING -> dangerousBrakingBitmap
            MapProvider.DANGEROUS_ACCELERATION -> dangerousAccelerationBitmap
            MapProvider.SHARP_ACCELERATION -> sharpAccelerationBitmap
            else -> strongExcessBitmap
        }
    }

    /**
     * Moves to the last stored centre at MapProvider.DEFAULT_ZOOM, without the instant flag.
     */
    fun moveToCenter() {
        lastCenter?.let {
            move(it, MapProvider.DEFAULT_ZOOM)
        }
    }

    /**
     * Each type carries an int value, a zIndex and a two-element anchor that defaults to (0.5,
     * 0.5). Car alone overrides the anchor, with (0.22, 0.88). Goal and Finish share value 1 but
     * differ in zIndex, 3 versus 2.
     */
    enum class MarkerType(
        val value: Int,
        val zIndex: Float,
        val anchor: Array<Float> = arrayOf(0.5f, 0.5f
        )
    ) {
        Car(0, 2f,
            arrayOf(0.22f, 0.88f)
        ),
        Goal(1, 3f
        ),
        Finish(1, 2f
        ),
        Joint(2, 1f
        ),
        Warning(3, 4f
        )
    }
}
