/*
 * Pairs a family name and a given name as immutable values.
 */
package com.dortevik.oomakitwrapper.models

data class Name(val family_name: String, val given_name: String)
