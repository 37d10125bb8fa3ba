/*
 * Wraps the root view inflated from fragment_home.
 */
package com.gallabex.yushengbaizaoyin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gallabex.yushengbaizaoyin.R

class FragmentHomeBinding private constructor(val root: View) {

    companion object {
        /**
         * Inflates unattached, then adds the view to parent only if attachToParent is true and
         * parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
