/*
 * Small working replacement for the bottom-bar library's BottomBar, which no registry serves,
 * written from its callers (MainActivity, historyFragment). The tabs are the bar's child views and
 * a tab's id is the tabId the listener gets. A tap selects that tab and calls the listener;
 * selectTabAtPosition only marks the tab, since its callers place the fragment themselves.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                    if (listener != null) {
                        listener.onTabSelected(v.getId());
                    }
                }
            });
        }
        selectTabAtPosition(0, false);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void selectTabAtPosition(int position, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? SELECTED_COLOR : 0);
        }
    }
}
