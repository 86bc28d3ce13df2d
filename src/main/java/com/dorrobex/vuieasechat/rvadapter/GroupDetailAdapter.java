/*
 * Shows a list of user ids as rows, each with that user's nickname and avatar. Each
 * GroupDetailHolder gets the same two raw JSON strings to look them up.
 */
package com.dorrobex.vuieasechat.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailHolder> {

    /**
     * Held by reference, so the caller's later changes appear only after a notify.
     */
    private List<String> data;
    private Context context;
    private String groupAvatar;
    private String nickname;

    /**
     * groupAvatar and nickname stay raw JSON strings and are passed unchanged to every row.
     */
    public GroupDetailAdapter(Context context, List<String> data, String groupAvatar, String nickname){
        this.context = context;
        this.data = data;
        this.groupAvatar = groupAvatar;
        this.nickname = nickname;
    }

    @Override
    public GroupDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupDetailHolder(parent);
    }

    @Override
    public void onBindViewHolder(GroupDetailHolder viewHolder, int position) {
        // The user id at the given position drives both the nickname and the avatar lookup.
        viewHolder.setData(context, data.get(position), groupAvatar, nickname);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
