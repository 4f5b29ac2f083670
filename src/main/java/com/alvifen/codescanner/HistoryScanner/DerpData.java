package com.alvifen.codescanner.HistoryScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the list that a history fragment fills from its database and shows.
 */
public class DerpData {
    public static List getListData() {
        return new ArrayList();
    }
}
