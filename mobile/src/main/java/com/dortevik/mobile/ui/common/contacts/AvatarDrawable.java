/*
 * A shape drawable, either rectangle or oval, filled with a background color, with up to two
 * initials centered on top. The text size is half the smaller side. It is built only through
 * Builder, which trims the initials and supplies defaults: unset size, a rectangle, empty
 * initials, gray fill and white text. A width or height of -1 means the bounds are used at draw
 * time.
 */
package com.dortevik.mobile.ui.common.contacts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

class AvatarDrawable extends ShapeDrawable {

    private static final int INITIALS_LENGTH = 2;
    private static final int SIZE_NOT_INITIALIZED = -1;

    private final int mWidth;
    private final int mHeight;
    private final String mInitials;
    private final Paint mInitialsPaint;

    private AvatarDrawable(Builder builder) {
        super(builder.shape);

        mWidth = builder.width;
        mHeight = builder.height;

        // Uppercasing happens after the builder has already trimmed the initials to two
        // characters.
        mInitials = builder.upperCase ? builder.initials.toUpperCase() : builder.initials;

        mInitialsPaint = new Paint();
        mInitialsPaint.setColor(builder.textColor);
        mInitialsPaint.setAntiAlias(true);
        mInitialsPaint.setStyle(Paint.Style.FILL);
        mInitialsPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mInitialsPaint.setTextAlign(Paint.Align.CENTER);

        // The shape's own paint holds the background; the initials use a separate paint.
        getPaint().setColor(builder.color);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final Rect bounds = getBounds();
        // Saving and restoring to this count keeps the translation from affecting later drawing on
        // the canvas.
        final int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        // Example: unsized, with bounds of 120x80, the font size is 40, text is centered at x 60,
        // and the baseline is 40 minus half of (descent+ascent). Ascent is negative, so the glyphs
        // end up vertically centered.
        final int width = isSizeValueInitialized(mWidth) ? mWidth : bounds.width();
        final int height = isSizeValueInitialized(mHeight) ? mHeight : bounds.height();
        final int fontSize = Math.min(width, height) / 2;

        mInitialsPaint.setTextSize(fontSize);
        canvas.drawText(mInitials, width / 2, height / 2
                - ((mInitialsPaint.descent() + mInitialsPaint.ascent()) / 2), mInitialsPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are applied only to the initials text, not to the shape fill.
        mInitialsPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mInitialsPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because an oval leaves its corners transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1 when no width was set, which a Drawable treats as having no intrinsic size.
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    static Builder builder() {
        return new Builder();
    }

    private boolean isSizeValueInitialized(int sizeValue) {
        return sizeValue != SIZE_NOT_INITIALIZED;
    }

    static class Builder {

        private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
        private static final String DEFAULT_EMPTY_INITIALS = "";

        private int width = SIZE_NOT_INITIALIZED;
        private int height = SIZE_NOT_INITIALIZED;
        private RectShape shape = new RectShape();

        private boolean upperCase;
        private String initials = DEFAULT_EMPTY_INITIALS;
        private int color = AbsImageHelper.DEFAULT_COLOR;
        private int textColor = DEFAULT_TEXT_COLOR;

        private Builder() {
        }

        Builder width(int value) {
            width = value;
            return this;
        }

        Builder height(int value) {
            height = value;
            return this;
        }

        Builder round() {
            shape = new OvalShape();
            return this;
        }

        Builder initials(String value) {
            initials = cutInitialsIfNeeded(value);
            return this;
        }

        Builder color(int value) {
            color = value;
            return this;
        }

        Builder textColor(int value) {
            textColor = value;
            return this;
        }

        Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        AvatarDrawable build() {
            return new AvatarDrawable(this);
        }

        /**
         * Null becomes empty, and longer strings are cut, for example "ABC" becomes "AB".
         */
        private String cutInitialsIfNeeded(String initials) {
            String initialsStr = initials != null ? initials : DEFAULT_EMPTY_INITIALS;
            return initialsStr.length() > INITIALS_LENGTH ?
                    initialsStr.substring(0, INITIALS_LENGTH) : initialsStr;
        }
    }
}
