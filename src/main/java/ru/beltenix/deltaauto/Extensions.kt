/*
 * Shared Kotlin extension helpers for the app. They fetch ViewModels scoped to an activity,
 * fragment or parent fragment, and pass fragment calls for progress and the bottom panel on to the
 * host BaseActivity. They also tie Rx streams to a progress callback, format and parse dates and
 * numbers, set view visibility and click listeners, and decode a base64 JPEG data string into a
 * Bitmap. The functions keep no shared state, and the date helpers build a new SimpleDateFormat on
 * each call.
 */
package ru.beltenix.deltaauto

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.ui.BaseActivity
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.utils.OnClickOnce

/**
 * ViewModel активити
 */
inline fun <reified VM : ViewModel> AppCompatActivity.viewModelProvider(provider: ViewModelProvider.Factory): VM =
    ViewModelProviders.of(this, provider).get(VM::class.java)

/**
 * ViewModel фрагмента
 */
inline fun <reified VM : ViewModel> Fragment.viewModelProvider(provider: ViewModelProvider.Factory): VM =
    ViewModelProviders.of(this, provider).get(VM::class.java)


/**
 * ViewModel scoped to the host activity, so every fragment of that activity asking for the same VM
 * type gets the same instance.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModelProvider(provider: ViewModelProvider.Factory): VM =
    ViewModelProviders.of(requireActivity(), provider).get(VM::class.java)

/**
 * ViewModel родительского фрагмента
 */
inline fun <reified VM : ViewModel> Fragment.parentViewModelProvider(provider: ViewModelProvider.Factory): VM =
    ViewModelProviders.of(parentFragment!!, provider).get(VM::class.java)


/**
 * Выполняет лямбду и возвращает true.
 */
fun consume(f: () -> Unit): Boolean {
    f()
    // True is returned only after the lambda finishes without throwing.
    return true

}

/**
 * Попытка установить значение, если оно отличается от последнего.
 */
fun <T> MutableLiveData<T>.setValueIfNew(newValue: T) {
    // Compares with equals, so an equal but distinct object does not notify observers, and a null
    // value is skipped while the current value is still null.
    if (value != newValue) {
        value = newValue
    }
}

/**
 * Попытка отправить значение, если оно отличается от последнего.
 */
fun <T> MutableLiveData<T>.postValueIfNew(newValue: T) {
    // Checks the current value, not posts still pending, so two quick posts of the same value both
    // pass before the first one is delivered.
    if (value != newValue) {
        postValue(newValue)
    }
}

/**
 * Открыть меню
 */
fun Fragment.openMenu() {
    (activity as? MainActivity)?.openMenu()
}

/**
 * Sends true on subscribe and false on success or error, then false again in doFinally, so a run
 * can report false twice; doFinally also covers disposal.
 */
fun <T> Single<T>.onProgress(progress: (Boolean) -> Unit): Single<T> {
    return doOnSubscribe { progress(true) }
        .doOnSuccess { progress(false) }
        .doOnError { progress(false) }
        .doFinally { progress(false) }
}

fun <T> Maybe<T>.onProgress(progress: (Boolean) -> Unit): Maybe<T> {
    return doOnSubscribe { progress(true) }
        .doOnSuccess { progress(false) }
        .doOnError { progress(false) }
        .doFinally { progress(false) }
}

/**
 * For streams, false is sent only on completion, error or disposal, never after each item.
 */
fun <T> Observable<T>.onProgress(progress: (Boolean) -> Unit): Observable<T> {
    return doOnSubscribe { progress(true) }
        .doOnComplete { progress(false) }
        .doOnError { progress(false) }
        .doFinally { progress(false) }
}

fun <T> Flowable<T>.onProgress(progress: (Boolean) -> Unit): Flowable<T> {
    return doOnSubscribe { progress(true) }
        .doOnComplete { progress(false) }
        .doOnError { progress(false) }
        .doFinally { progress(false) }
}

/**
 * requireActivity throws if the fragment is detached, and the safe cast makes the call do nothing
 * when the host is not a BaseActivity; the same holds for the panel helpers below.
 */
fun Fragment.changeProgressVisibility(visibility: Boolean) {
    (requireActivity() as? BaseActivity)?.changeProgressVisibility(visibility)
}

fun Fragment.closeBottomPanel() {
    (requireActivity() as? BaseActivity)?.closeBottomPanel()
}

fun Fragment.showBottomPanel(view: View, cancelable: Boolean = true) {
    (requireActivity() as? BaseActivity)?.showBottomPanel(view, cancelable)
}

fun Fragment.setBottomPanelListener(listener: (Boolean) -> Unit) {
    (requireActivity() as? BaseActivity)?.setBottomPanelListener(listener)
}

fun Fragment.clearBottomPanelListener() {
    (requireActivity() as? BaseActivity)?.clearPanelListener()
}

fun Calendar.debug() {
    // Logs the instant in UTC through formatString, not in local time.
    Log.d("debug_dmm", String.format("date=%s", time.formatString()))
}

fun Date.debug() {
    Log.d("debug_dmm", String.format("date=%s", formatString()))
}

fun Date?.formatString(): String {
    // Prints in UTC whatever the device zone is, so 15:30 on a UTC+3 device is written as
    // 12:30:00; null gives an empty string.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Common.localeRu)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return this?.let { formatter.format(it) } ?: ""
}

fun String.formatDate(): Date {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Common.localeRu)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    // The pattern has no zone, so the text is read as UTC; text that doesn't match throws
    // ParseException.
    return formatter.parse(this)
}

fun String.formatLong(): String {
    // Input must end in a literal Z and is parsed as UTC, but the output uses the device zone, so
    // a late-evening UTC instant can print as the next day on a device ahead of UTC.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Common.localeRu)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    val date = formatter.parse(this)
    return SimpleDateFormat("dd.MM.yyyy", Common.localeRu).format(date)
}

fun Date?.formatClock(): String {
    // Uses the device's default zone, unlike formatString.
    return this?.let { SimpleDateFormat("HH:mm", Common.localeRu).format(it) } ?: ""
}

fun Date?.formatSingleDay(): String {
    return this?.let { SimpleDateFormat("yyyy-MM-dd", Common.localeRu).format(it) } ?: ""
}

fun Date.formatMonth(context: Context): String {
    val cal = Calendar.getInstance()
    cal.time = this
    // Calendar.MONTH is zero-based and indexes the array directly, so months_caps needs twelve
    // entries.
    return context.resources.getStringArray(R.array.months_caps)[cal.get(Calendar.MONTH)]
}

fun Date.isToday(): Boolean {
    return DateUtils.isToday(this.time)
}

fun Date.isYesterday(): Boolean {
    // Moves the instant forward one day, so yesterday at 10:00 becomes today at 10:00 and passes
    // isToday.
    return DateUtils.isToday(this.time + DateUtils.DAY_IN_MILLIS)
}

fun Context?.isNetworkAvailable(preferenceStorage: PreferenceStorage): Boolean {
    val connectivityManager = this?.getSystemService(Context.CONNECTIVITY_SERVICE)
    // Demo mode reports the network as available without checking it; a null context or a missing
    // active network gives false.
    return if (preferenceStorage.demoMode) true
    else if (connectivityManager is ConnectivityManager)
        connectivityManager.activeNetworkInfo?.isConnected ?: false
    else false
}

fun Context?.isNightMode(): Boolean =
    this?.let {
        // Only UI_MODE_NIGHT_YES counts as night; null context and every other mode give false.
        when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    } ?: false

fun <A, B, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R) {
    // Runs the block only when both values are non-null, and its result is dropped.
    if (a != null && b != null) code(a, b)
}

fun View.setOnOnceClickListener(call: (View) -> Unit) = setOnClickListener(object : OnClickOnce() {
    // Calls go through OnClickOnce's onSingleClick hook rather than onClick.
    override fun onSingleClick(v: View) {
        call(v)
    }
})

fun NavController.setStartDestination(id: Int) {
    val graph = graph
    graph.setStartDestination(id)
    // Changing the graph alone does nothing; passing it to setGraph again makes NavController use
    // the new start.
    setGraph(graph)
}

fun Double.roundTo(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    // For example, 3.14159 with 2 decimals: the multiplier is 100, 314.159 rounds to 314, and the
    // result is 3.14. Ties round up, so -2.5 becomes -2, and NaN throws.
    return (this * multiplier).roundToInt() / multiplier
}

fun Float?.toFormattedText(): String {
    return this?.let {
        val symbol = DecimalFormatSymbols(Locale.getDefault()).apply { decimalSeparator = '.'; groupingSeparator = ' ' }
        // Space grouping, point decimal, and at most two decimals with half-even rounding, so
        // 1234567.5 becomes "1 234 567.5₽"; null gives an empty string.
        val formatter = DecimalFormat("###,###,##0.##", symbol)
        "${formatter.format(this)}₽"
    } ?: ""
}

fun Float?.toText(): String {
    return this?.let {
        val symbol = DecimalFormatSymbols(Locale.getDefault()).apply { decimalSeparator = '.' }
        // No grouping and trailing zeros dropped: 3.0 becomes "3", and 2.456 becomes "2.46".
        val formatter = DecimalFormat("0.##", symbol)
        formatter.format(this)
    } ?: ""
}

fun Double.scoreToText(): String {
    val symbol = DecimalFormatSymbols(Locale.getDefault()).apply { decimalSeparator = '.' }
    // Always one decimal: 4 becomes "4.0", and 4.25 becomes "4.2" by half-even rounding.
    val formatter = DecimalFormat("0.0", symbol)
    return formatter.format(this)
}

fun String.parseToFloat(): Float = try
{
    this.toFloat()
}
catch (ignore: Throwable)
{
    // Text that can't be parsed gives 0f, which looks the same as a real zero.
    0f
}

fun View.visibleOrGone(visible: Boolean?) {
    // Null counts as hidden.
    this.visibility = if (visible == true) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean?) {
    this.visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
}

/**
 * Returns float pixels, for example 16 dp at density 2.0 is 32.0.
 */
fun dpToPx(context: Context, dp: Int) = dp * context.resources.displayMetrics.density

fun String.toBitmap(): Bitmap? =
    if (this.startsWith(IMAGE_BASE64_HEADER))
        try {
            // Base64 errors are caught here and give null, and decodeByteArray itself returns null
            // for bytes that are not an image.
            val source = Base64.decode(this.replace(IMAGE_BASE64_HEADER, ""), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(source, 0, source.size)
        }
        catch (ignore: Throwable) {
            null
        } else null

/**
 * toBitmap uses this both as the required prefix and as the text it strips before decoding.
 */
private const val IMAGE_BASE64_HEADER = "data:image/jpeg;base64,"
