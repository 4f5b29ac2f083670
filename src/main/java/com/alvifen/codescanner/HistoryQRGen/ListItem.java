package com.alvifen.codescanner.HistoryQRGen;

/**
 * A generated-code history row: the scan history's row plus the stored image.
 */
public class ListItem extends com.alvifen.codescanner.HistoryScanner.ListItem {
    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
