/*
 * Holds one path string as a list item; only its getter reads it back.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

public class DownloadRecyclerViewItem {
    private String path;

    public DownloadRecyclerViewItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
