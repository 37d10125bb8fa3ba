/*
 * Robolectric tests that start MainActivity in a field initializer and then reach HomeFragment
 * through the NavHostFragment's child fragments. They click or touch controls, then check
 * visibility, the WebView's last URL, shadowed MediaPlayer states and stored preferences, idling
 * the main looper first.
 */
package com.gallabex.yushengbaizaoyin

import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.view.*
import android.webkit.WebView
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import com.gallabex.yushengbaizaoyin.page1.HomeFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    init {
        // Gives every data source empty media info so shadowed players can prepare; this init
        // block runs before the fields below start the activity.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    // Controls expected to hide and reappear together as one group.
    private val controls = intArrayOf(R.id.nav_view, R.id.music_button, R.id.play_pause_view, R.id.btnChangeTheme)
    private val controller = start()
    private val activity = controller.get()
    private val urls = activity.resources.getStringArray(R.array.theme_urls)

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val MainActivity.navHost get() = supportFragmentManager.fragments[0] as NavHostFragment
    private val MainActivity.home get() = navHost.childFragmentManager.fragments[0] as HomeFragment
    private fun view(id: Int) = activity.findViewById<View>(id)
    private fun url() = shadowOf(view(R.id.first_webView) as WebView).lastLoadedUrl
    private fun click(id: Int) = view(id).performClick().also { shadowOf(getMainLooper()).idle() }

    // The first click must start the player at the given volume, and the second must pause it.
    private fun assertPlaysAndPauses(control: Int, player: MediaPlayer?, volume: Float) {
        click(control)
        assertEquals(listOf(STARTED, volume), listOf(shadowOf(player).state, shadowOf(player).leftVolume))
        click(control)
        assertEquals(PAUSED, shadowOf(player).state)
    }

    @Test
    fun startOpensHomeWithItsControls() {
        assertEquals(R.id.navigation_home, activity.navHost.navController.currentDestination!!.id)
        assertTrue(controls.all { view(it).isShown })
    }

    @Test
    fun sceneLoadsTheDefaultPage() = assertEquals(urls[0], url())

    @Test
    fun pressOnSceneTogglesTheControlsAndStartShowsTheNavigation() {
        for (shown in listOf(false, true)) {
            // A touch with action 0 (ACTION_DOWN): the first press must hide the controls, the
            // second show them again.
            view(R.id.first_webView).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0f, 0f, 0))
            assertTrue(controls.all { view(it).isShown == shown })
        }
        activity.hideBottomNavigationView()
        // Cycling the lifecycle back to started must bring the hidden bar back.
        controller.pause().stop().start()
        assertTrue(activity.isShowing())
    }

    @Test
    fun musicButtonPlaysAndPausesTheMusic() {
        assertPlaysAndPauses(R.id.music_button, activity.home.musicPlayer, 1f)
        assertEquals(R.drawable.music_off, shadowOf(view(R.id.music_button).background).createdFromResId)
    }

    @Test
    fun playPauseControlPlaysAndPausesTheRain() = assertPlaysAndPauses(R.id.play_pause_view, activity.home.rainPlayer, 0.3f)

    @Test
    fun chosenThemeIsStoredAndLoadedByHome() {
        // Picks index 1 in the theme list and idles so the pop back to home runs; the preference
        // and the reloaded WebView must both hold urls[1].
        click(R.id.btnChangeTheme)
        (activity.navHost.childFragmentManager.fragments[0].view as ListView).performItemClick(null, 1, 1)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(urls[1], urls[1]), listOf(activity.getSharedPreferences("MyAppPrefs", 0).getString("selectedUrl", null), url()))
    }

    @Test
    fun paidOnlyWhenAValueIsStored() {
        assertFalse(activity.home.payed)
        SharePayed.putString("payed", "1", activity)
        // Checked on a newly started activity, so the stored value must reach a home created after
        // the write.
        assertTrue(start().get().home.payed)
    }

    @Test
    fun destroyingHomeReleasesBothPlayers() {
        // The players come from the first home; after going to the theme list and back and
        // destroying the activity, both must be in END.
        val players = activity.home.run { listOf(rainPlayer, musicPlayer) }
        click(R.id.btnChangeTheme)
        activity.onBackPressed()
        controller.pause().stop().destroy()
        assertTrue(players.all { shadowOf(it).state == END })
    }
}
