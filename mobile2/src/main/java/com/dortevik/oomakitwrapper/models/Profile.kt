/*
 * Wraps a ProfileModel in a single immutable profile property.
 */
package com.dortevik.oomakitwrapper.models

data class Profile(val profile: ProfileModel)
