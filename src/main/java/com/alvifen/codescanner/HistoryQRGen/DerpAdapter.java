package com.alvifen.codescanner.HistoryQRGen;

import android.content.Context;

import java.util.List;

/**
 * The generated-code history shows its rows as the scan history does.
 */
public class DerpAdapter extends com.alvifen.codescanner.HistoryScanner.DerpAdapter {
    public DerpAdapter(List<ListItem> listData, Context c) {
        super(listData, c);
    }
}
