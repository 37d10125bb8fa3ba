// Stand-in for the PlayPauseView library: a click toggles playing (green) and paused (grey).
package com.freedom.lauzy.playpauseviewlib

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * Each click recolors first, then calls play or pause on any set listener.
 */
class PlayPauseView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface PlayPauseListener { fun play(); fun pause() }

    private var listener: PlayPauseListener? = null
    private var playing = false

    init {
        setBackgroundColor(Color.GRAY)
        setOnClickListener {
            playing = !playing
            setBackgroundColor(if (playing) Color.GREEN else Color.GRAY)
            if (playing) listener?.play() else listener?.pause()
        }
    }

    fun setPlayPauseListener(listener: PlayPauseListener) { this.listener = listener }
}
