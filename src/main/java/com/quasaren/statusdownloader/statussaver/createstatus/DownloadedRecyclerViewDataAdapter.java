/*
 * Binds a list of saved status files to RecyclerView rows and wires each row's four controls:
 * tapping the thumbnail opens a full-screen image or video preview, and the other icons delete the
 * file, toggle its favourite entry or share it. The static DownloadedStatusActivity.type picks
 * image or video handling throughout. Favourites are kept in TinyDB as two parallel string lists,
 * one of paths and one of file names, kept in step by index. All rows share one interstitial ad
 * object and three click counters in the "MY_PREFS" preferences, so an ad is tried from the third
 * preview, delete or favourite click until one is shown, and on every share.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DownloadedRecyclerViewDataAdapter extends RecyclerView.Adapter<DownloadedRecyclerViewItemHolder>
{
    private Context context = null;
    /**
     * The caller's list object is kept, not a copy, so rows removed here on delete or
     * unfavouriting also leave the caller's list.
     */
    private List<DownloadedRecyclerViewItem> imagesItemList = null;
    /**
     * Replaced by requestInterstitialAd after each dismissal or failed readiness check; listeners
     * are set on whichever object is current when it is shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the click counters under the keys "getStatusImageView", "getDeleteStatusImageView" and
     * "getFavoritesStatusImageView".
     */
    SharedPreferences prefs;
    /**
     * One editor is kept for the adapter's life, and each counter write is applied at once.
     */
    SharedPreferences.Editor editor;
    /**
     * Creates a new ad object with the id from resources and starts an asynchronous load; the old
     * object and any listener set on it are dropped, so isAdLoaded on the field stays false until
     * this new load finishes.
     */
    private void requestInterstitialAd() {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd();
    }

    /**
     * Keeps the context for dialogs, Glide, toasts and intents, and starts loading the first ad so
     * one may be ready by the third click.
     */
    public DownloadedRecyclerViewDataAdapter(Context context, List<DownloadedRecyclerViewItem> imagesItemList)
    {
        this.imagesItemList = imagesItemList;
        this.context = context;
        prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
        requestInterstitialAd();
    }

    @Override
    public DownloadedRecyclerViewItemHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        // The row is inflated without attaching it to the parent, since RecyclerView attaches the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_downloaded_card_view_item_image, parent, false);

        return new DownloadedRecyclerViewItemHolder(v);
    }

    /**
     * Sets the thumbnail and favourite icon for the item at position, then attaches fresh
     * listeners; each listener captures this item and this position, which is why the removals
     * below ask RecyclerView to rebind the rows after them. A null list leaves the holder
     * untouched.
     */
    @Override
    public void onBindViewHolder(final DownloadedRecyclerViewItemHolder holder, final int position) {
        if (this.imagesItemList != null) {
            final DownloadedRecyclerViewItem item = this.imagesItemList.get(position);
            if (item != null) {

                Log.e("imagePathAdapter", item.getPath() + "");
                // Glide loads the file path asynchronously into the thumbnail and replaces any
                // earlier load on the same view when a holder is reused.
                Glide.with(context).load(item.getPath()).into(holder.getStatusImageView());
                // Both icons are set on bind, so a recycled holder does not keep the last one.
                if (item .getFavorites())
                {
                    holder.getFavoritesStatusImageView().setImageResource(R.drawable.favorite_selector);
                } else {
                    holder.getFavoritesStatusImageView().setImageResource(R.drawable.not_favorite);
                }

            }
            // The dialog is built first, then shown either at once or after an ad is dismissed,
            // depending on the shared preview counter; any exception while building or showing it
            // becomes a toast.
            holder.getStatusImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Any type other than "image" takes the video branch.
                        if (DownloadedStatusActivity.type.equals("image")){
                                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                                // Must be called before setContentView, since window features
                                // cannot be requested after content is set.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = LayoutInflater.from(context);
                                final View rootView = inflater.inflate(R.layout.custom_image_view_alert_dialog,  null);
                                dialog.setContentView(rootView);
                                dialog.setCancelable(true);

                                Button cancelButton = rootView.findViewById(R.id.cancelButton);
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                            ImageView imageView = rootView.findViewById(R.id.imageView);
                            // Decodes the whole file at full size on the UI thread; if the file
                            // can't be decoded the call returns null and the view stays empty.
                            imageView.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));

                                // With the stored value at 0 or 1 the dialog opens and the value
                                // becomes 1 or 2; at 2 an ad is tried. Example: the first and
                                // second previews open directly, the third shows the ad, and the
                                // dialog appears only when it is dismissed, at which point the
                                // counter goes back to 0.
                                if (prefs.getInt("getStatusImageView", 0) < 2) {
                                    editor.putInt("getStatusImageView", prefs.getInt("getStatusImageView", 0) + 1).apply();
                                    dialog.show();
                                } else {
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                        // Only dismissal acts: it starts loading the next ad,
                                        // resets the counter and opens the waiting dialog.
                                        interstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                requestInterstitialAd();
                                                editor.putInt("getStatusImageView", 0).apply();
                                                dialog.show();
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {

                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }
                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }

                                        });
                                    } else {
                                        // With no ad ready the preview is not held back: a new
                                        // load starts and the dialog opens now, while the counter
                                        // stays at 2, so the next preview tries an ad again.
                                        requestInterstitialAd();
                                        dialog.show();
                                    }
                                }


                        } else
                        {
                            // Same flow as the image branch with a video dialog; it uses the same
                            // "getStatusImageView" key, so image and video previews are counted
                            // together.
                            final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            final View rootView = inflater.inflate(R.layout.custom_video_view_alert_dialog,  null);
                            dialog.setContentView(rootView);
                            dialog.setCancelable(true);

                            Button cancelButton = rootView.findViewById(R.id.cancelButton);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            VideoView videoView = rootView.findViewById(R.id.videoView);
                            // The plain file path is parsed into a Uri for VideoView.
                            Uri uri = Uri.parse(item.getPath());

                            // MediaController gives the user play, pause and seek controls over
                            // the video.
                            videoView.setMediaController(new MediaController(context));
                            videoView.setVideoURI(uri);
                            videoView. requestFocus();
                            videoView.start();
                                if (prefs.getInt("getStatusImageView", 0) < 2) {
                                    editor.putInt("getStatusImageView", prefs.getInt("getStatusImageView", 0) + 1).apply();
                                    dialog.show();
                                } else {
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                        interstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                requestInterstitialAd();
                                                editor.putInt("getStatusImageView", 0).apply();
                                                dialog.show();
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {

                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }
                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }

                                        });
                                    } else {
                                        requestInterstitialAd();
                                        dialog.show();
                                    }
                                }
                        }
                    }  catch (Exception e) {
                        Toast.makeText(context, "Unable to show Preview!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            });

            // Deletes the file and its favourites entry. The favourites lists for the current type
            // are read and cleaned before the file delete is tried, so the entry is gone even if
            // the delete then fails.
            holder.getDeleteStatusImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ArrayList<String> pathList = new ArrayList<>();
                        ArrayList<String> namesStringArrayList = new ArrayList<>();
                        TinyDB tinyDB = new TinyDB(context);

                        if (DownloadedStatusActivity.type.equals("image")){
                            pathList = tinyDB.getListString("favoritesList");
                            namesStringArrayList = tinyDB.getListString("favoritesListName");
                        } else {
                            pathList = tinyDB.getListString("favoritesListVideo");
                            namesStringArrayList = tinyDB.getListString("favoritesListNameVideo");
                        }


                        // Path and name are removed at the same index to keep the two lists
                        // aligned, and break stops after the first match; with no match the stored
                        // lists are left unchanged.
                        for (int i = 0; i<pathList.size();i++) { if(pathList.get(i).equals(item.getPath())) {

                            pathList.remove(i);
                            namesStringArrayList.remove(i);


                            if (DownloadedStatusActivity.type.equals("image")) {

                                tinyDB.putListString("favoritesList", pathList);
                                tinyDB.putListString("favoritesListName", namesStringArrayList);
                            } else {

                                tinyDB.putListString("favoritesListVideo", pathList);
                                tinyDB.putListString("favoritesListNameVideo", namesStringArrayList);
                            }
                            break;
                        }

                        }
                        // Only a successful delete removes the row; File.delete returns false
                        // rather than throwing when the file is missing or cannot be removed.
                        final File file = new File(item.getPath());
                        if (file.delete()) {
                            imagesItemList.remove(position);
                            // The range change rebinds the rows after the removed one, whose
                            // listeners still hold their old positions. Example: deleting position
                            // 1 of 4 leaves 3 items and rebinds from position 1.
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, imagesItemList.size());

                            // Same counter rule as the preview, under its own key; the
                            // confirmation toast comes after the ad is dismissed, or at once when
                            // no ad is ready.
                            if (prefs.getInt("getDeleteStatusImageView", 0) < 2) {
                                editor.putInt("getDeleteStatusImageView", prefs.getInt("getDeleteStatusImageView", 0) + 1).apply();
                                Toast.makeText(context, "Status is Deleted", Toast.LENGTH_SHORT).show();
                            } else {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            requestInterstitialAd();
                                            editor.putInt("getDeleteStatusImageView", 0).apply();
                                            Toast.makeText(context, "Status is Deleted", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {

                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                    });
                                } else {
                                    requestInterstitialAd();
                                    Toast.makeText(context, "Status is Deleted", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // A failed delete leaves the row and the list as they were.
                            Toast.makeText(context, "Unable to Delete. Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception, for example from TinyDB or the list, ends here as a retry
                        // toast.
                        Toast.makeText(context, "Unable to Delete Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            // Toggles the item's favourite entry for the current type and updates the icon
            // directly on this holder without a rebind.
            holder.getFavoritesStatusImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> pathList   = new ArrayList<>();
                    ArrayList<String> namesStringArrayList = new ArrayList<>();

                    TinyDB tinyDB = new TinyDB(context);

                    if (DownloadedStatusActivity.type.equals("image")){
                        pathList = tinyDB.getListString("favoritesList");
                        namesStringArrayList = tinyDB.getListString("favoritesListName");
                    } else {
                        pathList = tinyDB.getListString("favoritesListVideo");
                        namesStringArrayList = tinyDB.getListString("favoritesListNameVideo");
                    }


                    // The branch depends on whether the favourites list holds the path now.
                    if (pathList.contains(item.getPath())) {
                        // Removes the first matching index from both lists, saves both for the
                        // current type, and stops.
                        for (int i = 0; i<pathList.size();i++) { if(pathList.get(i).equals(item.getPath())) {

                            pathList.remove(i);
                            namesStringArrayList.remove(i);


                            if (DownloadedStatusActivity.type.equals("image")) {

                                tinyDB.putListString("favoritesList", pathList);
                                tinyDB.putListString("favoritesListName", namesStringArrayList);
                            } else {

                                    tinyDB.putListString("favoritesListVideo", pathList);
                                    tinyDB.putListString("favoritesListNameVideo", namesStringArrayList);
                            }
                            // When FavoritesStatusActivity.favorites is set, unfavouriting also
                            // drops the row from this adapter, with the same rebinding as delete.
                            if (FavoritesStatusActivity.favorites) {
                                imagesItemList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, imagesItemList.size());
                            }
                            break;
                        }

                        }
                        holder.getFavoritesStatusImageView().setImageResource(R.drawable.not_favorite);

                        // Adding and removing use one counter key, so any mix of three favourite
                        // clicks reaches the ad.
                        if (prefs.getInt("getFavoritesStatusImageView", 0) < 2) {
                            editor.putInt("getFavoritesStatusImageView", prefs.getInt("getFavoritesStatusImageView", 0) + 1).apply();
                            Toast.makeText(context,"Status is removed from Favorites", Toast.LENGTH_SHORT).show();
                        } else {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        requestInterstitialAd();
                                        editor.putInt("getFavoritesStatusImageView", 0).apply();
                                        Toast.makeText(context,"Status is removed from Favorites", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                });
                            } else {
                                requestInterstitialAd();
                                Toast.makeText(context,"Status is removed from Favorites", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Path and file name are appended together so both lists stay the same
                        // length. The name is the text after the last '/': "/dir/Status/a.jpg"
                        // gives "a.jpg", and a path with no '/' gives the whole path, because
                        // lastIndexOf returns -1 and the start becomes 0.
                        pathList.add(item.getPath());
                        namesStringArrayList.add(item.getPath().substring(item.getPath().lastIndexOf("/")+ 1, item.getPath().length()));

                        if (DownloadedStatusActivity.type.equals("image")) {
                            tinyDB.putListString("favoritesList", pathList);
                            tinyDB.putListString("favoritesListName", namesStringArrayList);
                        } else {
                            tinyDB.putListString("favoritesListVideo", pathList);
                            tinyDB.putListString("favoritesListNameVideo", namesStringArrayList);
                        }
                        holder.getFavoritesStatusImageView().setImageResource(R.drawable.favorite_selector);

                        // Same counter rule and key as the removal branch.
                        if (prefs.getInt("getFavoritesStatusImageView", 0) < 2) {
                            editor.putInt("getFavoritesStatusImageView", prefs.getInt("getFavoritesStatusImageView", 0) + 1).apply();
                            Toast.makeText(context,"Status is Added as Favorite", Toast.LENGTH_SHORT).show();
                        } else {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        requestInterstitialAd();
                                        editor.putInt("getFavoritesStatusImageView", 0).apply();
                                        Toast.makeText(context, "Status is Added as Favorite", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                });
                            } else {
                                requestInterstitialAd();
                                Toast.makeText(context, "Status is Added as Favorite", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });

            // Share keeps no counter: it shows an ad whenever one is loaded and sends the file
            // only after the ad is dismissed; with no ad ready it starts a new load and sends at
            // once.
            holder.getShareStatusImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                requestInterstitialAd();
                                if (DownloadedStatusActivity.type.equals("image")) {
                                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    // Clears the chosen activity from this task when the task is
                                    // reset from the launcher.
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.setType("image/*");
                                    // The stream extra is the file provider's content Uri for the
                                    // item path, which the chosen app may read.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                                    // Grants the receiving app read access to the content Uri,
                                    // without which it could not open the file.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(shareIntent,"Share Image Using"));

                                } else {
                                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.setType("video/*");
                                    // The authority must match a FileProvider declared as the
                                    // package name plus ".files", and the file must lie under its
                                    // configured paths, or getUriForFile throws
                                    // IllegalArgumentException.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(shareIntent,"Share Video Using"));
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                        });
                    } else {
                        requestInterstitialAd();
                        if (DownloadedStatusActivity.type.equals("image")) {
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(shareIntent,"Share Image Using"));
                        } else {
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(shareIntent,"Share Video Using"));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, matching onBindViewHolder, which binds nothing in that case.
        int ret = 0;
        if (this.imagesItemList != null) {
            ret = this.imagesItemList.size();
        }
        return ret;
    }
    /**
     * Copies a file and registers the copy in MediaStore under the current type, then shows a
     * success toast; an IOException from the copy shows a retry toast, and nothing is inserted.
     */
    private void copyFile(String sourcePath, String destinationPath) {

        try {
            FileUtils.copyFile(new File(sourcePath), new File(destinationPath));
            if (DownloadedStatusActivity.type.equals("image")) {
                ContentValues values = new ContentValues();
                // Image entries record only the path and a wildcard MIME type.
                values.put(MediaStore.Images.Media.DATA, destinationPath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                ContentValues values = new ContentValues(3);
                // Title is the name between the last '/' and the last '.': "/dir/clip.mp4" gives
                // "clip". The path needs a '.' after its last '/', since otherwise substring
                // throws StringIndexOutOfBoundsException, which the IOException catch does not
                // handle.
                values.put(MediaStore.Video.Media.TITLE, destinationPath.substring(destinationPath.lastIndexOf("/") + 1, destinationPath.lastIndexOf(".")));
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, destinationPath);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            Toast.makeText(context, "Status is Downloaded", Toast.LENGTH_SHORT).show();
        }  catch (IOException e) {
            Toast.makeText(context, "Unable to Save Please Try Again!!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

}
