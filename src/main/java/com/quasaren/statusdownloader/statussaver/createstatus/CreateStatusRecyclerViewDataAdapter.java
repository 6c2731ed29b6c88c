/*
 * Binds search-result image URLs to cards and turns a tap on a card into a full-screen preview
 * dialog. The card and the preview each load the same URL through Glide separately. Confirming the
 * preview copies the card's loaded bitmap into CreateStatusActivity.bitmap and then starts
 * MessagesActivity, so the field is set before the new screen starts. Cancelling, or pressing
 * back, only dismisses the dialog.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class CreateStatusRecyclerViewDataAdapter extends RecyclerView.Adapter<CreateStatusRecyclerViewItemHolder> {

    /**
     * Shared with the activity that fills it; the adapter never copies it, so its size and
     * contents follow each append made there.
     */
    private List<CreateStatusRecyclerViewItem> imagesItemList;

    /**
     * Must be an activity context: it builds the Dialog and starts MessagesActivity without a
     * new-task flag.
     */
    private Context context;

    public CreateStatusRecyclerViewDataAdapter(Context context, List<CreateStatusRecyclerViewItem> imagesItemList) {
        this.imagesItemList = imagesItemList;
        this.context = context;
    }

    @Override
    public CreateStatusRecyclerViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView add the card itself while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_create_status_card_view_item_image, viewGroup, false);
        return new CreateStatusRecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreateStatusRecyclerViewItemHolder statusRecyclerViewItemHolder, int i) {
        // Holders are reused, so each bind sets the click listener again and replaces the one left
        // from the card's previous position.
        if (imagesItemList != null) {
            final CreateStatusRecyclerViewItem imagesItem = imagesItemList.get(i);
            if (imagesItem != null) {
                Glide.with(context)
                        .load(imagesItem.getImageUrl())
                        .into(statusRecyclerViewItemHolder.getStatusImageView());
            }
            statusRecyclerViewItemHolder.getStatusImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A light theme with no title makes the inflated layout fill the dialog
                    // window; setCancelable lets back or an outside tap close it.
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Inflated with no parent, because setContentView places it in the dialog's
                    // window.
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.create_status_image_view_alert_dialog, null);
                    dialog.setContentView(dialogView);
                    dialog.setCancelable(true);
                    dialogView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bitmap comes from the card's image view, not the dialog preview.
                            // Until that view shows a loaded picture, the preview stays open.
                            Drawable drawable = statusRecyclerViewItemHolder.getStatusImageView().getDrawable();
                            if (!(drawable instanceof BitmapDrawable)) {
                                return;
                            }
                            dialog.dismiss();
                            CreateStatusActivity.bitmap = ((BitmapDrawable) drawable).getBitmap();
                            context.startActivity(new Intent(context, MessagesActivity.class));
                        }
                    });
                    ImageView imageView = dialogView.findViewById(R.id.imageView);
                    // The preview runs its own Glide load of the URL, apart from the card's image.
                    Glide.with(context)
                            .load(imagesItem.getImageUrl())
                            .into(imageView);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero when no list was supplied, which matches the null check in onBindViewHolder.
        return (null != imagesItemList ? imagesItemList.size() : 0);
    }
}
