/*
 * Finds a card's picture and its download, share and favorite icons once, when the holder is
 * built, so binding code reaches them through getters without repeating findViewById. Each field
 * starts out null and is set only in the constructor.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class DownloadRecyclerViewItemHolder extends RecyclerView.ViewHolder {
    private ImageView statusImageView = null;
    private ImageView downloadStatusImageView = null;
    private ImageView shareStatusImageView = null;
    private ImageView favoritesStatusImageView = null;

    public DownloadRecyclerViewItemHolder(View view) {
        super(view);
        // findViewById returns null for any id that the inflated layout lacks, and the matching
        // getter then returns null as well.
        statusImageView = view.findViewById(R.id.statusImageView);
        downloadStatusImageView = view.findViewById(R.id.downloadStatusImageView);
        shareStatusImageView = view.findViewById(R.id.shareStatusImageView);
        favoritesStatusImageView = view.findViewById(R.id.favoritesStatusImageView);
    }

    public ImageView getStatusImageView() {
        return statusImageView;
    }

    public ImageView getDownloadStatusImageView() {
        return downloadStatusImageView;
    }

    public ImageView getShareStatusImageView() {
        return shareStatusImageView;
    }

    public ImageView getFavoritesStatusImageView() {
        return favoritesStatusImageView;
    }
}
