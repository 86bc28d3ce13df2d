// Stand-in for the APICloud app engine's UZUtility, which the host that loads this module provides.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class UZUtility {

    /** The image file at path, or null when it can't be read. */
    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The colour of CSS text: #rgb, #rrggbb, rgb(r,g,b) or rgba(r,g,b,a) with a from 0 to 1. */
    public static int parseCssColor(String css) {
        String c = css.trim();
        if (c.startsWith("rgb")) {
            String[] v = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
            int alpha = v.length > 3 ? Math.round(Float.parseFloat(v[3].trim()) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
        }
        if (c.length() == 4) {
            c = new String(new char[]{'#', c.charAt(1), c.charAt(1), c.charAt(2), c.charAt(2), c.charAt(3), c.charAt(3)});
        }
        return Color.parseColor(c);
    }
}
