/*
 * Row view for one search hit: it shows the sender's nickname and avatar, the message time and the
 * text body. Occurrences of the search word are coloured blue.
 */
package com.dorrobex.vuieasechat.rvadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.uieasechat.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryHolder extends RecyclerView.ViewHolder {

    private EaseImageView avatar;
    private TextView name;
    private TextView message;
    private TextView time;

    public HistoryHolder(View itemView) {
        super(itemView);
        avatar = (EaseImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        message = (TextView) itemView.findViewById(R.id.message);
        time = (TextView) itemView.findViewById(R.id.time);
    }
    public HistoryHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_search_message, parent, false));
    }
    public void setData(Context context, EMMessage emMessage, String groupAvatar, String searchWord, String nickname) {
        JSONObject headerObj = null;
        JSONObject nickObj = null;
        try {
            // Both strings are parsed on each bind. A bad groupAvatar string also skips the
            // nickname parse, leaving both null.
            if (groupAvatar != null) headerObj = new JSONObject(groupAvatar);
            if (nickname != null) nickObj = new JSONObject(nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Name and avatar are those of the message's sender, from getFrom, not those of the
        // conversation.
        EaseUserUtils.setUserNick(emMessage.getFrom(), name , nickObj);
        EaseUserUtils.setUserAvatar(context,  emMessage.getFrom(), headerObj, avatar);
        // getMsgTime is in milliseconds, which is what the Date constructor expects.
        time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
        // The body is cast to a text body, so every message in the list must carry text.
        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
        String content = body.getMessage();
        // The contains check is case-sensitive but the regex is not. For content "Hello hello" and
        // the word "hello", contains passes and both 0–5 and 6–11 turn blue; for the word "HELLO",
        // contains fails and the text shows plain.
        if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(searchWord) && content.contains(searchWord)) {
            //匹配关键字变色
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // the search word is quoted so regex metacharacters in it are taken literally
            String regex = "(" + Pattern.quote(searchWord) + ")";
            Pattern searchPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = searchPattern.matcher(content);
            // Each match range gets its own span.
            while (matcher.find()) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match outside
                // its colour.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0084FE"));
                spannableString.setSpan(colorSpan, matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            message.setText(spannableString);
        } else {
            message.setText(content);
        }


    }
}
