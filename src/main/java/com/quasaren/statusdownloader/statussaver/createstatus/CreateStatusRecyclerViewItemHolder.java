/*
 * Looks up the card's image view once per inflated card, so binding skips findViewById; the
 * adapter loads pictures into it and reads its drawable when a pick is confirmed.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class CreateStatusRecyclerViewItemHolder extends RecyclerView.ViewHolder {
    private ImageView statusImageView = null;

    public CreateStatusRecyclerViewItemHolder(View view) {
        super(view);
        statusImageView = view.findViewById(R.id.statusImageView);
    }

    public ImageView getStatusImageView() {
        return statusImageView;
    }
}
