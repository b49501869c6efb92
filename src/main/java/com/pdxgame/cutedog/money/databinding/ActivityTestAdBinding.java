/*
 * Inflates activity_test_ad with no parent and resolves its two buttons and its frame once, in the
 * constructor, so callers read fields instead of searching again. The layout's root must be a
 * LinearLayout, or inflate fails with ClassCastException.
 */
package com.pdxgame.cutedog.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pdxgame.cutedog.money.R;

/**
 * The views of layout activity_test_ad, written by hand as view binding would make it.
 */
public final class ActivityTestAdBinding {
    private final LinearLayout rootView;
    public final Button btRequest;
    public final Button btShow;
    public final FrameLayout flTest;

    private ActivityTestAdBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btRequest = rootView.findViewById(R.id.bt_request);
        btShow = rootView.findViewById(R.id.bt_show);
        flTest = rootView.findViewById(R.id.fl_test);
    }

    public static ActivityTestAdBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's XML layout params are dropped until the caller attaches
        // the view.
        return new ActivityTestAdBinding((LinearLayout) inflater.inflate(R.layout.activity_test_ad, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
