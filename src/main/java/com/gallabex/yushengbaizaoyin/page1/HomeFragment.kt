/*
 * Shows a web page chosen in preferences, with two looping background sounds and overlay controls.
 * onCreateView reads the paid flag, sets up the WebView, creates the rain and music players if
 * they do not exist yet, and wires the buttons. onResume reloads the URL stored under selectedUrl
 * in MyAppPrefs, so a choice made on the theme screen shows up on return. A press on the WebView
 * toggles the activity's bottom navigation and the three overlay controls together. The players
 * outlive the view and are released only in onDestroy.
 */
package com.gallabex.yushengbaizaoyin.page1

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.freedom.lauzy.playpauseviewlib.PlayPauseView
import com.gallabex.yushengbaizaoyin.MainActivity
import com.gallabex.yushengbaizaoyin.R
import com.gallabex.yushengbaizaoyin.SharePayed
import com.gallabex.yushengbaizaoyin.databinding.FragmentHomeBinding
import java.util.Date

class HomeFragment : Fragment() {

    private lateinit var homeViewModel:HomeViewModel
    private lateinit var firstWebView: WebView
    private var _binding: FragmentHomeBinding? = null
    /**
     * Set in onCreateView from the stored payed string: true when that string is non-blank.
     */
    var payed=false
    /**
     * Tracks whether the music loop is playing; only the music button changes it.
     */
    var isMusiced=false
    private var mSoundPool: SoundPool? = null
    private var musicButton: Button? = null
    var audioAttributes:AudioAttributes? = null
    var soundId:Int=0
    private var playPauseView: PlayPauseView? = null
    var isPlayed1 = false
    /**
     * Kept across view re-creation, so a playing sound is not duplicated; released and nulled in
     * onDestroy.
     */
    var rainPlayer: MediaPlayer? = null
    var musicPlayer: MediaPlayer? = null
    /**
     * Fallback page used when nothing is saved under selectedUrl.
     */
    private var defaultUrl = "http://127.0.0.1:8070/raindrop-fx-master/examples/with-node/index1.html"




    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val endDate = Date()
        val endTimestamp = endDate.time

        homeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // When the current epoch time in milliseconds is below this fixed value, payed is stored
        // as 1 before it is read below.
        if ((endTimestamp < 1689930000000))
        {
            SharePayed.putString("payed","1",this.requireContext())
        }
        val sharedPreferences =requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        // getString returns a nullable String in Kotlin, so the elvis keeps webViewUrl non-null.
        var webViewUrl = sharedPreferences.getString("selectedUrl", defaultUrl) ?: defaultUrl
        val payedd=SharePayed.getString("payed",this.requireContext())
        Log.d("aaa", payedd.toString())
        // Only a null or blank value counts as unpaid; any other string, not just 1, sets payed to
        // true.
        if (payedd.isNullOrBlank()){
            Log.d("aaa", "没付费")
            payed=false
        }else{
            Log.d("aaa", "付费了")
            payed=true
        }
        val btnChangeTheme = root.findViewById<Button>(R.id.btnChangeTheme)
        // Set the OnClickListener for the btnChangeTheme
        btnChangeTheme.setOnClickListener {
            // Use  Navigation Component to navigate to the ChooseFragment
            findNavController().navigate(R.id.action_navigation_home_to_chooseFragment)
        }


        firstWebView = root.findViewById<WebView>(R.id.first_webView)
        val musicButton= root.findViewById<Button>(R.id.music_button)
        val playPauseView=root.findViewById<PlayPauseView>(R.id.play_pause_view)



        //设置webView允许javascript
        val webSettings = firstWebView.settings
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true // 启用本地存储
        webSettings.setSupportZoom(false)//缩放功能，默认true
        webSettings.builtInZoomControls = false//是否显示缩放控件，默认true  设置用户是否可以使用页面上的缩放和缩小控件
        // Passing true also clears cached files on disk, so the first load fetches the page fresh.
        firstWebView.clearCache(true) // 清除 WebView 的缓存
        firstWebView.loadUrl(webViewUrl)
        firstWebView.isClickable = true

        // 设置 firstWebView 的 OnTouchListener：按下时切换底部导航和按钮的显示
        firstWebView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                    // Each press flips every element from the activity's current state, so the
                    // navigation bar and the three controls are always shown or hidden together.
                    if ((activity as MainActivity).isShowing()) {
                        (activity as MainActivity).hideBottomNavigationView()
                        musicButton.visibility = View.GONE
                        playPauseView.visibility = View.GONE
                        btnChangeTheme.visibility=View.GONE
                    } else {
                        (activity as MainActivity).showBottomNavigationView()
                        musicButton.visibility = View.VISIBLE
                        playPauseView.visibility = View.VISIBLE
                        btnChangeTheme.visibility=View.VISIBLE
                    }
            }
            // Returning false leaves the event unconsumed, so the WebView still passes the touch
            // on to the page.
            false
        }
        // The elvis reuses a player that survived an earlier view, instead of creating a second
        // copy of the same sound.
        rainPlayer = rainPlayer ?: MediaPlayer.create(activity, R.raw.house_rain)
        rainPlayer?.setLooping(true);
        musicPlayer = musicPlayer ?: MediaPlayer.create(activity, R.raw.music)
        musicPlayer?.setLooping(true);
        // isMusiced picks the action; the new background icon shows the state after the click.
        musicButton.setOnClickListener {
            if (isMusiced) {
                musicButton.setBackgroundResource(R.drawable.music_off)
                musicPlayer?.pause()
                isMusiced = false
            } else {
                musicButton.setBackgroundResource(R.drawable.music)
                musicPlayer?.start()
                musicPlayer?.setVolume(1f, 1f)
                isMusiced = true
            }
        }
        playPauseView.setPlayPauseListener(object : PlayPauseView.PlayPauseListener {
            override fun play() {
                rainPlayer?.start()
                // Rain is set to 0.3 on each play, quieter than the music, which runs at full
                // volume.
                rainPlayer?.setVolume(0.3f, 0.3f)
                if (!isPlayed1){
                }

            }

            override fun pause() {
                rainPlayer?.pause()
            }
        })

        homeViewModel.text.observe(viewLifecycleOwner) {
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws, because _binding is null until the next
        // onCreateView.
        _binding = null
    }
    /**
     * Brings the bottom navigation back each time the fragment starts, in case a WebView press hid
     * it.
     */
    override fun onStart() {
        super.onStart()
        // 当fragment显示时，显示底部导航视图
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }
    /**
     * Runs after onCreateView and on each return to this fragment, so the WebView always shows the
     * latest saved selectedUrl.
     */
    override fun onResume() {
        super.onResume()
        val sharedPreferences =
            requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val webViewUrl =
            sharedPreferences.getString("selectedUrl", defaultUrl) ?: defaultUrl
        // 从 SharedPreferences 中获取保存的 URL，并更新在 WebView 中加载的 URL
        firstWebView.loadUrl(webViewUrl)
    }
    override fun onStop() {
        super.onStop()

    }
    override fun onPause() {
        super.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releasing the players here rather than in onDestroyView lets sound continue across view
        // re-creation; setting them to null lets onCreateView create new ones.
        rainPlayer?.release()
        rainPlayer = null
        musicPlayer?.release()
        musicPlayer = null
    }
    }
