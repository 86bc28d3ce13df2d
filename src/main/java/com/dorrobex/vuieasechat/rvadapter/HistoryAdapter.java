/*
 * Adapts the search results in HistoryFragment's shared message list to HistoryHolder rows. It
 * passes the current search word along so that matches can be highlighted.
 */
package com.dorrobex.vuieasechat.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

    private List<EMMessage> data;// List里存储EMMessage对象
    private Context context;
    private String groupAvatar;
    private String nickname;
    /**
     * Starts empty, which makes HistoryHolder skip highlighting until a search sets a word.
     */
    private String searchWord = "";

    public HistoryAdapter(Context context, List<EMMessage> data, String groupAvatar, String nickname){
        this.context = context;
        this.data = data;
        this.groupAvatar = groupAvatar;
        this.nickname = nickname;

    }
    /**
     * Has no effect on rows already bound until the adapter is notified, which is why
     * HistoryFragment sets the word before notifyDataSetChanged.
     */
    public void setSearchWord(String word) {
        searchWord = word;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(parent);
    }

    @Override
    public void onBindViewHolder(HistoryHolder viewHolder, int position) {
        viewHolder.setData(context, data.get(position), groupAvatar, searchWord, nickname);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
