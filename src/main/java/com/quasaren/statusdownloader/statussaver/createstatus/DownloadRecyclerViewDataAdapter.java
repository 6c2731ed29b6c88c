/*
 * A RecyclerView adapter that shows status images or videos as cards, with four actions on each
 * card: full-screen preview, save a copy, mark or unmark as favourite, and share. The static
 * ShowStatusActivity.type decides which branch every action takes; "image" picks the image folder,
 * lists and MIME types, and any other value is handled as video. Preview, save and favourite each
 * keep their own tap counter in SharedPreferences, and every third tap tries to show an
 * interstitial ad before the action. Share tries the ad on every tap. The one interstitial ad is
 * shared by all cards and replaced through requestInterstitialAd once it has been used or when it
 * was not ready. Saving and adding a favourite both go through copyFile, which copies the file and
 * then adds a MediaStore row for the copy.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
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

/**
 * Each row is bound from a DownloadRecyclerViewItem, and only its getPath() is used: for the
 * thumbnail, the file name, the copy source, the video URI and the share URI.
 */
public class DownloadRecyclerViewDataAdapter extends RecyclerView.Adapter<DownloadRecyclerViewItemHolder> {

    /**
     * Shared by every card's listeners. It is replaced by a new instance on each
     * requestInterstitialAd call, so a listener added to an older instance still runs even after
     * the field has moved on.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stored as given and never copied, so the caller's later changes to the list are what
     * getItemCount and onBindViewHolder see. A null list gives an empty adapter.
     */
    private List<DownloadRecyclerViewItem> imagesItemList;
    private Context context;
    /**
     * Private "MY_PREFS" store that holds the three tap counters. Because they are stored on disk,
     * the counts carry over to later adapters and later app runs.
     */
    SharedPreferences prefs;
    /**
     * One editor is kept for the adapter's lifetime. Every counter write goes through it and is
     * saved with apply(), which writes in the background.
     */
    SharedPreferences.Editor editor;

    /**
     * Builds a fresh ad from the placement id in the string resources and starts loading it at
     * once. isAdLoaded() stays false until that load finishes, so a tap that comes soon after this
     * call takes the no-ad path.
     */
    private void requestInterstitialAd() {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd();
    }
    /**
     * The first ad load starts here, so by the third tapped action it has had time to become
     * ready.
     */
    public DownloadRecyclerViewDataAdapter(Context context, List<DownloadRecyclerViewItem> imagesItemList) {
        this.imagesItemList = imagesItemList;
        this.context = context;
        this.prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        requestInterstitialAd();
    }

    /**
     * Each card is inflated from activity_card_view_item_image with attachToRoot false, because
     * the RecyclerView attaches the view itself.
     */
    @Override
    public DownloadRecyclerViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_card_view_item_image, viewGroup, false);
        return new DownloadRecyclerViewItemHolder(view);
    }

    /**
     * Loads the thumbnail, sets the favourite icon from the stored name list, and adds four click
     * listeners that capture this position's item and holder. The favourite lists are read again
     * on every bind, so a change made from one card appears on other cards when they are rebound.
     */
    @Override
    public void onBindViewHolder(final DownloadRecyclerViewItemHolder statusImageItemHolder, int i) {

        // If the list is null, nothing is bound and no listeners are set. A null item skips the
        // thumbnail and the icon, but the listeners below are still attached.
        if (imagesItemList != null) {
            final DownloadRecyclerViewItem item = imagesItemList.get(i);
            if (item != null) {

                Log.e("imagePathAdapter", "" + item.getPath());

                // Glide loads the file path for both images and videos and fills the status
                // ImageView asynchronously.
                Glide.with(context).load(item.getPath()).into(statusImageItemHolder.getStatusImageView());

                ArrayList<String> favoriteImages = new ArrayList<>();
                ArrayList<String> favoriteName = new ArrayList<>();

                // The two lists are parallel: index i of the path list and index i of the name
                // list describe the same favourite. Image favourites and video favourites use
                // separate pairs of keys.
                TinyDB tinyDB = new TinyDB(context);

                if (ShowStatusActivity.type.equals("image")) {
                    favoriteImages = tinyDB.getListString("favoritesList");
                    favoriteName = tinyDB.getListString("favoritesListName");
                } else {
                    favoriteImages = tinyDB.getListString("favoritesListVideo");
                    favoriteName = tinyDB.getListString("favoritesListNameVideo");
                }

                // The file name is the text after the last "/". For "/x/Statuses/AB12.jpg",
                // lastIndexOf gives 11, and substring(12) gives "AB12.jpg". With no "/",
                // lastIndexOf returns -1, so the whole path is used. This name is then looked up
                // in the name list, not the path list.
                if (favoriteName.contains(item.getPath()
                        .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()))) {
                    statusImageItemHolder.getFavoritesStatusImageView().setImageResource(R.drawable.favorite_selector);
                } else {
                    statusImageItemHolder.getFavoritesStatusImageView().setImageResource(R.drawable.not_favorite_selector);
                }
            }

            // Opens a full-screen Theme_Light dialog, an image view for images and a VideoView for
            // anything else. Any exception thrown while building it is caught below and shown as a
            // toast.
            statusImageItemHolder.getStatusImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (ShowStatusActivity.type.equals("image")) {

                            //showing the complete view of the status
                            final Dialog previewDialog = new Dialog(context, android.R.style.Theme_Light);
                            // A window feature has to be requested before setContentView, so this
                            // call must stay above the inflate-and-set lines.
                            previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View rootView = inflater.inflate(R.layout.custom_image_view_alert_dialog, null);
                            previewDialog.setContentView(rootView);
                            previewDialog.setCancelable(true);
                            Button cancelButton = rootView.findViewById(R.id.cancelButton);
                            cancelButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    previewDialog.dismiss();
                                }
                            });
                            ImageView customImageView = rootView.findViewById(R.id.imageView);
                            // Decodes the whole file at full resolution into a bitmap for the
                            // dialog. Glide is not used here.
                            customImageView.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));

                            // Tap counter for previews, with one key shared by image and video
                            // previews. Counter 0 becomes 1 and the dialog shows; 1 becomes 2 and
                            // it shows; at 2 the ad path is taken. The counter is only reset to 0
                            // after an ad has been dismissed.
                            if (prefs.getInt("getStatusImageView", 0) < 2) {
                                editor.putInt("getStatusImageView", prefs.getInt("getStatusImageView",0) + 1).apply();
                                previewDialog.show();
                            } else {
                                // The dialog is built but not shown until the ad closes. If the ad
                                // is not loaded, a new one is requested and the dialog shows at
                                // once. The counter stays at 2 in that case, so the next tap tries
                                // the ad again.
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    // The listener is added after show() on the same instance.
                                    // Only onInterstitialDismissed does anything, so if the ad
                                    // fails, the dialog is not shown.
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // The shown ad cannot be reused, so a new one starts
                                            // loading before the counter is reset and the held
                                            // dialog is opened.
                                            requestInterstitialAd();
                                            editor.putInt("getStatusImageView", 0).apply();
                                            previewDialog.show();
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
                                    // The request replaces the field with a new instance, so this
                                    // tap's dialog shows without an ad, and a later tap that
                                    // reaches the limit checks the new instance.
                                    requestInterstitialAd();
                                    previewDialog.show();
                                }
                            }

                        } else {
                            //showing the complete view of the status
                            final Dialog previewDialog = new Dialog(context, android.R.style.Theme_Light);
                            previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            // Same dialog setup as the image branch but with a VideoView layout.
                            // The counter key and the ad handling that follow are identical to the
                            // image branch.
                            View rootView = inflater.inflate(R.layout.custom_video_view_alert_dialog, null);
                            previewDialog.setContentView(rootView);
                            previewDialog.setCancelable(true);
                            Button cancelButton = rootView.findViewById(R.id.cancelButton);
                            cancelButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    previewDialog.dismiss();
                                }
                            });
                            VideoView statusVideoView = rootView.findViewById(R.id.videoView);
                            // The plain file path is parsed as a URI for the VideoView. A
                            // MediaController is attached so the viewer gets playback controls.
                            Uri videoUri = Uri.parse(item.getPath());
                            MediaController mediaController = new MediaController(context);
                            statusVideoView.setMediaController(mediaController);
                            statusVideoView.setVideoURI(videoUri);
                            statusVideoView.requestFocus();
                            // Playback starts before the dialog is shown. When the ad path runs,
                            // the dialog appears only after the ad has been dismissed.
                            statusVideoView.start();

                            // Shares the "getStatusImageView" counter with image previews, so taps
                            // on image and video previews add up to the same limit of 2.
                            if (prefs.getInt("getStatusImageView", 0) < 2) {
                                editor.putInt("getStatusImageView", prefs.getInt("getStatusImageView",0) + 1).apply();
                                previewDialog.show();
                            } else {
                                // Same three-way split as the image preview: show the ad and wait
                                // for dismissal, or request a new ad and show the dialog now.
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Requesting the next ad, resetting the counter, then
                                            // showing the held video dialog keeps the flow the
                                            // same as the image path.
                                            requestInterstitialAd();
                                            editor.putInt("getStatusImageView", 0).apply();
                                            previewDialog.show();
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
                                    // No ready ad: the video dialog shows directly and the counter
                                    // keeps its value of 2.
                                    requestInterstitialAd();
                                    previewDialog.show();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in preview setup ends up here, including a failure to
                        // decode the file or to inflate the layout. Only this toast tells the
                        // user.
                        Toast.makeText(context, "Unable to show Preview!!!", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                }
            });

            //Click Listener on Download ImageView
            statusImageItemHolder.getDownloadStatusImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // Logs the same file name that is added to the save folder path below.
                        Log.d("subStringPathText", "" + item.getPath().substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()));

                        // Save action. Images are copied into "Image Statuses" and everything else
                        // into "Video Statuses" under external storage, keeping the source file
                        // name.
                        if (ShowStatusActivity.type.equals("image")) {
                            // Save counter, with one key shared by images and videos. It follows
                            // the same 0→1→2 pattern, and only the third tap goes to the ad path.
                            if (prefs.getInt("getDownloadStatusImageView", 0) < 2) {
                                editor.putInt("getDownloadStatusImageView", prefs.getInt("getDownloadStatusImageView",0) + 1).apply();
                                // Passing a non-empty message makes copyFile show a success toast.
                                // The error toast it shows on IOException uses its own fixed text.
                                copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                        "/Status Saver & Downloader/Image Statuses/" + item.getPath()
                                        .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                        "Status is Downloaded", "Unable to Save Please Try Again!!!");
                            } else {
                                // If an ad is ready, the copy waits for the ad to be dismissed.
                                // Otherwise a new ad is requested and the copy runs at once
                                // without resetting the counter.
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // After the ad is dismissed: request the next ad,
                                            // reset the save counter to 0, then copy. The next two
                                            // saves then run without an ad.
                                            requestInterstitialAd();
                                            editor.putInt("getDownloadStatusImageView", 0).apply();
                                            copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                                    "/Status Saver & Downloader/Image Statuses/" + item.getPath()
                                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                                    "Status is Downloaded", "Unable to Save Please Try Again!!!");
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
                                    // The copy goes ahead without an ad, and the counter stays at
                                    // 2.
                                    requestInterstitialAd();
                                    copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                            "/Status Saver & Downloader/Image Statuses/" + item.getPath()
                                            .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                            "Status is Downloaded", "Unable to Save Please Try Again!!!");
                                }
                            }
                        } else {
                            // Video save. The counter and ad logic match the image branch; only
                            // the target folder differs.
                            if (prefs.getInt("getDownloadStatusImageView", 0) < 2) {
                                editor.putInt("getDownloadStatusImageView", prefs.getInt("getDownloadStatusImageView",0) + 1).apply();
                                // The destination is external storage + "/Status Saver &
                                // Downloader/Video Statuses/" + the source file name. copyFile
                                // then registers it in the Video MediaStore table.
                                copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                        "/Status Saver & Downloader/Video Statuses/" + item.getPath()
                                                .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                        "Status is Downloaded", "Unable to Save Please Try Again!!!");
                            } else {
                                // Same split as the image save: a ready ad delays the copy until
                                // it is dismissed, and no ready ad means an immediate copy plus a
                                // new ad request.
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            requestInterstitialAd();
                                            editor.putInt("getDownloadStatusImageView", 0).apply();
                                            copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                                    "/Status Saver & Downloader/Video Statuses/" + item.getPath()
                                                            .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                                    "Status is Downloaded", "Unable to Save Please Try Again!!!");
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
                                    // A file already present at the destination is overwritten by
                                    // FileUtils.copyFile.
                                    copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                            "/Status Saver & Downloader/Video Statuses/" + item.getPath()
                                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                            "Status is Downloaded", "Unable to Save Please Try Again!!!");
                                }
                            }
                        }
                    } catch (Exception ex) {

                        // Catches non-IO errors from the save branch, such as a failure while
                        // building the path. IO failures inside copyFile are handled there.
                        Toast.makeText(context, "Unable to Save Please Try Again!!!", Toast.LENGTH_SHORT).show();

                        ex.printStackTrace();
                    }
                }
            });

            //Click Listener on Favorites ImageView
            statusImageItemHolder.getFavoritesStatusImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Favourite toggle. If the file is already in the list it is removed;
                    // otherwise it is copied to the save folder and recorded.
                    ArrayList<String> imagesList = new ArrayList<>();
                    ArrayList<String> imageNameList = new ArrayList<>();
                    TinyDB tinyDB = new TinyDB(context);
                    // The type picks which pair of TinyDB lists is read. The same choice decides
                    // the keys written back below.
                    if (ShowStatusActivity.type.equals("image")) {
                        imagesList = tinyDB.getListString("favoritesList");
                        imageNameList = tinyDB.getListString("favoritesListName");
                    } else {
                        imagesList = tinyDB.getListString("favoritesListVideo");
                        imageNameList = tinyDB.getListString("favoritesListNameVideo");
                    }
                    // Stays false unless a match is found, and that flag is what sends control to
                    // the add branch after the loop.
                    boolean isFavourite = false;
                    for (int i = 0; i < imagesList.size(); i++) {
                        // Compares from the last "/" onward, slash included. Stored entries are
                        // paths in the save folder, so "/AB12.jpg" from the saved copy matches
                        // "/AB12.jpg" from the source path, whatever the directories are.
                        if (imagesList.get(i).substring(imagesList.get(i).lastIndexOf("/"), imagesList.get(i).length())
                                .equals(item.getPath().substring(item.getPath().lastIndexOf("/"), item.getPath().length()))) {
                            isFavourite = true;
                            // Both lists lose the same index so the path list and the name list
                            // stay aligned.
                            imagesList.remove(i);
                            imageNameList.remove(i);
                            if (ShowStatusActivity.type.equals("image")) {
                                tinyDB.putListString("favoritesList", imagesList);
                                tinyDB.putListString("favoritesListName", imageNameList);
                            } else {
                                tinyDB.putListString("favoritesListVideo", imagesList);
                                tinyDB.putListString("favoritesListNameVideo", imageNameList);
                            }

                            // The icon changes at once, before any ad, so the card's state is
                            // correct even while an ad covers the screen.
                            statusImageItemHolder.getFavoritesStatusImageView().setImageResource(R.drawable.not_favorite_selector);

                            // Favourite counter, shared by adds and removes. Only the toast is
                            // delayed by the ad; the list change is already saved.
                            if (prefs.getInt("getFavoritesStatusImageView", 0) < 2) {
                                editor.putInt("getFavoritesStatusImageView", prefs.getInt("getFavoritesStatusImageView",0) + 1).apply();
                                Toast.makeText(context, "Status is removed from Favorites", Toast.LENGTH_SHORT).show();
                            } else {
                                // With a ready ad, the removal toast comes after dismissal and the
                                // counter resets. Without one, a new ad is requested and the toast
                                // shows now.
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
                                            Toast.makeText(context, "Status is removed from Favorites", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(context, "Status is removed from Favorites", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Stops after the first match, so only one entry is removed even if
                            // the name appears twice, and the loop never reads past an index that
                            // has shifted.
                            break;
                        }
                    }
                    // Adding a favourite copies the file to the save folder first. The list then
                    // stores the copy's path, not the original, which is why the removal check
                    // compares file names only.
                    if (!isFavourite) {
                        if (ShowStatusActivity.type.equals("image")) {
                            // Empty messages make copyFile silent, so the only toast the user sees
                            // is the "Added as Favorite" one below. An IOException is still
                            // printed, and the entry is added anyway.
                            copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                            "/Status Saver & Downloader/Image Statuses/" + item.getPath()
                                            .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                    "", "");
                            // Path and name are appended at the same index, which keeps the two
                            // lists parallel for the lookup in onBindViewHolder and the removal
                            // loop above.
                            imagesList.add(Environment.getExternalStorageDirectory() +
                                    "/Status Saver & Downloader/Image Statuses/" + item.getPath()
                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()));
                            imageNameList.add(item.getPath()
                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()));
                            tinyDB.putListString("favoritesList", imagesList);
                            tinyDB.putListString("favoritesListName", imageNameList);
                        } else {
                            copyFile(item.getPath(), Environment.getExternalStorageDirectory() +
                                            "/Status Saver & Downloader/Video Statuses/" + item.getPath()
                                            .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()),
                                    "", "");
                            imagesList.add(Environment.getExternalStorageDirectory() +
                                    "/Status Saver & Downloader/Video Statuses/" + item.getPath()
                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()));
                            imageNameList.add(item.getPath()
                                    .substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length()));
                            tinyDB.putListString("favoritesListVideo", imagesList);
                            tinyDB.putListString("favoritesListNameVideo", imageNameList);
                        }
                        // The filled icon is set right after saving, before the counter check and
                        // any ad.
                        statusImageItemHolder.getFavoritesStatusImageView().setImageResource(R.drawable.favorite_selector);

                        // The favourite counter is shared with removals, so any mix of three add
                        // or remove taps reaches the ad path.
                        if (prefs.getInt("getFavoritesStatusImageView", 0) < 2) {
                            editor.putInt("getFavoritesStatusImageView", prefs.getInt("getFavoritesStatusImageView",0) + 1).apply();
                            Toast.makeText(context, "Status is Added as Favorite", Toast.LENGTH_SHORT).show();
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

            //Click Listener on Share ImageView
            statusImageItemHolder.getShareStatusImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Share has no counter: each tap shows the ad if one is ready and shares after
                    // it is dismissed. If none is ready, it requests one and shares now.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The next ad is requested before the chooser opens, so it can
                                // load while the user picks an app.
                                requestInterstitialAd();
                                if (ShowStatusActivity.type.equals("image")) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.setType("image/*");
                                    // FileProvider.getUriForFile throws IllegalArgumentException
                                    // unless a provider with authority packageName + ".files"
                                    // covers this path. The original status file is shared, not
                                    // the saved copy.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                                    // Grants the app the user picks read access to the content URI
                                    // for as long as its activity lasts.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                                } else {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.setType("video/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(shareIntent, "Share Video Using"));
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
                        // Same intent as above, but built at once because there is no ad to wait
                        // for.
                        requestInterstitialAd();
                        if (ShowStatusActivity.type.equals("image")) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(item.getPath())));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(shareIntent, "Share Video Using"));
                        }
                    }
                }
            });
        }
    }

    /**
     * A null list counts as empty, matching the null check in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        return (null != imagesItemList ? imagesItemList.size() : 0);
    }

    //Copy File
    private void copyFile(String sourcePath, String destinationPath, String message, String errorMessage) {
        // Copies the file, then inserts a MediaStore row that points at the new path so the media
        // index lists it. The caller's message sets both the success toast and whether a failure
        // is reported at all: an empty message means no toast either way.
        try {
            File originalFile = new File(sourcePath);
            File destinationFile = new File(destinationPath);
            // FileUtils.copyFile creates missing parent folders and replaces an existing
            // destination file. It throws IOException on failure, which skips the MediaStore
            // insert.
            FileUtils.copyFile(originalFile, destinationFile);
            // The MediaStore table is chosen by ShowStatusActivity.type, which picks the folder in
            // the callers.
            if (ShowStatusActivity.type.equals("image")) {
                ContentValues resolverContentValues = new ContentValues();
                resolverContentValues.put(MediaStore.MediaColumns.DATA, destinationPath);
                resolverContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolverContentValues);
            } else {
                ContentValues resolverContentValues = new ContentValues(3);
                // The video title is the file name without its extension. For ".../Video
                // Statuses/VID7.mp4", the text between the last "/" and the last "." is "VID7".
                resolverContentValues.put(MediaStore.MediaColumns.TITLE, destinationPath.substring(destinationPath.lastIndexOf("/") + 1,
                        destinationPath.lastIndexOf(".")));
                resolverContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                resolverContentValues.put(MediaStore.MediaColumns.DATA, destinationPath);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolverContentValues);
            }
            // A success toast appears only when the caller passed a message. The favourite path
            // passes "" to stay silent.
            if (!message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Failure feedback also depends on message, not errorMessage, so silent callers get no
            // error toast, and the toast text is always this fixed one.
            if (!message.isEmpty()) {
                Toast.makeText(context, "Error Saving. Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }
}
