/*
 * Contract for a component that exposes its Toolbar.
 */
package com.dortevik.mobile.ui;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarHolder {
    Toolbar getToolbar();
}
