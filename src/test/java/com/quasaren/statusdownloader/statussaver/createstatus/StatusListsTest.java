/*
 * Drives the app's status lists as a user would: each test taps a launcher button, starts the
 * screen that tap asked for, and presses the per-row controls (preview, share, download,
 * favourite, delete) found by adapter position. Before each test, two pictures and one eight-byte
 * .mp4 file are written into the statuses folder, and MediaStoreProvider is registered so
 * downloads can be checked against the rows it holds. Results are read back from files on external
 * storage, the TinyDB lists, the "MY_PREFS" counters and the latest toast. The launcher and TinyDB
 * are made once per test and shared by every helper.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make bitmaps hold real pixels, which the one-colour pictures and the
 * pixel-colour checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusListsTest {
    /**
     * Paths are relative to external storage and end in a slash, so a file name can be appended
     * directly.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";
    /**
     * The two folders that downloads and favourite copies land in, one per media type.
     */
    private static final String IMAGES = "Status Saver & Downloader/Image Statuses/";
    private static final String VIDEOS = "Status Saver & Downloader/Video Statuses/";
    /**
     * Started once per test; open() taps its buttons, and registered() and counter() use it as the
     * context.
     */
    private MainActivity launcher;
    /**
     * Built on the launcher; the tests read the favourite lists through it under keys such as
     * favoritesList and favoritesListVideo.
     */
    private TinyDB tinyDB;

    @Before
    public void placeStatuses() throws Exception {
        // The file provider keeps its folders for the process, and Robolectric gives each test a
        // new external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection is needed, and get(null) reads it because
        // it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registered under the "media" authority, so MediaStore content Uris reach it and
        // registered() can read what the app inserted.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Screens.picture(Screens.storage(STATUSES + "a.jpg"), Color.RED);
        // The comma and quotes check that such names survive the favourite lists; the tests expect
        // this picture at row 1 and a.jpg at row 0.
        Screens.picture(Screens.storage(STATUSES + "sea, \"sun\".jpg"), Color.BLUE);
        // The only video status; its bytes are compared after share and download.
        Files.write(Screens.storage(STATUSES + "c.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        launcher = Screens.start(MainActivity.class, null);
        tinyDB = new TinyDB(launcher);
    }

    /**
     * Each call builds a new screen, so opening the same button twice gives an activity that reads
     * its state afresh.
     */
    private <T extends Activity> T open(String button, Class<T> type) {
        Screens.tap(launcher, button);
        return Screens.next(launcher, type);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking for
     * such a row throws a NullPointerException here.
     */
    private ImageView control(Activity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Checks that the last share hands the chosen app a readable content Uri of the file.
     */
    private void shared(Activity screen, String title, File file) throws Exception {
        // The started activity is the chooser; the real share intent is nested inside it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Without the read grant the chosen app could not open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Opening through the resolver goes through FileProvider's path mapping, and the bytes
        // must equal the file on disk.
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), IOUtils.toByteArray(in));
        }
    }

    private String registered(Uri table, String column) {
        try (Cursor row = launcher.getContentResolver().query(table, new String[]{column}, null, null, null)) {
            // Takes the last row of the query, or null when the table is empty.
            return row.moveToLast() ? row.getString(0) : null;
        }
    }

    private int counter(String key) {
        // A key never written reads as 0.
        return launcher.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private Dialog previewed(Activity screen, int position) {
        // The preview is the latest dialog; cancel must close it, and it is returned so the caller
        // can still look at its views.
        control(screen, position, R.id.statusImageView).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.cancelButton).performClick();
        assertFalse(preview.isShowing());
        return preview;
    }

    @Test
    public void statusesPreviewAndShare() throws Exception {
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        // Image rows preview into imageView, which must then hold a drawable.
        assertNotNull(((ImageView) previewed(images, 0).findViewById(R.id.imageView)).getDrawable());
        control(images, 0, R.id.shareStatusImageView).performClick();
        shared(images, "Share Image Using", Screens.storage(STATUSES + "a.jpg"));

        ShowStatusActivity videos = open("Video statuses", ShowStatusActivity.class);
        assertNotNull(previewed(videos, 0).findViewById(R.id.videoView));
        control(videos, 0, R.id.shareStatusImageView).performClick();
        shared(videos, "Share Video Using", Screens.storage(STATUSES + "c.mp4"));
    }

    @Test
    public void statusesDownloadIntoTheSavedFolderOfTheirType() throws Exception {
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        // Touched through the window, not clicked, so whatever view lies on top at the icon's
        // centre gets the tap, as with a finger.
        Screens.touch(control(images, 0, R.id.downloadStatusImageView));
        File saved = Screens.storage(IMAGES + "a.jpg");
        // The saved file must be a byte-for-byte copy of the status.
        assertArrayEquals(Files.readAllBytes(Screens.storage(STATUSES + "a.jpg").toPath()), Files.readAllBytes(saved.toPath()));
        // The insert records the saved file's path in the DATA column.
        assertEquals(saved.getPath(), registered(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA));
        assertEquals("Status is Downloaded", ShadowToast.getTextOfLatestToast());

        // The saved screen was last on images: a video still goes to the video table.
        open("Saved images", DownloadedStatusActivity.class);
        ShowStatusActivity videos = open("Video statuses", ShowStatusActivity.class);
        control(videos, 0, R.id.downloadStatusImageView).performClick();
        assertTrue(Screens.storage(VIDEOS + "c.mp4").isFile());
        // The title is the file name without its ending: "c.mp4" gives "c".
        assertEquals("c", registered(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.TITLE));
        // The image table's last row is still a.jpg's, so the video went to no image row.
        assertEquals(saved.getPath(), registered(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA));

        // With the source gone, the same row's download must fail and show the error toast.
        Screens.storage(STATUSES + "c.mp4").delete();
        control(videos, 0, R.id.downloadStatusImageView).performClick();
        assertEquals("Error Saving. Please Try Again!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusesFavouriteOnAndOff() {
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        ImageView heart = control(images, 1, R.id.favoritesStatusImageView);
        heart.performClick();
        // Favouriting copies the status into the saved images folder; its path and bare name go
        // into two parallel lists.
        String copy = Screens.storage(IMAGES + "sea, \"sun\".jpg").getPath();
        assertTrue(new File(copy).isFile());
        assertEquals(Collections.singletonList(copy), tinyDB.getListString("favoritesList"));
        assertEquals(Collections.singletonList("sea, \"sun\".jpg"), tinyDB.getListString("favoritesListName"));
        // Compares top-left pixels, which works because the heart drawables are single-colour
        // pictures.
        assertEquals(Screens.color(images, R.drawable.favorite_selector), Screens.color(heart));
        assertEquals("Status is Added as Favorite", ShadowToast.getTextOfLatestToast());

        // A new screen reads favourite state back, so the heart must stay set for row 1 and unset
        // for row 0.
        ShowStatusActivity again = open("Image statuses", ShowStatusActivity.class);
        assertEquals(Screens.color(images, R.drawable.favorite_selector), Screens.color(control(again, 1, R.id.favoritesStatusImageView)));
        assertEquals(Screens.color(images, R.drawable.not_favorite_selector), Screens.color(control(again, 0, R.id.favoritesStatusImageView)));

        // The second tap must take both list entries out.
        control(again, 1, R.id.favoritesStatusImageView).performClick();
        assertTrue(tinyDB.getListString("favoritesList").isEmpty() && tinyDB.getListString("favoritesListName").isEmpty());
        assertEquals(Screens.color(images, R.drawable.not_favorite_selector), Screens.color(control(again, 1, R.id.favoritesStatusImageView)));
        assertEquals("Status is removed from Favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteListsStayParallelAndApartByType() {
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        control(images, 0, R.id.favoritesStatusImageView).performClick();
        control(images, 1, R.id.favoritesStatusImageView).performClick();
        ShowStatusActivity videos = open("Video statuses", ShowStatusActivity.class);
        control(videos, 0, R.id.favoritesStatusImageView).performClick();
        // Tapping a.jpg again on a new screen takes it off, so the image lists hold only sea,
        // "sun".jpg while the video lists, under their own keys, hold c.mp4 alone.
        control(open("Image statuses", ShowStatusActivity.class), 0, R.id.favoritesStatusImageView).performClick();

        assertEquals(Collections.singletonList(Screens.storage(IMAGES + "sea, \"sun\".jpg").getPath()), tinyDB.getListString("favoritesList"));
        assertEquals(Collections.singletonList("sea, \"sun\".jpg"), tinyDB.getListString("favoritesListName"));
        assertEquals(Collections.singletonList(Screens.storage(VIDEOS + "c.mp4").getPath()), tinyDB.getListString("favoritesListVideo"));
        assertEquals(Collections.singletonList("c.mp4"), tinyDB.getListString("favoritesListNameVideo"));
    }

    @Test
    public void twoFreeUsesAreCountedAndNoAdBlocksTheThird() {
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        // Worked: uses 1, 2 and 3 expect counters 1, 2 and 2, and the third download still shows
        // its toast because no ad stands in the way.
        for (int use = 1; use <= 3; use++) {
            previewed(images, 0);
            control(images, 0, R.id.downloadStatusImageView).performClick();
            assertEquals("Status is Downloaded", ShadowToast.getTextOfLatestToast());
            assertEquals(Math.min(use, 2), counter("getStatusImageView"));
            assertEquals(Math.min(use, 2), counter("getDownloadStatusImageView"));
        }
        DownloadedStatusActivity saved = open("Saved images", DownloadedStatusActivity.class);
        // A preview on the saved screen leaves the image counter at 2, and nothing here touched
        // the favourites counter.
        previewed(saved, 0);
        assertEquals(2, counter("getStatusImageView"));
        assertEquals(0, counter("getFavoritesStatusImageView"));
    }

    @Test
    public void savedPreviewShareFavouriteAndDelete() throws Exception {
        // Saved folders are seeded directly; d.jpg is expected at row 0 of the saved images screen
        // and f.mp4 alone on the videos screen.
        Screens.picture(Screens.storage(IMAGES + "d.jpg"), Color.GREEN);
        Screens.picture(Screens.storage(IMAGES + "e.jpg"), Color.YELLOW);
        Screens.storage(VIDEOS).mkdirs();
        Files.write(Screens.storage(VIDEOS + "f.mp4").toPath(), new byte[8]);
        String d = Screens.storage(IMAGES + "d.jpg").getPath();

        DownloadedStatusActivity videos = open("Saved videos", DownloadedStatusActivity.class);
        assertNotNull(previewed(videos, 0).findViewById(R.id.videoView));
        DownloadedStatusActivity images = open("Saved images", DownloadedStatusActivity.class);
        assertNotNull(((ImageView) previewed(images, 0).findViewById(R.id.imageView)).getDrawable());
        control(images, 0, R.id.shareStatusImageView).performClick();
        shared(images, "Share Image Using", new File(d));

        // Favourited, unfavourited, then favourited again, so the delete below finds d.jpg in the
        // favourites and must take it out of both lists.
        control(images, 0, R.id.favoritesStatusImageView).performClick();
        assertEquals(Collections.singletonList(d), tinyDB.getListString("favoritesList"));
        assertEquals(Collections.singletonList("d.jpg"), tinyDB.getListString("favoritesListName"));
        control(images, 0, R.id.favoritesStatusImageView).performClick();
        assertTrue(tinyDB.getListString("favoritesList").isEmpty());
        assertEquals("Status is removed from Favorites", ShadowToast.getTextOfLatestToast());
        control(images, 0, R.id.favoritesStatusImageView).performClick();

        // Touched through the window like the download icon, so the view on top of the delete icon
        // gets the tap.
        Screens.touch(control(images, 0, R.id.deleteStatusImageView));
        assertFalse(new File(d).exists());
        // Only e.jpg is left.
        assertEquals(1, Screens.rows(images));
        assertTrue(tinyDB.getListString("favoritesList").isEmpty() && tinyDB.getListString("favoritesListName").isEmpty());
        assertEquals("Status is Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedFileThatCannotBeDeletedKeepsItsRow() throws Exception {
        // g.jpg is a folder holding a file, so deleting it fails: File.delete returns false for a
        // folder that is not empty.
        Screens.picture(Screens.storage(IMAGES + "g.jpg/inside.jpg"), Color.GREEN);
        DownloadedStatusActivity images = open("Saved images", DownloadedStatusActivity.class);
        control(images, 0, R.id.deleteStatusImageView).performClick();
        assertEquals("Unable to Delete. Please Try Again!!!", ShadowToast.getTextOfLatestToast());
        // A failed delete must keep its row.
        assertEquals(1, Screens.rows(images));
    }

    @Test
    public void favouritesScreenListsAndRemovesFavourites() throws Exception {
        ShowStatusActivity videos = open("Video statuses", ShowStatusActivity.class);
        control(videos, 0, R.id.favoritesStatusImageView).performClick();
        ShowStatusActivity images = open("Image statuses", ShowStatusActivity.class);
        control(images, 0, R.id.favoritesStatusImageView).performClick();
        // Three favourites now: c.mp4 among videos, and a.jpg and sea, "sun".jpg among images.
        control(images, 1, R.id.favoritesStatusImageView).performClick();

        FavoritesStatusActivity favourites = open("Favourite images", FavoritesStatusActivity.class);
        assertEquals(2, Screens.rows(favourites));
        assertEquals(Screens.color(favourites, R.drawable.favorite_selector), Screens.color(control(favourites, 1, R.id.favoritesStatusImageView)));
        // Removing row 0 leaves only sea, "sun".jpg, so row 0 was a.jpg; the video list is
        // untouched.
        control(favourites, 0, R.id.favoritesStatusImageView).performClick();
        assertEquals(1, Screens.rows(favourites));
        assertEquals(Arrays.asList("sea, \"sun\".jpg"), tinyDB.getListString("favoritesListName"));
        assertEquals(Collections.singletonList("c.mp4"), tinyDB.getListString("favoritesListNameVideo"));
        // The videos favourites screen lists c.mp4 as its one row.
        assertEquals(1, Screens.rows(open("Favourite videos", FavoritesStatusActivity.class)));
    }
}
