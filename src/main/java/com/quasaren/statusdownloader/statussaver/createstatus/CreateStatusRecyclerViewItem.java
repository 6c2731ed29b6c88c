/*
 * Holds the address of one search-result image; the adapter reads it once for the card and again
 * for the preview.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

public class CreateStatusRecyclerViewItem {
    private String imageUrl;

    public CreateStatusRecyclerViewItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
