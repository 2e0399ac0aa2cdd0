package com.squareup.picasso;

/**
 * The app's own helper (not part of Picasso), kept in Picasso's package to reach its memory cache:
 * drops every cached image, so changed contact photos load again.
 */
public final class PicassoTools {

    private PicassoTools() {
    }

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
