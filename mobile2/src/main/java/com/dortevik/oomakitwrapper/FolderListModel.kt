/*
 * Holds a replaceable, mutable list of folder entries.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.FolderModel

internal data class FolderListModel(
    var folders: ArrayList<FolderModel>
)
