/*
 * Tests CreateStatusActivity's picture search against an ImageSearchServer that serves a temporary
 * folder of three coloured pictures, of which "Sunset beach" is expected to match two. Each test
 * types its text on MainActivity, taps "Create status" and follows the app to the search screen.
 * The tests then check the preview dialog, the hand-off of the chosen picture to MessagesActivity,
 * a picture that cannot load, and a search with no hits.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ImageSearchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateStatusTest {
    /**
     * Each test gets a fresh folder that is removed afterwards;
     * okBeforeThePictureLoadsKeepsThePreview adds a fourth file to it before searching.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startSearch() throws Exception {
        Screens.picture(new File(pictures.getRoot(), "sunset beach.png"), Color.RED);
        Screens.picture(new File(pictures.getRoot(), "beach at sunset.png"), Color.BLUE);
        Screens.picture(new File(pictures.getRoot(), "sunset city.png"), Color.GREEN);
        // Port 0 picks a free port, which the next line reads back into the property that holds
        // the search URL.
        server = ImageSearchServer.start(0, pictures.getRoot());
        System.setProperty("pixabay.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @After
    public void stopSearch() {
        server.stop(0);
        // Cleared so that a later test does not inherit the address of a stopped server.
        System.clearProperty("pixabay.api");
    }

    private CreateStatusActivity search(String text) {
        MainActivity launcher = Screens.start(MainActivity.class, null);
        ((EditText) launcher.findViewById(R.id.statusText)).setText(text);
        Screens.tap(launcher, "Create status");
        return Screens.next(launcher, CreateStatusActivity.class);
    }

    @Test
    public void matchingPicturesOpenInTheEditor() throws Exception {
        CreateStatusActivity screen = search("Sunset beach");
        final RecyclerView cards = screen.findViewById(R.id.recyclerView);
        // The cards load in the background, so the test waits until both are laid out and the
        // first one has its picture.
        assertTrue(Screens.settle(() -> cards.getChildCount() == 2
                && ((ImageView) cards.getChildAt(0)).getDrawable() != null));
        assertEquals(2, cards.getAdapter().getItemCount());

        ImageView card = (ImageView) cards.getChildAt(0);
        // The first tap opens the preview, and Cancel must close it without leaving the screen.
        card.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.cancelButton).performClick();
        assertFalse(preview.isShowing());

        card.performClick();
        Screens.touch(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
        MessagesActivity editor = Screens.next(screen, MessagesActivity.class);
        // The first card is expected to be the blue picture, "beach at sunset.png", so the bitmap
        // handed over is the one that was previewed.
        assertEquals(Color.BLUE, CreateStatusActivity.bitmap.getPixel(1, 1));
        // The editor must show the very same Bitmap instance that was handed over.
        assertSame(CreateStatusActivity.bitmap, ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) editor.findViewById(R.id.imageView4)).getDrawable()).getBitmap());
    }

    @Test
    public void okBeforeThePictureLoadsKeepsThePreview() throws Exception {
        // These three bytes are not a PNG, so the search finds the file by its name but its
        // picture never decodes.
        Files.write(new File(pictures.getRoot(), "broken sunset.png").toPath(), new byte[]{1, 2, 3});
        CreateStatusActivity screen = search("broken");
        final RecyclerView cards = screen.findViewById(R.id.recyclerView);
        assertTrue(Screens.settle(() -> cards.getChildCount() == 1));
        cards.getChildAt(0).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        Screens.touch(preview.findViewById(R.id.okButton));
        // With no picture loaded, OK leaves the dialog open and starts nothing.
        assertTrue(preview.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noHitsToastsAndCloses() throws Exception {
        // No picture's name contains "forest", so the screen is expected to show a toast and
        // finish by itself.
        final CreateStatusActivity screen = search("forest");
        assertTrue(Screens.settle(screen::isFinishing));
        assertEquals("Unable to get Images. Please Try Again!!!", ShadowToast.getTextOfLatestToast());
    }
}
