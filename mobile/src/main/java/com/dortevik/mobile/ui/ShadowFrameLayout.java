/*
 * FrameLayout that adds a full-width view of fixed height, pinned to the top and painted with a
 * shadow drawable. It raises that view to the front whenever any child is added, so the shadow
 * stays drawn over the content.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortevik.mobile.R;

@Deprecated
public class ShadowFrameLayout extends FrameLayout implements ViewGroup.OnHierarchyChangeListener {
    private final View mShadow;

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shadow view is built from the same XML attributes as the layout itself.
        mShadow = new View(context, attrs);
        int shadowHeight = getResources().getDimensionPixelSize(R.dimen.shadow_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shadowHeight);
        params.gravity = Gravity.TOP;
        mShadow.setLayoutParams(params);
        mShadow.setBackgroundResource(R.drawable.shape_shadow);
        // The listener is set before addView, so adding the shadow itself also calls
        // onChildViewAdded; mShadow is already assigned by then.
        setOnHierarchyChangeListener(this);
        addView(mShadow);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // keep shadow top most
        if (mShadow != null)
            mShadow.bringToFront();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
