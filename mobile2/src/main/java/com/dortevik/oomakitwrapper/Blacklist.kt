/*
 * Wraps a BlocklistModel under a single blacklist property.
 */
package com.dortevik.oomakitwrapper

internal data class Blacklist(val blacklist: BlocklistModel)
