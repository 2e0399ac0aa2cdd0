/*
 * Holds a file-private tag constant, visible only to code in this file.
 */
package com.dortevik.oomakitwrapper.sipkit.impl

private const val TAG = "CallManagerWrapperImpl"
