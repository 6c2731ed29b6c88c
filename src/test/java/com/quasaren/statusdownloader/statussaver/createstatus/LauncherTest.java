/*
 * Opens MainActivity through the package's launch intent and taps each of its buttons by label.
 * For each button it checks which screen starts, how many rows that screen lists and which type it
 * records. The statuses folder holds two .jpg files and one .mp4 file, and the saved images folder
 * holds one .jpg; no saved videos folder and no favourites are ever written.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    private MainActivity launcher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        Screens.picture(Screens.storage("WhatsApp/Media/.Statuses/a.jpg"), Color.RED);
        Screens.picture(Screens.storage("WhatsApp/Media/.Statuses/b.jpg"), Color.BLUE);
        // An empty file is enough, because ShowStatusActivity picks files by their name suffix
        // only.
        Screens.storage("WhatsApp/Media/.Statuses/c.mp4").createNewFile();
        Screens.picture(Screens.storage("Status Saver & Downloader/Image Statuses/d.jpg"), Color.GREEN);
        MainActivity launcher = launcher();

        Screens.tap(launcher, "Image statuses");
        // The two rows are a.jpg and b.jpg; the ".jpg" suffix leaves c.mp4 out.
        assertEquals(2, Screens.rows(Screens.next(launcher, ShowStatusActivity.class)));
        assertEquals("image", ShowStatusActivity.type);
        Screens.tap(launcher, "Video statuses");
        assertEquals(1, Screens.rows(Screens.next(launcher, ShowStatusActivity.class)));
        assertEquals("video", ShowStatusActivity.type);
        Screens.tap(launcher, "Saved images");
        assertEquals(1, Screens.rows(Screens.next(launcher, DownloadedStatusActivity.class)));
        Screens.tap(launcher, "Saved videos");
        // The saved videos folder was never created, so listFiles returns an empty array and the
        // screen has no rows.
        assertEquals(0, Screens.rows(Screens.next(launcher, DownloadedStatusActivity.class)));
        assertEquals("video", DownloadedStatusActivity.type);
        Screens.tap(launcher, "Favourite images");
        // No favourites list was stored, so TinyDB returns an empty list.
        assertEquals(0, Screens.rows(Screens.next(launcher, FavoritesStatusActivity.class)));
        // FavoritesStatusActivity writes DownloadedStatusActivity.type, which the adapter reads.
        assertEquals("image", DownloadedStatusActivity.type);
        Screens.tap(launcher, "Favourite videos");
        assertEquals(0, Screens.rows(Screens.next(launcher, FavoritesStatusActivity.class)));

        ((EditText) launcher.findViewById(R.id.statusText)).setText("sun & sea");
        Screens.tap(launcher, "Create status");
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CreateStatusActivity.class.getName(), search.getComponent().getClassName());
        // The typed text arrives unchanged as the "text" extra, with the "&" and the spaces
        // included.
        assertEquals("sun & sea", search.getStringExtra("text"));
    }
}
