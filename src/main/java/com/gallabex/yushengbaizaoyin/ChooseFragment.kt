/*
 * Shows the theme names as a list; tapping one saves the URL at the same index as "selectedUrl" in
 * "MyAppPrefs", then pops back.
 */
package com.gallabex.yushengbaizaoyin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class ChooseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ListView(context).apply {
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.theme_names))
        // Names and URLs are paired only by position, so both arrays must keep the same order and
        // length.
        setOnItemClickListener { _, _, position, _ ->
            context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit()
                .putString("selectedUrl", resources.getStringArray(R.array.theme_urls)[position]).apply()
            findNavController().popBackStack()
        }
    }
}
