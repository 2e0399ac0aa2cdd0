/*
 * A LinearLayout menu row that inflates an icon and a label into itself, set up from XML
 * attributes or from setters. The init method reads the attribute resource ids first, keeping -1
 * for any that are absent, then inflates the layout, pads the root with a horizontal offset
 * dimension and a fixed vertical offset, and applies the icon and text. updateImage sizes and
 * optionally tints the icon from the stored ids. It can also be called from setIconResId, and it
 * returns early until init has found the icon view.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.SystemUtils;

public class MenuOptionView extends LinearLayout {

    private static final int DEFAULT_OFFSET_RES_ID = R.dimen.menu_item_default_horizontal_offset;
    /**
     * Marks an attribute the layout did not set; getResourceId returns it as the default.
     */
    private static final int ATTRIBUTE_NOT_INITIALIZED = -1;

    private ImageView mIcon;
    private TextView mText;

    private int mOffsetResId;
    private int mIconResId = ATTRIBUTE_NOT_INITIALIZED;
    private int mIconColorResId = ATTRIBUTE_NOT_INITIALIZED;
    private int mIconSizeResId = ATTRIBUTE_NOT_INITIALIZED;
    private int mTextResId = ATTRIBUTE_NOT_INITIALIZED;

    public MenuOptionView(Context context) {
        super(context);
        // Set before init, which replaces it with the layout's offset attribute when one is given.
        mOffsetResId = DEFAULT_OFFSET_RES_ID;
        init(context, null);
    }

    public MenuOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOffsetResId = DEFAULT_OFFSET_RES_ID;
        init(context, attrs);
    }

    public MenuOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOffsetResId = DEFAULT_OFFSET_RES_ID;
        init(context, attrs);
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
        updateImage();
    }

    public int getTextResId() {
        return mTextResId;
    }

    public void setTextResId(int textResId) {
        mTextResId = textResId;
        if (mText != null) {
            mText.setText(textResId);
        }
    }

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.MenuOptionView, 0, 0);
            try {
                // Styleable indices: 0 = icon, 1 = icon color, 2 = icon size, 3 = horizontal offset, 4 = text
                mOffsetResId = typedArray.getResourceId(3, R.dimen.menu_item_default_horizontal_offset);

                mIconResId = typedArray.getResourceId(0, ATTRIBUTE_NOT_INITIALIZED);
                mIconColorResId = typedArray.getResourceId(1, ATTRIBUTE_NOT_INITIALIZED);
                mIconSizeResId = typedArray.getResourceId(2, ATTRIBUTE_NOT_INITIALIZED);

                mTextResId = typedArray.getResourceId(4, ATTRIBUTE_NOT_INITIALIZED);
            } finally {
                typedArray.recycle();
            }
        }

        // Inflating with this as root attaches the layout's views directly to this view, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(ctx).inflate(R.layout.layout_menu_option, this);

        LinearLayout root = (LinearLayout) findViewById(R.id.menu_root);
        final Resources res = getResources();
        // The same offset is used on both sides and the vertical offset on top and bottom, so the
        // row is padded symmetrically.
        int horizontalOffset = res.getDimensionPixelSize(mOffsetResId);
        int verticalOffset = res.getDimensionPixelSize(R.dimen.menu_item_vertical_offset);
        root.setPadding(horizontalOffset, verticalOffset, horizontalOffset, verticalOffset);

        mIcon = (ImageView) findViewById(R.id.menu_icon);
        // Applies the size, color and icon read from the attributes now that mIcon exists.
        updateImage();

        mText = (TextView) findViewById(R.id.menu_text);
        // Text is set only when the attribute was given; otherwise the layout's own text stays.
        if (isAttributePresented(mTextResId)) {
            mText.setText(mTextResId);
        }
    }
    
    private void updateImage() {
        if (mIcon == null) {
            // View components wasn't inited yet. After components will be created,
            // this method will be called again.
            return;
        }
        final Context context = getContext();
        if (isAttributePresented(mIconSizeResId)) {
            final Resources res = context.getResources();
            int size = res.getDimensionPixelSize(mIconSizeResId);
            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            // Width and height both get the one pixel size, giving a square icon; without a size
            // attribute the layout's dimensions stay.
            params.height = params.width = size;
        }
        if (isAttributePresented(mIconColorResId)) {
            // With a color attribute the icon is replaced by a drawable that SystemUtils builds
            // from the icon and color ids; otherwise the plain icon resource is shown.
            Drawable drawableMask = SystemUtils.getColorizedDrawable(context, mIconResId, mIconColorResId);
            mIcon.setImageDrawable(drawableMask);
        } else {
            mIcon.setImageResource(mIconResId);
        }
    }

    private boolean isAttributePresented(int attributeResId) {
        return attributeResId != ATTRIBUTE_NOT_INITIALIZED;
    }
}
