package com.dortevik.mobile

import com.dortevik.android.asl.AppConfig
import com.dortevik.android.asl.managers.Update

class OomaAppConfig : AppConfig {
    /**
     * Starts empty and is changed in place by whoever holds this config.
     */
    override val updatesAfterRestart: MutableList<Update> = ArrayList()
}
