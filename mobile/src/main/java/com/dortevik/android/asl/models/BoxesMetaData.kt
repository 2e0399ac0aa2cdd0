/*
 * Holds one box's index, plus the total and private box counts.
 */
package com.dortevik.android.asl.models

data class BoxesMetaData(val currentIndex: Int, val totalCount: Int, val privateCount: Int)
