/*
 * Template for the EaseUI screens: onCreateView inflates the subclass's layout, and once that view
 * exists onViewCreated calls initView and then setUpView, so subclasses find their views before
 * wiring them.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the EaseUI screens: inflates getLayoutId(), then runs initView() and setUpView().
 */
public abstract class EaseBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpView();
    }

    /**
     * Works only while attached, as getActivity() is null otherwise; with no focused view there is
     * no window token, so nothing is hidden.
     */
    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void setUpView();
}
