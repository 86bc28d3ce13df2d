/*
 * Fills a row's name and avatar from JSON maps keyed by user id, falling back to the id itself and
 * to the bundled default avatar; a null map counts as having no entries.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.dorrobex.uieasechat.R;
import com.hyphenate.easeui.widget.EaseImageView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

/**
 * Shows a user's nickname and avatar from the JSON maps that the host app hands over.
 */
public class EaseUserUtils {

    /** The nickname that nicknames holds for userId, else the userId itself. */
    public static void setUserNick(String userId, TextView textView, JSONObject nicknames) {
        // optString gives an empty string for a missing key, so with {"alice":"Alice"} user bob
        // shows as bob.
        String nick = nicknames == null ? "" : nicknames.optString(userId);
        textView.setText(nick.isEmpty() ? userId : nick);
    }

    /** The image at the path that avatars holds for userId, else the default avatar. */
    public static void setUserAvatar(Context context, String userId, JSONObject avatars, EaseImageView imageView) {
        String path = avatars == null ? "" : avatars.optString(userId);
        // Empty paths skip loading; a path that can't be read yields null and also falls back to
        // the default.
        Bitmap bitmap = path.isEmpty() ? null : UZUtility.getLocalImage(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ease_default_avatar);
        }
    }
}
