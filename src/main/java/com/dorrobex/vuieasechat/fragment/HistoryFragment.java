/*
 * Searches the stored messages of one chat conversation for a typed word and lists the matches.
 * onCreate reads the fragment arguments: the conversation id, plus avatar and nickname strings
 * that fall back to Configs defaults when empty. initView wires the search box, and setUpView
 * styles the header and builds the adapter in initRv. A search starts from the keyboard's search
 * action or the submit text; searchMessages queries on a worker thread, then refills historyList,
 * the list the adapter holds by reference. Searching depends on historyAdapter, which only initRv
 * creates.
 */
package com.dorrobex.vuieasechat.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.uieasechat.R;
import com.dorrobex.vuieasechat.rvadapter.HistoryAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Configs;
import com.hyphenate.easeui.MyConfig;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends EaseBaseFragment implements View.OnClickListener {
    /**
     * 此对话的属性
     */
    private EMConversation conversation;
    /**
     * Shared with HistoryAdapter by reference, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<EMMessage> historyList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private EditText et_search;
    /**
     * The word of the latest search, read later by the worker thread and the UI runnable, and
     * passed to the adapter for highlighting.
     */
    private String search = "";
    private ImageButton ib_clear;
    private TextView tv_submit;
    private ImageView iv_back;
    private RecyclerView recyclerView;
    public static HistoryFragment fragment;
    private String conversationId;

    /**
     * Lazily creates one instance kept in the static field, with a double-checked lock on the
     * class; later calls return that same fragment, arguments included.
     */
    public static HistoryFragment getInstance() {
        if(fragment == null) {
            synchronized (HistoryFragment.class) {
                if(fragment == null) {
                    fragment = new HistoryFragment();
                }
            }
        }
        return fragment;
    }

    private String groupAvatar;
    private String nickname;
    private ArrayList<String> userlist;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle fragmentArgs = getArguments();
        // The "userId" argument is used as the conversation id, and the conversation is looked up
        // once here for every later search.
        conversationId = fragmentArgs.getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId);

        // A missing or empty argument takes the Configs default; either way the value stays a raw
        // string that the row holders parse as JSON.
        groupAvatar = TextUtils.isEmpty(fragmentArgs.getString("groupAvatar")) ? Configs.chat_groupAvatar : fragmentArgs.getString("groupAvatar");
        nickname = TextUtils.isEmpty(fragmentArgs.getString("nickname")) ? Configs.chat_nickname:fragmentArgs.getString("nickname") ;
        userlist = fragmentArgs.getStringArrayList("userList");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ease_fragment_history_search;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_history);

        iv_back  = (ImageView) getView().findViewById(R.id.durian_back_image);
        et_search = (EditText) getView().findViewById(R.id.history_search);
        ib_clear = (ImageButton) getView().findViewById(R.id.history_search_clear);
        tv_submit = (TextView) getView().findViewById(R.id.history_submit);


        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button shows only while there is text; INVISIBLE keeps its space in the
            // layout, so the field does not shift.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; every other action returns false
                // so the editor handles it as usual.
                boolean filter = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    filter = true;
                }
                return filter;
            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button; the results
                // already listed stay until the next search.
                et_search.getText().clear();
            }
        });
    }

    /**
     * Hiding the keyboard comes after the query starts, so the UI is not held up by the search
     * itself.
     */
    private void search() {
        searchMessages();
        hideSoftKeyboard();
    }

    private void searchMessages() {
        search = et_search.getText().toString();
        // Empty input empties the list right away on the calling thread, with no database query.
        if (TextUtils.isEmpty(search)) {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Asks for up to 50 matches, starting at the current time and searching in the
                    // UP direction, with null as the sender filter.
                    final List<EMMessage> searchResult = conversation.searchMsgFromDB(search, System.currentTimeMillis(),
                            50, null,EMConversation.EMSearchDirection.UP);
                    // The list is refilled and the adapter told on the UI thread, where the
                    // RecyclerView reads the list. A fragment left meanwhile has no activity.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The results replace the list wholesale; a null result leaves it
                            // empty, so the screen shows no rows.
                            historyList.clear();
                            if (searchResult != null) {
                                historyList.addAll(searchResult);
                            }
                            // The word is set before the notify so that rows bound during the
                            // refresh already highlight it.
                            historyAdapter.setSearchWord(search);
                            historyAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }).start();
        }
    }
    /**
     * backImg wins over backImg_config; when both are empty the image from the layout stays.
     */
    private void configBackButton() {
        if (!TextUtils.isEmpty(Configs.backImg)) {
            Bitmap bitmap = UZUtility.getLocalImage(Configs.backImg);
            iv_back.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(Configs.backImg_config)) {
            Bitmap bitmap = UZUtility.getLocalImage(Configs.backImg_config);
            iv_back.setImageBitmap(bitmap);
        }
    }
    private void setBackImgWH() {
        // Width and height come from MyConfig in dp and are converted to pixels.
        int w = UZUtility.dipToPix(MyConfig.getInstance().getBackWide());
        int h = UZUtility.dipToPix(MyConfig.getInstance().getBackHigh());
        // These new params replace the ones from the layout, so the 10 dp left margin and vertical
        // centring must be set here again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = UZUtility.dipToPix(10);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(params);
    }

    @Override
    protected void setUpView() {
        String bgColor;
        // chat_bgColor wins over chat_bgColor_config.
        if (!TextUtils.isEmpty(Configs.chat_bgColor)) {
            bgColor = Configs.chat_bgColor;
        } else {
            bgColor = Configs.chat_bgColor_config;
        }
        View view = getView().findViewById(R.id.common_back);
        view.setBackgroundColor(UZUtility.parseCssColor(bgColor));
        // A navigation bar image, if one is set, replaces the colour just applied; without one,
        // the else branch applies the same colour again.
        if (!TextUtils.isEmpty(Configs.navigationBarBg)) {//set bg
            Bitmap bitmap = UZUtility.getLocalImage(Configs.navigationBarBg);
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));

        } else if(!TextUtils.isEmpty(Configs.navigationBarBg_config)){
            Bitmap bitmap = UZUtility.getLocalImage(Configs.navigationBarBg_config);
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));

        } else{
            view.setBackgroundColor(UZUtility.parseCssColor(bgColor));
        }
        configBackButton();
        setBackImgWH();
        // Called last, and the only place historyAdapter is created, so no search can succeed
        // before this runs.
        initRv();
    }

    private void initRv() {
        // The layout manager, adapter and divider all get the application context, not the
        // activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        historyAdapter = new HistoryAdapter(getActivity().getApplicationContext(), historyList, groupAvatar, nickname);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.durian_back_image) {
            // Back pops the fragment back stack and does not finish the activity.
            getFragmentManager().popBackStack();
        } else if (id == R.id.history_submit) {
            search();
        }
    }
}
