/*
 * Holds the four image views of one row, looked up once when the holder is created so each bind
 * reuses them. The adapter reads them through the getters to set the thumbnail and favourite icon
 * and to attach the preview, delete, share and favourite listeners.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class DownloadedRecyclerViewItemHolder extends RecyclerView.ViewHolder
{
    private ImageView statusImageView = null;
    private ImageView deleteStatusImageView = null;
    private ImageView shareStatusImageView = null;
    private ImageView favoritesStatusImageView = null;


    public DownloadedRecyclerViewItemHolder (View view)
    {
        super(view);


        // Each id must exist in the inflated row layout; findViewById returns null otherwise, and
        // the adapter's calls on that view would then fail.
        this.statusImageView = view.findViewById(R.id.statusImageView);
        this.deleteStatusImageView = view.findViewById(R.id.deleteStatusImageView);
        this.shareStatusImageView = view.findViewById(R.id.shareStatusImageView);
        this.favoritesStatusImageView =  view.findViewById(R.id.favoritesStatusImageView);

    }

    public ImageView getStatusImageView()
    {
        return this.statusImageView;
    }
    public ImageView getDeleteStatusImageView()
    {
        return this.deleteStatusImageView;
    }
    public ImageView getShareStatusImageView()
    {
        return this.shareStatusImageView;
    }
    public ImageView getFavoritesStatusImageView()
    {
        return this.favoritesStatusImageView;
    }





}
