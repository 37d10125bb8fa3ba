/*
 * Stores and reads strings in the private "SharePayed" preferences; writes are applied
 * asynchronously, and a missing key reads as null.
 */
package com.gallabex.yushengbaizaoyin

import android.content.Context

object SharePayed {

    private fun preferences(context: Context) = context.getSharedPreferences("SharePayed", Context.MODE_PRIVATE)

    fun putString(key: String, value: String, context: Context) = preferences(context).edit().putString(key, value).apply()

    fun getString(key: String, context: Context): String? = preferences(context).getString(key, null)
}
