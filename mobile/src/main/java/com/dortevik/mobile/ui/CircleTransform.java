/*
 * Picasso transformation that crops a bitmap to its centered square and draws it as an
 * anti-aliased circle.
 */
package com.dortevik.mobile.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // Works on the centered square of the shorter side. For a 200x100 source, size is 100, x
        // is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifts the shader so the centered square starts at the origin of the output; an
            // offset of zero needs no matrix.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);
        // Picasso requires the source to be recycled when a transformation returns a new bitmap.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache transformed results; it is fixed because the output
        // depends only on the source.
        return "CircleTransform()";
    }
}
