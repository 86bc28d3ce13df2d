/*
 * Row view for one user: it inflates item_group_detail and fills the name and avatar views with
 * EaseUserUtils. The JSON strings are parsed again on every bind.
 */
package com.dorrobex.vuieasechat.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.uieasechat.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailHolder extends RecyclerView.ViewHolder {

    private EaseImageView avatar;
    private TextView name;

    public GroupDetailHolder(View itemView) {
        super(itemView);
        avatar = (EaseImageView) itemView.findViewById(R.id.iv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
    }
    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public GroupDetailHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_detail, parent, false));
    }
    public void setData(Context context, String userId, String header, String nickname) {
        JSONObject headerObj = null;
        JSONObject nickObj = null;
        // One try block covers both parses, so a bad header string also leaves nickObj null, since
        // the nickname parse is skipped. A null or unparsable string passes null on to
        // EaseUserUtils.
        try {
            if (header != null) headerObj = new JSONObject(header);
            if (nickname != null) nickObj = new JSONObject(nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EaseUserUtils.setUserNick(userId, name , nickObj);

        EaseUserUtils.setUserAvatar(context, userId, headerObj, avatar);
    }
}
