package com.quasarix.otoreport.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Wraps a drawable and keeps the bounds it is given: its intrinsic size is those bounds, so a
 * TextView that sizes compound drawables by their intrinsic size leaves them as set.
 */
public class IconDrawable extends DrawableWrapper {
    public IconDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }
}
