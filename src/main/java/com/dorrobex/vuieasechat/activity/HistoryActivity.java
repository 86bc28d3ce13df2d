/*
 * Hosts the history search: on a fresh start it adds the HistoryFragment instance, given the
 * Intent's extras, over the content area and onto the back stack.
 */
package com.dorrobex.vuieasechat.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorrobex.vuieasechat.fragment.HistoryFragment;

/**
 * Opens the history search. The Intent's extras (userId, groupAvatar, nickname, userList) become
 * the fragment's arguments.
 */
public class HistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            HistoryFragment fragment = HistoryFragment.getInstance();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
