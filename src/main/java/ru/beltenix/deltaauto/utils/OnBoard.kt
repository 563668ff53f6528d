package ru.beltenix.deltaauto.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import kotlin.properties.Delegates

import ru.beltenix.deltaauto.App
import ru.beltenix.deltaauto.dpToPx

@SuppressLint("Recycle")
class OnBoard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private val path : Path = Path()
    private val paint : Paint = Paint()

    private var coordX : Float by Delegates.notNull()
    private var coordY : Float by Delegates.notNull()
    private var radius : Float = dpToPx(context, 60)
    private var isCircleOrItem = true
    private var itemTop : Float by Delegates.notNull()
    private var itemBottom : Float by Delegates.notNull()
    private var itemLeft : Float by Delegates.notNull()
    private var itemRight : Float by Delegates.notNull()

    var rootContainer : ConstraintLayout by Delegates.notNull()

    init {
        visibility = GONE
        val preferenceStorage = App.instance.preferenceStorage
        with(paint) {
            color = Color.BLACK
            style = Paint.Style.FILL
            alpha = if (preferenceStorage.nightMode) 230 else 191
        }
    }

    fun setCoordinateView(view: View){
        coordX = getXFromConstraint(view)
        coordY = getYFromConstraint(view)
    }

    /**
     * функция задает отступ сверху для элемента
     * первый вход это размер сдвига отстыку чистого круга
     * второй вход это вью для кого задается отступ
     * вью должна быть в ConstraintLayout(можно и статические парметры задать)
     */
    fun marginToTop(value: Int, view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = coordY.toInt() + dpToPx(context, value).toInt()
        view.layoutParams = params
    }

    /**
     * функция задает отступ слева для элемента
     * первый вход это размер сдвига(относительный) от круга
     * второй вход это вью для кого задается отступ
     * вью должна быть в ConstraintLayout(можно и статические парметры задать)
     */
    fun marginToStart(value: Int, view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = coordX.toInt() + dpToPx(context, value).toInt()
        view.layoutParams = params
    }
    /**
     * функция сдвигает элемент относительно ConstraintLayout
     * как в preview
     * первый вход это размер отступа от начала ConstraintLayout
     * второй вход это вью для кого задается отступ
     * вью должна быть в ConstraintLayout(можно и статические парметры задать)
     */
    fun marginToStartFromParent(value: Int, view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = dpToPx(context, value).toInt()
        view.layoutParams = params
    }

    /**
     * функция задает отступ снизу для элемента
     * первый вход это размер отступа снизу
     * второй вход это вью для кого задается отступ
     * вью должна быть в ConstraintLayout(можно и статические парметры задать)
     */
    fun marginToBottom(value: Int, view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = dpToPx(context, value).toInt()
        view.layoutParams = params
    }
    /**
     * функция ConstraintTo
     * 1 параметр велью которое ставим
     * 2 параметр к чему ставим
     * 3 параметр из чего
     * 4 параметр во что
     * 5 параметр margin
     */

    fun constraintToView(
        arrowId: Int, supportViewId: Int, constraintSetFrom: Int, constraintSetTo: Int, margin: Int){

        val constr = ConstraintSet()
        constr.clone(rootContainer)
        constr.connect(arrowId, constraintSetFrom, supportViewId, constraintSetTo, margin)
        constr.applyTo(rootContainer)
    }


    /**
     * установить базовый цвет фона
     */
    fun setBackGroundColor(color: Int){
        paint.color = color
    }

    /**
     * установить базовый цвет фона и прозрачность
     * полная прозрачность 0, без прозрачности 255
     */
    fun setBackGroundColor(color: Int, alpha: Int){
        paint.color = color
        paint.alpha = alpha
    }

    /**
     * показать элемент относительно центра отрисовки
     * 1 параметр это радиус круга
     * принимается в dp
     * По умолчанию = 60dp
     */
    fun showAroundToCenter(radiusDp: Int? = null){
        visibility = VISIBLE
        radius = dpToPx(context, 60)
        isCircleOrItem = true
        coordX = rootContainer.width / 2 + 48f
        coordY = rootContainer.height / 2 - 48f

        radiusDp?.let {
            radius = dpToPx(context, it)
        }
        invalidate()
    }

    /**
     * показать элемент относительно заданного элемента
     * первый параметр вью относительно которого рисуем
     * второй параметр радиус круга
     * принимается в dp
     * По умолчанию = 60dp
     */
    fun showElementAround(elementForPointer: View, radiusDp: Int? = null){
        radius = dpToPx(context, 60)
        isCircleOrItem = true
        setCoordinateView(elementForPointer)
        radiusDp?.let {
            radius = dpToPx(context, it)
        }

        visibility = VISIBLE
        invalidate()
    }

    /**
     * отобразить элемент size
     * View - элемент рисования границ
     * paddings - падинг для рисуемых границ(можно задавать отрицательные числа, но оно может привести к
     * неверному отображению границ)
     * paddings передаются в пикселях
     * По умолчанию паддингов нет
     */
    fun showElementToSize(
        view: View,
        paddingTopDp: Float = 0f,
        paddingBottomDp: Float = 0f,
        paddingLeftDp: Float = 0f,
        paddingRightDp: Float = 0f){
        isCircleOrItem = false
        setCoordinateView(view)
        initRectElementSize(view, paddingTopDp, paddingBottomDp, paddingLeftDp, paddingRightDp)
        visibility = VISIBLE
        invalidate()
    }


    fun done(){
        visibility = GONE

    }


    private fun initRectElementSize(
        view: View,
        paddingTopDp: Float,
        paddingBottomDp: Float,
        paddingLeftDp: Float,
        paddingRightDp: Float){
        val rBounds = Rect()
        view.getDrawingRect(rBounds)
        rootContainer.offsetDescendantRectToMyCoords(view, rBounds)

        itemTop = rBounds.top + paddingTopDp
        itemBottom = rBounds.bottom + paddingBottomDp
        itemLeft = rBounds.left + paddingLeftDp
        itemRight = rBounds.right + paddingRightDp
    }


    private fun getYFromConstraint(viewFromRoot: View): Float {
        val rBounds = Rect()
        viewFromRoot.getDrawingRect(rBounds)
        rootContainer.offsetDescendantRectToMyCoords(viewFromRoot, rBounds)

        return (rBounds.top + rBounds.bottom) / 2f

    }

    private fun getXFromConstraint(viewFromRoot: View): Float {
        val rBounds = Rect()
        viewFromRoot.getDrawingRect(rBounds)
        rootContainer.offsetDescendantRectToMyCoords(viewFromRoot, rBounds)

        return (rBounds.left + rBounds.right) / 2f

    }


    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.let {
            path.reset()
            if (isCircleOrItem){
                path.addCircle(
                    coordX, coordY, radius, Path.Direction.CCW
                )
            }
            else{
                val rect = RectF()
                rect.set(itemLeft, itemTop, itemRight, itemBottom)
                path.addRoundRect(
                   rect, 24f, 24f, Path.Direction.CW
                )
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                canvas.clipPath(path, Region.Op.DIFFERENCE)
            }
            else{
                canvas.clipOutPath(path)
            }

            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }
}
