/*
 * Plays a video file in a loop on a TextureView, scaled to fill the view with cropping. play only
 * installs a surface listener. The MediaPlayer is created when the texture surface becomes
 * available and released when that surface is destroyed, so the player lives exactly as long as
 * the surface.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

class DeltaVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {
    private lateinit var mediaPlayer: MediaPlayer

    fun play(filepath: String) {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                try {
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(filepath))
                    mediaPlayer.setSurface(Surface(surfaceTexture))
                    mediaPlayer.isLooping = true
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    mediaPlayer.setOnPreparedListener { mediaPlayer.start() }
                } catch (e: Exception) {
                    // Any failure while creating or configuring the player is only printed and not
                    // rethrown.
                    e.printStackTrace()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                // The guard covers a surface destroyed before creation ran or after creation
                // threw.
                if (::mediaPlayer.isInitialized) mediaPlayer.release()
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }
    }
}
