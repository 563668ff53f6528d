package ru.beltenix.deltaauto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

import ru.beltenix.deltaauto.ui.auth.AuthActivity

/**
 * The app as Android starts it: the launcher activity through the real App and Dagger graph.
 * The README's start command runs this class; it prints the screen's texts and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private fun start(name: String): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // Runs the main-thread work posted during startup, so the screen shows its settled state.
        ShadowLooper.idleMainLooper()
        show(activity.window.decorView, name)
        return activity
    }

    @Test
    fun freshInstallOpensLogin() {
        val activity = start("login")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.demoTextView).visibility)
    }

    @Test
    fun storedTokenOpensPin() {
        // A token stored before start makes the launcher open the PIN screen instead of login.
        App.instance.preferenceStorage.token = "token"
        val activity = start("pin")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vgCodeContainer).visibility)
    }

    companion object {
        /** Prints the visible texts of the screen and saves it to target/screen-<name>.png. */
        fun show(root: View, name: String) {
            println("--- screen $name ---")
            texts(root).forEach { println(it) }
            // createBitmap throws for a zero size, so an unmeasured view still gets a 1×1 image.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory. Opening fails if target does not
            // exist.
            File("target/screen-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        private fun texts(view: View): List<String> = when {
            // Hidden views are skipped along with everything under them.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
