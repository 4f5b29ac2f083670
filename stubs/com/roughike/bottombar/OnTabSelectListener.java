/*
 * Stand-in for the bottom-bar library's listener, which no registry serves: written from its
 * callers (MainActivity, historyFragment).
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
