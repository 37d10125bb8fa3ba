/*
 * Hosts activity_main and lets callers check, hide or show the nav_view bar, which is looked up
 * again on every call.
 */
package com.gallabex.yushengbaizaoyin

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    private val navView get() = findViewById<View>(R.id.nav_view)

    fun isShowing() = navView.visibility == View.VISIBLE

    fun hideBottomNavigationView() = navView.setVisibility(View.GONE)

    fun showBottomNavigationView() = navView.setVisibility(View.VISIBLE)
}
