/*
 * Tests MessagesActivity, the editor that puts movable text on the picture CreateStatusActivity
 * hands over. Before each test, openEditor registers MediaStoreProvider for "media" and sets
 * CreateStatusActivity.bitmap to a 320 by 240 picture. That picture is red on the left half and
 * blue on the right, so the pixel checks can tell which side they hit. The tests cover the four
 * tabs, dragging the text and its width handle, the fonts, the colour swatches, the alignment and
 * the settings bars including blur. They also cover saving and sharing the result, and what
 * happens when either of those fails.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesActivityTest {
    private MessagesActivity editor;
    private EditText text;

    @Before
    public void openEditor() {
        // Every test starts with MediaStoreProvider under "media";
        // sendThatTheMediaStoreRefusesToastsAndStays registers FullMediaStore in its place.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The picture is handed over as CreateStatusActivity does: red on the left, blue on the right.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Columns 160 to 319 turn blue, so the border between the colours lies between x = 159 and
        // x = 160.
        for (int x = 160; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // This must be set before the activity is built, because the editor shows this bitmap.
        CreateStatusActivity.bitmap = picture;
        editor = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        text = editor.findViewById(R.id.textView);
    }

    /**
     * Advances the main looper by 100 ms so that work posted by a touch handler runs before the
     * assertions.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private boolean shown(int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The x and y values are used as they are,
        // because the event goes straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    @Test
    public void eachTabShowsOnlyItsPanelAndMarksOnlyItsIcon() {
        int[] tabs = {R.id.textImageView, R.id.colorImageView, R.id.alignImageView, R.id.settingsImageView};
        int[] panels = {R.id.textLayout, R.id.colorLayout, R.id.alignmentLayout, R.id.settingsLayout};
        int[] plain = {R.drawable.text_messages, R.drawable.color_messages, R.drawable.align_messages, R.drawable.settings_messages};
        int[] chosen = {R.drawable.text_messages_selector, R.drawable.color_messages_selector,
                R.drawable.align_messages_selector, R.drawable.settings_messages_selector};
        assertTrue(shown(R.id.textLayout));
        assertFalse(shown(R.id.colorLayout) || shown(R.id.alignmentLayout) || shown(R.id.settingsLayout));
        // The order 3, 1, 2, 0 moves away from each tab in turn and ends back on the text tab that
        // shows at the start.
        for (int tab : new int[]{3, 1, 2, 0}) {
            Screens.touch(editor.findViewById(tabs[tab]));
            for (int i = 0; i < tabs.length; i++) {
                // Exactly one panel may show, and only its icon has the selector drawable's
                // colour; every other icon keeps the colour of its plain drawable.
                assertEquals(i == tab, shown(panels[i]));
                assertEquals(Screens.color(editor, i == tab ? chosen[i] : plain[i]), Screens.color(editor.findViewById(tabs[i])));
            }
        }
    }

    @Test
    public void textStartsWhiteAndIsDraggedInsideThePicture() {
        View handle = editor.findViewById(R.id.widthImageView);
        View parent = editor.findViewById(R.id.parentLayout);
        assertEquals("Title", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // The outline that marks the white swatch shows from the start, matching the white text.
        assertTrue(shown(R.id.outlineWhite));

        touch(text, MotionEvent.ACTION_DOWN, 100, 100);
        // A press alone is enough to show the width handle and the cursor.
        assertTrue(handle.getVisibility() == View.VISIBLE && text.isCursorVisible());
        float x = text.getX();
        float y = text.getY();
        touch(text, MotionEvent.ACTION_MOVE, 90, 110);
        // The finger moved 10 left and 10 down from the press at (100, 100), and the text must
        // move by the same amounts.
        assertEquals(x - 10, text.getX(), 0.01);
        assertEquals(y + 10, text.getY(), 0.01);
        // The handle follows the text, sitting on the text's right edge at the same top.
        assertEquals(text.getX() + text.getWidth(), handle.getX(), 0.01);
        assertEquals(text.getY(), handle.getY(), 0.01);

        touch(text, MotionEvent.ACTION_MOVE, 10000, 10000);
        // A far drag stops where the handle's right edge meets the parent's right edge: a parent
        // 1000 wide with text 300 wide and a handle 50 wide puts the text at x = 650. Vertically,
        // the text stops where its bottom meets the parent's bottom.
        assertEquals(parent.getWidth() - text.getWidth() - handle.getWidth(), text.getX(), 0.01);
        assertEquals(parent.getHeight() - text.getHeight(), text.getY(), 0.01);
        touch(text, MotionEvent.ACTION_MOVE, -10000, -10000);
        // A far drag in the other direction stops at the parent's top-left corner.
        assertEquals(0, text.getX(), 0.01);
        assertEquals(0, text.getY(), 0.01);

        // Tapping the picture area hides both the handle and the cursor.
        parent.performClick();
        assertFalse(handle.getVisibility() == View.VISIBLE || text.isCursorVisible());
    }

    @Test
    public void tapShowsTheHandleAndTheHandleWidensTheText() {
        View handle = editor.findViewById(R.id.widthImageView);
        touch(text, MotionEvent.ACTION_DOWN, 100, 100);
        // Hides the handle between the press and the release, so the next assertion shows that the
        // release brings it back.
        editor.hideWidthImageView(null);
        touch(text, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, handle.getVisibility());

        int width = text.getWidth();
        touch(handle, MotionEvent.ACTION_MOVE, 20, 5);
        // The handle widens the text by the distance it is dragged, here 20.
        assertEquals(width + 20, text.getWidth());
        touch(handle, MotionEvent.ACTION_MOVE, -width, 5);
        // Moving the handle to -width asks for a shrink of at least the starting width. The width
        // must stay where the first drag left it.
        assertEquals(width + 20, text.getWidth());
    }

    @Test
    public void eachFontControlSetsItsTypeface() {
        String[] fonts = {"Raleway", "Norwester", "Six Caps", "Enriqueta", "Alfa Slab One", "Amatic", "Montez",
                "Allura", "Roboto Bold", "Roboto Mono Thin", "Roboto Slab"};
        // Each font button is found by its label and must change the typeface from the one before
        // it; the font's name serves as the failure message.
        for (String font : fonts) {
            Typeface before = text.getTypeface();
            Screens.tap(editor, font);
            assertNotEquals(font, before, text.getTypeface());
        }
        Screens.tap(editor, "Default");
        // "Default" must set the shared Typeface.DEFAULT_BOLD instance itself.
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());
    }

    @Test
    public void eachSwatchColoursTheTextAndShowsOnlyItsOutline() {
        editor.findViewById(R.id.colorImageView).performClick();
        ViewGroup swatches = (ViewGroup) editor.findViewById(R.id.whiteColor).getParent();
        // There are 97 swatches, each followed by its outline, giving 194 children in pairs.
        assertEquals(2 * 97, swatches.getChildCount());
        // The loop runs from the last swatch, child 192, down to child 0. Every swatch is
        // therefore picked after a different one, and the previous outline must hide again each
        // time.
        for (int i = swatches.getChildCount() - 2; i >= 0; i -= 2) {
            swatches.getChildAt(i).performClick();
            // The text takes the picked swatch's background colour.
            assertEquals(((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor(), text.getCurrentTextColor());
            for (int j = 1; j < swatches.getChildCount(); j += 2) {
                // Of the 97 outlines, only the one right after the picked swatch may show.
                assertEquals(j == i + 1, swatches.getChildAt(j).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void alignmentSetsGravityAndMarksOnlyItsIcon() {
        editor.findViewById(R.id.alignImageView).performClick();
        int[] icons = {R.id.leftAlignment, R.id.centerAlignment, R.id.rightAlignment};
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        int[] plain = {R.drawable.left_align, R.drawable.center_align, R.drawable.right_align};
        int[] chosen = {R.drawable.left_align_selector, R.drawable.center_align_selector, R.drawable.right_align_selector};
        // The order left, right, center means each icon replaces a different one.
        for (int icon : new int[]{0, 2, 1}) {
            Screens.touch(editor.findViewById(icons[icon]));
            // The mask keeps only the horizontal bits, so any vertical gravity on the text does
            // not affect the check.
            assertEquals(gravities[icon], text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            for (int i = 0; i < icons.length; i++) {
                assertEquals(Screens.color(editor, i == icon ? chosen[i] : plain[i]), Screens.color(editor.findViewById(icons[i])));
            }
        }
    }

    @Test
    public void settingsBarsSetSizeOpacityBlurAndShadow() {
        editor.findViewById(R.id.settingsImageView).performClick();
        SeekBar size = editor.findViewById(R.id.textSeekBar);
        SeekBar opacity = editor.findViewById(R.id.opacitySeekBar);
        TextView sizeLabel = editor.findViewById(R.id.fontSizeTextView);
        TextView opacityLabel = editor.findViewById(R.id.opacityTextView);
        // The labels and the text start out matching the bars' initial progress.
        assertEquals(size.getProgress() + "pt", sizeLabel.getText().toString());
        assertEquals(size.getProgress(), text.getTextSize(), 0.01);
        assertEquals(opacity.getProgress() + "%", opacityLabel.getText().toString());
        // Opacity is a percentage, so progress 40 gives alpha 0.4.
        assertEquals(opacity.getProgress() / 100f, text.getAlpha(), 0.001);

        size.setProgress(50);
        assertEquals("50pt", sizeLabel.getText().toString());
        assertEquals(50, text.getTextSize(), 0.01);
        opacity.setProgress(40);
        assertEquals("40%", opacityLabel.getText().toString());
        assertEquals(0.4f, text.getAlpha(), 0.001);
        ((SeekBar) editor.findViewById(R.id.shadowSeekBar)).setProgress(10);
        // The shadow radius follows the bar one to one, and the shadow is black.
        assertEquals(10, text.getShadowRadius(), 0.01);
        assertEquals(Color.BLACK, text.getShadowColor());

        ImageView picture = editor.findViewById(R.id.imageView4);
        SeekBar blur = editor.findViewById(R.id.blurSeekBar);
        blur.setProgress(8);
        Bitmap blurred = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // x = 158 lies two pixels left of the border at x = 160, so a blur of 8 must mix some blue
        // into the red there.
        int edge = blurred.getPixel(158, 120);
        assertTrue(Color.red(edge) < 250 && Color.blue(edge) > 5);
        // x = 20 lies far from the border, so that pixel stays pure red.
        assertEquals(Color.RED, blurred.getPixel(20, 120));
        blur.setProgress(0);
        // Progress 0 brings back the original bitmap itself rather than a blurred copy.
        assertSame(CreateStatusActivity.bitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesThePictureWithItsTextAndCloses() throws Exception {
        // The press shows the width handle, so the test can then check that saving hides it again.
        touch(text, MotionEvent.ACTION_DOWN, 100, 100);
        shadowOf(editor).clickMenuItem(R.id.saveButton);

        File[] saved = Screens.storage("Status Saver & Downloader/Create Status").listFiles();
        // The folder must hold exactly one new file, and its name must be twelve digits followed
        // by .png.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{12}\\.png"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        View captured = editor.findViewById(R.id.constraintLayout);
        // The saved file has the same laid-out size as constraintLayout.
        assertEquals(captured.getWidth(), image.getWidth());
        assertEquals(captured.getHeight(), image.getHeight());
        // The pixel at (2, 2) lies in the red half, so the picture is saved under the text.
        assertEquals(Color.RED, image.getPixel(2, 2));
        boolean white = false;
        // Scans the text's middle row for a white pixel, which shows that the default white text
        // was drawn into the file.
        for (int x = (int) text.getX(); x < text.getX() + text.getWidth(); x++) {
            white |= image.getPixel(x, (int) (text.getY() + text.getHeight() / 2)) == Color.WHITE;
        }
        assertTrue(white);
        assertFalse(editor.findViewById(R.id.widthImageView).getVisibility() == View.VISIBLE);
        assertEquals("Status is Created", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The media store must hold a row whose DATA column is the saved file's path.
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved[0].getPath(), row.getString(0));
        }

        // A second status saved within the same minute keeps the first.
        long first = saved[0].length();
        // A second editor, built on the same bitmap, saves as well. Afterwards there must be two
        // files, and the first file's size must not have changed.
        shadowOf(Robolectric.buildActivity(MessagesActivity.class).setup().get()).clickMenuItem(R.id.saveButton);
        assertEquals(2, Screens.storage("Status Saver & Downloader/Create Status").listFiles().length);
        assertEquals(first, saved[0].length());
    }

    @Test
    public void saveThatCannotWriteToastsAndStays() throws Exception {
        // A plain file sits where the app's folder belongs, so the folder cannot be created and
        // the save cannot write.
        Screens.storage("Status Saver & Downloader").createNewFile();
        shadowOf(editor).clickMenuItem(R.id.saveButton);
        assertEquals("Error. Please Try Again!!!", ShadowToast.getTextOfLatestToast());
        // A failed save must leave the editor open.
        assertFalse(editor.isFinishing());
    }

    /**
     * A media store that has no room for the picture.
     */
    public static class FullMediaStore extends MediaStoreProvider {
        /**
         * Every open fails, so nothing can be written through this provider.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException("no room");
        }
    }

    @Test
    public void sendThatTheMediaStoreRefusesToastsAndStays() {
        // Replaces, for this test, the provider that openEditor registered.
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        shadowOf(editor).clickMenuItem(R.id.sendButton);
        assertEquals("Error. Please Try Again!!!", ShadowToast.getTextOfLatestToast());
        // Nothing may be shared when the picture cannot be written.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void sendSharesThePictureAsPng() throws Exception {
        shadowOf(editor).clickMenuItem(R.id.sendButton);
        // The share goes through a chooser, and the chooser's wrapped intent carries the picture.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image Message", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a row under the external images URI.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        try (InputStream in = editor.getContentResolver().openInputStream(stream)) {
            // The picture read back through the stream must have the same width as the edited
            // layout.
            assertEquals(editor.findViewById(R.id.constraintLayout).getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
