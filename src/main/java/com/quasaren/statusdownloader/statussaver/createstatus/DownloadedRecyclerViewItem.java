/*
 * Pairs a status file path with whether it was a favourite when built; both are fixed, and the
 * adapter reads them to load the thumbnail and pick the icon.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

public class DownloadedRecyclerViewItem
{
    private String path = null;
    private boolean favorites;
    public DownloadedRecyclerViewItem(String path, boolean favorites)
    {
        this.path = path;
        this.favorites = favorites;
    }

    public String getPath()
    {
        return this.path;
    }
    public boolean getFavorites()
    {
        return this.favorites;
    }

}
