package com.alvifen.codescanner.HistoryQRGen;

/**
 * The generated-code history fills its list the same way as the scan history.
 */
public class DerpData extends com.alvifen.codescanner.HistoryScanner.DerpData {
}
