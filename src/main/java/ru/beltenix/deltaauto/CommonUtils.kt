/*
 * Loads drawable resources and renders them into bitmaps, optionally surrounded by a blurred halo
 * of a given color. It also draws stroked circles and progress arcs onto a caller's canvas with
 * matching glow passes, and converts between API points, Google LatLng and Yandex Point. Smaller
 * helpers convert dp to pixels and date spans to seconds or minutes, wrap location and call
 * permission checks, show OK-only alerts and show or hide the soft keyboard. Every glow routine
 * draws the solid shape first, then repeats it with an OUTER blur paint of the same color, so the
 * halo lies only outside the shape. Nothing keeps state between calls.
 */
package ru.beltenix.deltaauto

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.model.LatLng
import com.intentfilter.androidpermissions.PermissionManager
import com.intentfilter.androidpermissions.models.DeniedPermissions
import com.yandex.mapkit.geometry.Point

import java.util.Collections
import java.util.Date

import kotlin.math.roundToInt

import ru.beltenix.model.response.ObjectPoint

class CommonUtils {
    companion object {

        /**
         * colorRes is read only when night is true; the night result is larger than the drawable
         * by twice the glow radius on each axis (default radius 6dp), while the day result has
         * exactly the intrinsic size.
         */
        fun resourceToBitmap(context: Context, drawableSrc: Int, colorRes: Int = 0, night: Boolean = false): Bitmap =
            ResourcesCompat.getDrawable(context.resources, drawableSrc, null)!!.run {
                if (night) {
                    val glowColor = ResourcesCompat.getColor(context.resources, colorRes, null)
                    drawGlow(context, this, glowColor)
                } else {
                    drawableToBitmap(this)
                }
            }

        /**
         * With redraw false the loaded drawable is returned as is and all other arguments are
         * ignored. With redraw true the color comes from a plain color resource, or, when state is
         * given, from a color state list at that state. The drawable is also set to that state so
         * stateful drawables render it. A resolved color of 0 turns the halo off, but the bitmap
         * keeps its padding; _width and _height override the intrinsic size.
         */
        fun resourceToDrawable(context: Context, drawableSrc: Int, glowColorSrc: Int = 0, redraw: Boolean = false, glow: Boolean = true, state: IntArray? = null,
                               _width: Int? = null, _height: Int? = null): Drawable =
            ResourcesCompat.getDrawable(context.resources, drawableSrc, null)!!.run {
                if (redraw) {
                    val color = if (state == null)
                        ResourcesCompat.getColor(context.resources, glowColorSrc, null)
                    else ResourcesCompat.getColorStateList(context.resources, glowColorSrc, null)!!.getColorForState(state, 0).also {
                        setState(state)
                    }
                    BitmapDrawable(
                        context.resources,
                        drawGlow(context, this, color, glow = glow && color != 0, _width = _width, _height = _height)
                    )
                } else {
                    this
                }
            }

        /**
         * Drawables need explicit bounds before draw; the bitmap uses intrinsic size, so a
         * drawable that reports no size (-1) makes createBitmap fail.
         */
        private fun drawableToBitmap(vectorDrawable: Drawable) : Bitmap {
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

            Canvas(bitmap).apply {
                vectorDrawable.setBounds(0, 0, width, height)
                vectorDrawable.draw(this)
            }

            return bitmap
        }

        /**
         * The canvas takes the background's intrinsic size; the icon is tinted white, centered,
         * then raised by 4dp.
         */
        fun combineToBitmap(context: Context, bgBitmap: Bitmap, @DrawableRes iconId: Int): Bitmap {
            val icon = ResourcesCompat.getDrawable(context.resources, iconId, null)!!.apply {
                setTint(Color.WHITE)
            }
            val background = BitmapDrawable(context.resources, bgBitmap)
            val bitmap = Bitmap.createBitmap(
                background.intrinsicWidth,
                background.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            ).apply {
                Canvas(this).let { canvas ->
                    background.setBounds(0, 0, canvas.width, canvas.height)
                    background.draw(canvas)
                    val offsetDp = 4f
                    val offset = dpToPixelInt(offsetDp, context)
                    // Example: canvas 100x120, icon 24x24, density 2 so offset 8px gives bounds
                    // left 38, top 48-8=40, right 62, bottom 72-8=64.
                    icon.setBounds(
                        (canvas.width - icon.intrinsicWidth) / 2,
                        (canvas.height - icon.intrinsicHeight) / 2 - offset,
                        (canvas.width + icon.intrinsicWidth) / 2,
                        (canvas.height + icon.intrinsicHeight) / 2 - offset
                    )
                    icon.draw(canvas)
                }
            }
            return bitmap
        }

        /**
         * The bitmap is padded by radius on every side so the outward blur has room. The drawable
         * is centered inside that padding. Example: 24x24 drawable with radius 12 gives a 48x48
         * bitmap with the drawable at 12..36 on both axes.
         */
        fun drawGlow(context: Context, drawable: Drawable, @ColorInt color: Int, radius: Int = dpToPixelInt(6f, context),
                     glow: Boolean = true, _width: Int? = null, _height: Int? = null): Bitmap {
            val w = _width ?: drawable.intrinsicWidth
            val h = _height ?: drawable.intrinsicHeight
            val bitmap = Bitmap.createBitmap(
                w + radius * 2,
                h + radius * 2,
                Bitmap.Config.ARGB_8888
            )

            Canvas(bitmap).let { canvas ->
                drawable.setBounds(
                    (canvas.width - w) / 2,
                    (canvas.height - h) / 2,
                    (canvas.width + w) / 2,
                    (canvas.height + h) / 2
                )
                drawable.draw(canvas)
                // Taken after the drawable is drawn and before the halo, so the mask holds only
                // the shape's own pixels.
                val extractedAlpha: Bitmap = bitmap.extractAlpha()
                val blurMaskFilter = BlurMaskFilter(radius.toFloat(), BlurMaskFilter.Blur.OUTER)
                val paint = Paint().apply {
                    maskFilter = blurMaskFilter
                    this.color = color
                    // 180 of 255 gives a partly transparent halo; glow false draws it fully
                    // transparent, leaving only the padding.
                    alpha = if (glow) 180 else 0
                }
                canvas.drawBitmap(extractedAlpha, 0f, 0f, paint)
            }
            return bitmap
        }

        /**
         * center is used for both x and y, so the circle sits on the diagonal of the canvas;
         * outsideGlow is in dp, converted inside drawCircleGlow.
         */
        fun drawCircleWithGlow(context: Context, canvas: Canvas, center: Float, radius: Float, color: Int, width: Float,
                               outsideGlow: Float = 6f) {
            drawCircle(canvas, center, radius, color, width)
            drawCircleGlow(context, canvas, center, radius, color, width, outsideGlow)
        }

        /**
         * Draws the solid arc first and the blurred copy over it, both through the private drawArc
         * so they share the same rectangle and angles.
         */
        fun drawArcWithGlow(context: Context, canvas: Canvas, color: Int, strokeWidth: Float, progress: Float,
                            radius: Float, glowInDp: Float = 6f) {
            drawArc(canvas, radius, color, strokeWidth, progress)
            drawArcGlow(context, canvas, color, strokeWidth, glowInDp, progress, radius)
        }

        fun drawArc(canvas: Canvas, radius: Float, color: Int, strokeWidth: Float, progress: Float, style: Paint.Style = Paint.Style.STROKE) {
            val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                this.style = style
                this.strokeWidth = strokeWidth
            }
            drawArc(radius, canvas, progress, arcPaint)
        }

        private fun drawArcGlow(context: Context, canvas: Canvas, color: Int, strokeWidth: Float, glowInDp: Float,
                                progress: Float, radius: Float) {
            val glowWidthPixel = dpToPixel(glowInDp, context)
            val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidth
                maskFilter = BlurMaskFilter(glowWidthPixel, BlurMaskFilter.Blur.OUTER)
                // 256 * 0.88 = 225.28, truncated to 225.
                alpha = (256 * 0.88f).toInt()
            }
            drawArc(radius, canvas, progress, arcPaint)
        }

        /**
         * Builds a square of side 2*radius and shifts it so its center lands at canvas.width/2 on
         * both axes, which centers it only on a square canvas. The sweep starts at -90 degrees
         * (twelve o'clock) and runs 360*progress clockwise; progress 0.25 draws a 90-degree
         * quarter. useCenter is false, so the arc is open, not a wedge.
         */
        private fun drawArc(radius: Float, canvas: Canvas, progress: Float, paint: Paint) {
            val size = radius * 2f
            val arcRect = RectF(0f, 0f, size, size).apply {
                val offset = canvas.width / 2f - radius
                offset(offset, offset)
            }
            canvas.drawArc(
                arcRect,
                360 * -0.25f,
                360 * progress,
                false,
                paint
            )
        }

        fun drawCircle(canvas: Canvas, center: Float, radius: Float, color: Int,
                       width: Float,
                       style: Paint.Style = Paint.Style.STROKE
        ) {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                this.style = style
                strokeWidth = width
            }.let {
                canvas.drawCircle(
                    center,
                    center,
                    radius, it
                )
            }
        }

        /**
         * Same stroke as drawCircle plus an OUTER blur, so the halo spreads outward from the ring
         * by glowInDp.
         */
        private fun drawCircleGlow(context: Context, canvas: Canvas, center: Float, radius: Float,
                                   colorInnerCircle: Int, innerCircleWidth: Float,
                                   glowInDp: Float) {
            val glowWidthPixel = dpToPixel(glowInDp, context)
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = colorInnerCircle
                style = Paint.Style.STROKE
                strokeWidth = innerCircleWidth
                maskFilter = BlurMaskFilter(glowWidthPixel, BlurMaskFilter.Blur.OUTER)
                alpha = (256 * 0.88f).toInt()
            }.let {
                canvas.drawCircle(
                    center,
                    center,
                    radius, it
                )
            }
        }

        fun apiPointToLatLng(point: ObjectPoint) =
            LatLng(point.pointLatitude, point.pointLongitude)

        fun apiPointListToLatLng(points: List<ObjectPoint>) = points.map {
            apiPointToLatLng(it)
        }

        fun latLngToYandex(point: LatLng) =
            Point(point.latitude, point.longitude)

        fun yandexToLatLng(point: Point): LatLng =
            LatLng(point.latitude, point.longitude)

        fun latLngListToYandex(points: List<LatLng>) = points.map {
            latLngToYandex(it)
        }

        /**
         * Scales by densityDpi/160; example: at 480 dpi, 6dp becomes 18px.
         */
        fun dpToPixel(dp: Float, context: Context) : Float =
            dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

        /**
         * toInt truncates, so 4dp at 1.5x gives 6px and 3dp at 1.5x gives 4px, not 4.5.
         */
        fun dpToPixelInt(dp: Float, context: Context): Int =
            dpToPixel(dp, context).toInt()

        /**
         * Subtracts date1 from date2, so the result is negative when date2 is earlier. Seconds are
         * truncated before dividing by 60: 119,999 ms gives 119 s and then 1 minute.
         */
        fun getMinuteDiff(date2: Date, date1: Date) =
            getSecondDiff(date2, date1) / 60

        fun getSecondDiff(d2: Date, d1: Date) = (d2.time - d1.time) / 1000

        /**
         * Checks fine location only. If the permission is granted but location services are off,
         * onDenied runs, so callers cannot tell the two cases apart.
         */
        fun checkLocationPermission(context: Context, onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null) {
            PermissionManager.getInstance(context)
                .checkPermissions(Collections.singleton(Manifest.permission.ACCESS_FINE_LOCATION), object: PermissionManager.PermissionRequestListener {

                    override fun onPermissionGranted() {
                        if (isLocationEnabled(context))
                            onGranted?.invoke()
                        else
                            onDenied?.invoke()
                    }

                    override fun onPermissionDenied(deniedPermissions: DeniedPermissions) {
                        onDenied?.invoke()
                    }

                })
        }

        /**
         * From Android P the LocationManager flag is used; a missing service counts as disabled.
         * Older versions read the secure LOCATION_MODE setting, defaulting to OFF, and treat any
         * other mode as enabled.
         */
        fun isLocationEnabled(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val systemService = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                systemService?.isLocationEnabled ?: false
            } else {
                val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
                !(mode == Settings.Secure.LOCATION_MODE_OFF)
            }
        }

        /**
         * Unlike checkLocationPermission, a grant is passed straight to onGranted with no further
         * device check.
         */
        fun requestCallPermission(context: Context, onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null) {
            PermissionManager.getInstance(context)
                .checkPermissions(Collections.singleton(Manifest.permission.CALL_PHONE), object: PermissionManager.PermissionRequestListener {

                    override fun onPermissionGranted() {
                        onGranted?.invoke()
                    }

                    override fun onPermissionDenied(deniedPermissions: DeniedPermissions) {
                        onDenied?.invoke()
                    }

                })
        }


        /**
         * Only alpha is scaled, with rounding: alpha 255 with factor 0.5 gives 127.5, rounded to
         * 128. The factor must keep the product within 0..255, since the value is packed into the
         * color unchecked.
         */
        @ColorInt
        fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
            val alpha = (Color.alpha(color) * factor).roundToInt()
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            return Color.argb(alpha, red, green, blue)
        }

        fun showStandardAlert(context: Context, @StringRes msgRes: Int, callback: ((DialogInterface, Int) -> Unit)? = null) {
            val msg = context.getString(msgRes)
            showStandardAlert(context, msg, callback)
        }

        /**
         * With no callback the OK button gets a null listener and only closes the dialog;
         * otherwise the lambda is wrapped as an OnClickListener.
         */
        fun showStandardAlert(context: Context, msg: String, callback: ((DialogInterface, Int) -> Unit)? = null) {
            AlertDialog.Builder(context).apply {
                setMessage(msg)
                setPositiveButton(android.R.string.ok, callback?.let {
                    DialogInterface.OnClickListener { dialog, which ->
                        it(dialog, which)
                    }
                })
                show()
            }
        }

        /**
         * The keyboard is requested only if the view actually took focus; a null context does
         * nothing.
         */
        fun requestTextFocus(context: Context?, view: View) {
            context?.let {
                if (view.requestFocus()) {
                    val imm: InputMethodManager =
                        it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        /**
         * A null context does nothing; a null view passes a null window token to the input method
         * manager.
         */
        fun hideKeyboard(context: Context?, view: View?) {
            context?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }

        /**
         * Brand and model joined by a single space.
         */
        fun getDeviceName(): String {
            return Build.BRAND + " " + Build.MODEL
        }
    }
}
