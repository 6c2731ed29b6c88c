/*
 * Lets the user put a line of text over the picture held in CreateStatusActivity.bitmap, style it,
 * drag it, and then save or share the result as a PNG. Four tool panels share the bottom area:
 * fonts, colors, alignment and settings. The tab handlers show one panel at a time and swap the
 * tab icons; the color and settings tabs and both menu actions first show an interstitial ad when
 * one is loaded, and go on only once it is dismissed. onCreate must run first, because it starts
 * the ad load, binds every view field and wires the seek bars for text size, opacity, shadow and
 * background blur. Touches on the text drag it inside parentLayout with a width handle kept at its
 * right edge, and touches on that handle change the text's width. Saving captures constraintLayout
 * with the handle hidden, writes the file under external storage, registers it with the media
 * store and closes the screen; sending puts the capture into the media store and opens a share
 * chooser.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jgabrielfreitas.core.BlurImageView;

import github.nisrulz.screenshott.ScreenShott;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is the touch listener for both the text box and its width handle, so onTouch tells
 * the two apart by view id.
 */
public class MessagesActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Tab icons, alignment icons and the width handle. The tab handlers set each tab icon to its
     * plain drawable or its _selector drawable, and the _selector one marks the open panel.
     */
    ImageView textImageView, colorImageView, alignImageView, settingsImageView, leftAlignment, centerAlignment, rightAlignment, widthImageView;
    /**
     * The three tool panels, plus constraintLayout, which is the area captured as the saved or
     * shared image.
     */
    ConstraintLayout textLayout, colorLayout, settingsLayout, constraintLayout;
    /**
     * The editable text that every font, color, size, opacity, shadow and alignment control
     * changes, and the view that onTouch drags.
     */
    EditText textView;
    /**
     * The drag bounds: onTouch keeps the text, and the handle to its right, inside this layout's
     * position and size.
     */
    RelativeLayout parentLayout;
    LinearLayout alignmentLayout;
    /**
     * Offset from the finger's raw screen x to the text's x, taken at ACTION_DOWN. Adding it to
     * later raw positions keeps the same spot of the text under the finger; dY does the same for
     * y.
     */
    float dX;
    float dY;
    /**
     * Records the last action handled by the drag branch of onTouch.
     */
    int lastAction;
    /**
     * The handlers never null-check this field, so onCreate fills it before any of them can run.
     * Each call to requestInterstitialAd replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;


    /**
     * Builds a new interstitial from the ad id in the string resources and starts loading it.
     * Loading is asynchronous, so isAdLoaded stays false until the load finishes, and a handler
     * that runs earlier takes its no-ad branch.
     */
    private void requestInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd();
    }

    /**
     * The font handlers are click targets that receive the pressed view and ignore it. Each one
     * replaces the text's typeface; this one uses the platform's bold default instead of an asset
     * file.
     */
    public void defaultPressed(View view) {

        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void ralewayThinPressed(View view) {

        // A new Typeface is built from the assets folder on every press. The path must match a
        // file under assets/fonts, because createFromAsset throws when it cannot make the
        // typeface.
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Raleway-Light.ttf"));
    }

    public void norwesterPressed(View view) {

        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/norwester.otf"));
    }

    public void sixCapsPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/SixCaps.ttf"));
    }

    public void enriquetaPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Enriqueta-Regular.ttf"));
    }

    public void alfaSlabOnePressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/AlfaSlabOne-Regular.ttf"));
    }

    public void amaticPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Amatic-Regular.ttf"));
    }

    public void montezPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Montez-Regular.ttf"));
    }

    public void alluraPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Allura-Regular.ttf"));
    }

    public void robotoBoldPressed(View view) {

        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/Roboto-Bold.ttf"));
    }

    public void robotoMonoThinPressed(View view) {

        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/RobotoMono-Thin.ttf"));
    }

    public void robotoSlabRegularPressed(View view) {
        textView.setTypeface(Typeface.createFromAsset( getAssets(), "fonts/RobotoSlab-Regular.ttf"));

    }

    /**
     * Shows only the fonts panel and marks its tab. Unlike the color and settings tabs, this tab
     * never waits for an ad.
     */
    public void textPressed(View view) {
        colorLayout.setVisibility(View.GONE);
        alignmentLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        textImageView.setImageResource(R.drawable.text_messages_selector);
        colorImageView.setImageResource(R.drawable.color_messages);
        alignImageView.setImageResource(R.drawable.align_messages);
        settingsImageView.setImageResource(R.drawable.settings_messages);
    }

    /**
     * When an interstitial has finished loading, it is shown, and the color panel opens only after
     * the ad is dismissed. When none is ready, a new load starts and the panel opens at once.
     */
    public void colorPressed(View view) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // The listener is attached right after show() and acts only in
            // onInterstitialDismissed. An ad that errors or stays on screen therefore leaves the
            // panels as they were.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Load a new interstitial.
                    requestInterstitialAd();
                    // This is the same panel switch as the else branch, and it runs after a fresh
                    // ad load has replaced the one just dismissed.
                    textLayout.setVisibility(View.GONE);
                    alignmentLayout.setVisibility(View.GONE);
                    settingsLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.VISIBLE);
                    textImageView.setImageResource(R.drawable.text_messages);
                    colorImageView.setImageResource(R.drawable.color_messages_selector);
                    alignImageView.setImageResource(R.drawable.align_messages);
                    settingsImageView.setImageResource(R.drawable.settings_messages);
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
        }
        else {
            // No ad is ready, so a new InterstitialAd replaces the field and starts loading; a
            // later press may find it loaded.
            requestInterstitialAd();
            textLayout.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            textImageView.setImageResource(R.drawable.text_messages);
            colorImageView.setImageResource(R.drawable.color_messages_selector);
            alignImageView.setImageResource(R.drawable.align_messages);
            settingsImageView.setImageResource(R.drawable.settings_messages);
        }

    }

    /**
     * Shows only the alignment panel and marks its tab, with no ad check.
     */
    public void alignPressed(View view) {

        colorLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        alignmentLayout.setVisibility(View.VISIBLE);
        textImageView.setImageResource(R.drawable.text_messages);
        colorImageView.setImageResource(R.drawable.color_messages);
        alignImageView.setImageResource(R.drawable.align_messages_selector);
        settingsImageView.setImageResource(R.drawable.settings_messages);
    }

    /**
     * Works like colorPressed, but opens the settings panel with the size, opacity, blur and
     * shadow bars. It opens after a dismissed interstitial, or at once when no ad is loaded.
     */
    public void settingsPressed(View view) {

        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Load a new interstitial.
                    requestInterstitialAd();
                    colorLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.GONE);
                    alignmentLayout.setVisibility(View.GONE);
                    settingsLayout.setVisibility(View.VISIBLE);
                    textImageView.setImageResource(R.drawable.text_messages);
                    colorImageView.setImageResource(R.drawable.color_messages);
                    alignImageView.setImageResource(R.drawable.align_messages);
                    settingsImageView.setImageResource(R.drawable.settings_messages_selector);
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
        }
        else {
            // No ad is ready here: the panel opens at once and a new ad load begins for the next
            // gated action.
            requestInterstitialAd();
            colorLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.VISIBLE);
            textImageView.setImageResource(R.drawable.text_messages);
            colorImageView.setImageResource(R.drawable.color_messages);
            alignImageView.setImageResource(R.drawable.align_messages);
            settingsImageView.setImageResource(R.drawable.settings_messages_selector);
        }

    }

    /**
     * Hides the width handle, the text cursor and the soft keyboard. The view parameter is never
     * read, which is why the save and send paths can pass null.
     */
    public void hideWidthImageView(View view) {
        widthImageView.setVisibility(View.GONE);
        textView.setCursorVisible(false);
        // The input method service is looked up on every call.
        InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. onTouch opens
        // it with flags 0, so this call can close it.
        in.hideSoftInputFromWindow(textView.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Marks the pressed color swatch and applies its color to the text through setTextColor. It
     * does this by hiding every outline view and then showing the one paired with the pressed
     * swatch id.
     */
    public void colorSelected(View view) {
        // All outline views are looked up again on every press. The layout must hold each of these
        // ids, because a missing one yields null and the setVisibility calls below would throw.
        final ImageView outlineBlack = findViewById(R.id.outlineBlack);
        final ImageView outlineWhite = findViewById(R.id.outlineWhite);

        final ImageView outlineBlueGray1 = findViewById(R.id.outlineBlueGray1);
        final ImageView outlineBlueGray2 = findViewById(R.id.outlineBlueGray2);
        final ImageView outlineBlueGray3 = findViewById(R.id.outlineBlueGray3);
        final ImageView outlineBlueGray4 = findViewById(R.id.outlineBlueGray4);
        final ImageView outlineBlueGray5 = findViewById(R.id.outlineBlueGray5);
        final ImageView outlineBlueGray6 = findViewById(R.id.outlineBlueGray6);
        final ImageView outlineBlueGray7 = findViewById(R.id.outlineBlueGray7);
        final ImageView outlineBlueGray8 = findViewById(R.id.outlineBlueGray8);
        final ImageView outlineBlueGray9 = findViewById(R.id.outlineBlueGray9);
        final ImageView outlineBlueGray10 = findViewById(R.id.outlineBlueGray10);

        final ImageView outlineGray1 = findViewById(R.id.outlineGray1);
        final ImageView outlineGray2 = findViewById(R.id.outlineGray2);
        final ImageView outlineGray3 = findViewById(R.id.outlineGray3);
        final ImageView outlineGray5 = findViewById(R.id.outlineGray5);
        final ImageView outlineGray6 = findViewById(R.id.outlineGray6);
        final ImageView outlineGray7 = findViewById(R.id.outlineGray7);
        final ImageView outlineGray8 = findViewById(R.id.outlineGray8);
        final ImageView outlineGray9 = findViewById(R.id.outlineGray9);
        final ImageView outlineGray10 = findViewById(R.id.outlineGray10);

        final ImageView outlineDarkOrange1 = findViewById(R.id.outlineDarkOrange1);
        final ImageView outlineDarkOrange2 = findViewById(R.id.outlineDarkOrange2);
        final ImageView outlineDarkOrange3 = findViewById(R.id.outlineDarkOrange3);
        final ImageView outlineDarkOrange6 = findViewById(R.id.outlineDarkOrange6);
        final ImageView outlineDarkOrange7 = findViewById(R.id.outlineDarkOrange7);
        final ImageView outlineDarkOrange8 = findViewById(R.id.outlineDarkOrange8);
        final ImageView outlineDarkOrange9 = findViewById(R.id.outlineDarkOrange9);
        final ImageView outlineDarkOrange10 = findViewById(R.id.outlineDarkOrange10);

        final ImageView outlineLightOrange1 = findViewById(R.id.outlineLightOrange1);
        final ImageView outlineLightOrange2 = findViewById(R.id.outlineLightOrange2);
        final ImageView outlineLightOrange3 = findViewById(R.id.outlineLightOrange3);
        final ImageView outlineLightOrange4 = findViewById(R.id.outlineLightOrange4);
        final ImageView outlineLightOrange5 = findViewById(R.id.outlineLightOrange5);
        final ImageView outlineLightOrange6 = findViewById(R.id.outlineLightOrange6);
        final ImageView outlineLightOrange7 = findViewById(R.id.outlineLightOrange7);
        final ImageView outlineLightOrange8 = findViewById(R.id.outlineLightOrange8);
        final ImageView outlineLightOrange9 = findViewById(R.id.outlineLightOrange9);
        final ImageView outlineLightOrange10 = findViewById(R.id.outlineLightOrange10);

        final ImageView outlineYellow1 = findViewById(R.id.outlineYellow1);
        final ImageView outlineYellow2 = findViewById(R.id.outlineYellow2);
        final ImageView outlineYellow3 = findViewById(R.id.outlineYellow3);
        final ImageView outlineYellow4 = findViewById(R.id.outlineYellow4);
        final ImageView outlineYellow5 = findViewById(R.id.outlineYellow5);
        final ImageView outlineYellow6 = findViewById(R.id.outlineYellow6);
        final ImageView outlineYellow7 = findViewById(R.id.outlineYellow7);
        final ImageView outlineYellow8 = findViewById(R.id.outlineYellow8);
        final ImageView outlineYellow9 = findViewById(R.id.outlineYellow9);
        final ImageView outlineYellow10 = findViewById(R.id.outlineYellow10);

        final ImageView outlineDarkGreen3 = findViewById(R.id.outlineDarkGreen3);
        final ImageView outlineDarkGreen4 = findViewById(R.id.outlineDarkGreen4);
        final ImageView outlineDarkGreen5 = findViewById(R.id.outlineDarkGreen5);
        final ImageView outlineDarkGreen6 = findViewById(R.id.outlineDarkGreen6);
        final ImageView outlineDarkGreen7 = findViewById(R.id.outlineDarkGreen7);
        final ImageView outlineDarkGreen8 = findViewById(R.id.outlineDarkGreen8);
        final ImageView outlineDarkGreen9 = findViewById(R.id.outlineDarkGreen9);
        final ImageView outlineDarkGreen10 = findViewById(R.id.outlineDarkGreen10);

        final ImageView outlineLightGreen1 = findViewById(R.id.outlineLightGreen1);
        final ImageView outlineLightGreen2 = findViewById(R.id.outlineLightGreen2);
        final ImageView outlineLightGreen3 = findViewById(R.id.outlineLightGreen3);
        final ImageView outlineLightGreen4 = findViewById(R.id.outlineLightGreen4);
        final ImageView outlineLightGreen5 = findViewById(R.id.outlineLightGreen5);
        final ImageView outlineLightGreen6 = findViewById(R.id.outlineLightGreen6);
        final ImageView outlineLightGreen7 = findViewById(R.id.outlineLightGreen7);
        final ImageView outlineLightGreen8 = findViewById(R.id.outlineLightGreen8);
        final ImageView outlineLightGreen9 = findViewById(R.id.outlineLightGreen9);
        final ImageView outlineLightGreen10 = findViewById(R.id.outlineLightGreen10);

        final ImageView outlineBlue1 = findViewById(R.id.outlineBlue1);
        final ImageView outlineBlue2 = findViewById(R.id.outlineBlue2);
        final ImageView outlineBlue3 = findViewById(R.id.outlineBlue3);
        final ImageView outlineBlue4 = findViewById(R.id.outlineBlue4);
        final ImageView outlineBlue5 = findViewById(R.id.outlineBlue5);
        final ImageView outlineBlue6 = findViewById(R.id.outlineBlue6);
        final ImageView outlineBlue7 = findViewById(R.id.outlineBlue7);
        final ImageView outlineBlue8 = findViewById(R.id.outlineBlue8);
        final ImageView outlineBlue9 = findViewById(R.id.outlineBlue9);
        final ImageView outlineBlue10 = findViewById(R.id.outlineBlue10);

        final ImageView outlinePurple1 = findViewById(R.id.outlinePurple1);
        final ImageView outlinePurple2 = findViewById(R.id.outlinePurple2);
        final ImageView outlinePurple3 = findViewById(R.id.outlinePurple3);
        final ImageView outlinePurple4 = findViewById(R.id.outlinePurple4);
        final ImageView outlinePurple5 = findViewById(R.id.outlinePurple5);
        final ImageView outlinePurple6 = findViewById(R.id.outlinePurple6);
        final ImageView outlinePurple7 = findViewById(R.id.outlinePurple7);
        final ImageView outlinePurple8 = findViewById(R.id.outlinePurple8);
        final ImageView outlinePurple9 = findViewById(R.id.outlinePurple9);
        final ImageView outlinePurple10 = findViewById(R.id.outlinePurple10);

        final ImageView outlineRed1 = findViewById(R.id.outlineRed1);
        final ImageView outlineRed2 = findViewById(R.id.outlineRed2);
        final ImageView outlineRed3 = findViewById(R.id.outlineRed3);
        final ImageView outlineRed4 = findViewById(R.id.outlineRed4);
        final ImageView outlineRed5 = findViewById(R.id.outlineRed5);
        final ImageView outlineRed6 = findViewById(R.id.outlineRed6);
        final ImageView outlineRed7 = findViewById(R.id.outlineRed7);
        final ImageView outlineRed8 = findViewById(R.id.outlineRed8);
        final ImageView outlineRed9 = findViewById(R.id.outlineRed9);
        final ImageView outlineRed10 = findViewById(R.id.outlineRed10);


        // Hiding every outline first means at most one is visible after the chain below, so the
        // outlines behave like radio marks for the chosen swatch.
        outlineBlack.setVisibility(View.GONE);
        outlineWhite.setVisibility(View.GONE);

        outlineBlueGray1.setVisibility(View.GONE);
        outlineBlueGray2.setVisibility(View.GONE);
        outlineBlueGray3.setVisibility(View.GONE);
        outlineBlueGray4.setVisibility(View.GONE);
        outlineBlueGray5.setVisibility(View.GONE);
        outlineBlueGray6.setVisibility(View.GONE);
        outlineBlueGray7.setVisibility(View.GONE);
        outlineBlueGray8.setVisibility(View.GONE);
        outlineBlueGray9.setVisibility(View.GONE);
        outlineBlueGray10.setVisibility(View.GONE);

        outlineGray1.setVisibility(View.GONE);
        outlineGray2.setVisibility(View.GONE);
        outlineGray3.setVisibility(View.GONE);
        outlineGray5.setVisibility(View.GONE);
        outlineGray6.setVisibility(View.GONE);
        outlineGray7.setVisibility(View.GONE);
        outlineGray8.setVisibility(View.GONE);
        outlineGray9.setVisibility(View.GONE);
        outlineGray10.setVisibility(View.GONE);

        outlineDarkOrange1.setVisibility(View.GONE);
        outlineDarkOrange2.setVisibility(View.GONE);
        outlineDarkOrange3.setVisibility(View.GONE);
        outlineDarkOrange6.setVisibility(View.GONE);
        outlineDarkOrange7.setVisibility(View.GONE);
        outlineDarkOrange8.setVisibility(View.GONE);
        outlineDarkOrange9.setVisibility(View.GONE);
        outlineDarkOrange10.setVisibility(View.GONE);

        outlineLightOrange1.setVisibility(View.GONE);
        outlineLightOrange2.setVisibility(View.GONE);
        outlineLightOrange3.setVisibility(View.GONE);
        outlineLightOrange4.setVisibility(View.GONE);
        outlineLightOrange5.setVisibility(View.GONE);
        outlineLightOrange6.setVisibility(View.GONE);
        outlineLightOrange7.setVisibility(View.GONE);
        outlineLightOrange8.setVisibility(View.GONE);
        outlineLightOrange9.setVisibility(View.GONE);
        outlineLightOrange10.setVisibility(View.GONE);

        outlineYellow1.setVisibility(View.GONE);
        outlineYellow2.setVisibility(View.GONE);
        outlineYellow3.setVisibility(View.GONE);
        outlineYellow4.setVisibility(View.GONE);
        outlineYellow5.setVisibility(View.GONE);
        outlineYellow6.setVisibility(View.GONE);
        outlineYellow7.setVisibility(View.GONE);
        outlineYellow8.setVisibility(View.GONE);
        outlineYellow9.setVisibility(View.GONE);
        outlineYellow10.setVisibility(View.GONE);

        outlineDarkGreen3.setVisibility(View.GONE);
        outlineDarkGreen4.setVisibility(View.GONE);
        outlineDarkGreen5.setVisibility(View.GONE);
        outlineDarkGreen6.setVisibility(View.GONE);
        outlineDarkGreen7.setVisibility(View.GONE);
        outlineDarkGreen8.setVisibility(View.GONE);
        outlineDarkGreen9.setVisibility(View.GONE);
        outlineDarkGreen10.setVisibility(View.GONE);

        outlineLightGreen1.setVisibility(View.GONE);
        outlineLightGreen2.setVisibility(View.GONE);
        outlineLightGreen3.setVisibility(View.GONE);
        outlineLightGreen4.setVisibility(View.GONE);
        outlineLightGreen5.setVisibility(View.GONE);
        outlineLightGreen6.setVisibility(View.GONE);
        outlineLightGreen7.setVisibility(View.GONE);
        outlineLightGreen8.setVisibility(View.GONE);
        outlineLightGreen9.setVisibility(View.GONE);
        outlineLightGreen10.setVisibility(View.GONE);

        outlineBlue1.setVisibility(View.GONE);
        outlineBlue2.setVisibility(View.GONE);
        outlineBlue3.setVisibility(View.GONE);
        outlineBlue4.setVisibility(View.GONE);
        outlineBlue5.setVisibility(View.GONE);
        outlineBlue6.setVisibility(View.GONE);
        outlineBlue7.setVisibility(View.GONE);
        outlineBlue8.setVisibility(View.GONE);
        outlineBlue9.setVisibility(View.GONE);
        outlineBlue10.setVisibility(View.GONE);

        outlinePurple1.setVisibility(View.GONE);
        outlinePurple2.setVisibility(View.GONE);
        outlinePurple3.setVisibility(View.GONE);
        outlinePurple4.setVisibility(View.GONE);
        outlinePurple5.setVisibility(View.GONE);
        outlinePurple6.setVisibility(View.GONE);
        outlinePurple7.setVisibility(View.GONE);
        outlinePurple8.setVisibility(View.GONE);
        outlinePurple9.setVisibility(View.GONE);
        outlinePurple10.setVisibility(View.GONE);

        outlineRed1.setVisibility(View.GONE);
        outlineRed2.setVisibility(View.GONE);
        outlineRed3.setVisibility(View.GONE);
        outlineRed4.setVisibility(View.GONE);
        outlineRed5.setVisibility(View.GONE);
        outlineRed6.setVisibility(View.GONE);
        outlineRed7.setVisibility(View.GONE);
        outlineRed8.setVisibility(View.GONE);
        outlineRed9.setVisibility(View.GONE);
        outlineRed10.setVisibility(View.GONE);




        // Each branch pairs a swatch id with the color resource and outline of the same name. A
        // view whose id matches no branch leaves every outline hidden and the text color
        // unchanged.
        if (view.getId() == R.id.whiteColor) {
            // White and black come from the platform's color resources; every other swatch reads
            // the app's own color resources.
            setTextColor(getResources().getColor (android.R.color.white));
            outlineWhite.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blackColor) {
            setTextColor(getResources().getColor (android.R.color.black));
            outlineBlack.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray1) {
            setTextColor(getResources().getColor (R.color.blueGray1));
            outlineBlueGray1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray2) {
            setTextColor(getResources().getColor (R.color.blueGray2));
            outlineBlueGray2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray3) {
            setTextColor(getResources().getColor (R.color.blueGray3));
            outlineBlueGray3.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray4) {
            setTextColor(getResources().getColor (R.color.blueGray4));
            outlineBlueGray4.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray5) {
            setTextColor(getResources().getColor (R.color.blueGray5));
            outlineBlueGray5.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray6) {
            setTextColor(getResources().getColor (R.color.blueGray6));
            outlineBlueGray6.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray7) {
            setTextColor(getResources().getColor (R.color.blueGray7));
            outlineBlueGray7.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray8) {
            setTextColor(getResources().getColor (R.color.blueGray8));
            outlineBlueGray8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray9) {
            setTextColor(getResources().getColor (R.color.blueGray9));
            outlineBlueGray9.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blueGray10) {
            setTextColor(getResources().getColor (R.color.blueGray10));
            outlineBlueGray10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray1) {
            setTextColor(getResources().getColor (R.color.gray1));
            outlineGray1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray2) {
            setTextColor(getResources().getColor (R.color.gray2));
            outlineGray2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray3) {
            setTextColor(getResources().getColor (R.color.gray3));
            outlineGray3.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray5) {
            setTextColor(getResources().getColor (R.color.gray5));
            outlineGray5.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray6) {
            setTextColor(getResources().getColor (R.color.gray6));
            outlineGray6.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray7) {
            setTextColor(getResources().getColor (R.color.gray7));
            outlineGray7.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray8) {
            setTextColor(getResources().getColor (R.color.gray8));
            outlineGray8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray9) {
            setTextColor(getResources().getColor (R.color.gray9));
            outlineGray9.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.gray10) {
            setTextColor(getResources().getColor (R.color.gray10));
            outlineGray10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.darkOrange1) {
            setTextColor(getResources().getColor (R.color.darkOrange1));
            outlineDarkOrange1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.darkOrange2) {
            setTextColor(getResources().getColor (R.color.darkOrange2));
            outlineDarkOrange2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.darkOrange3) {
            setTextColor(getResources().getColor (R.color.darkOrange3));
            outlineDarkOrange3.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkOrange6) {
            setTextColor(getResources().getColor (R.color.darkOrange6));
            outlineDarkOrange6.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkOrange7) {
            setTextColor(getResources().getColor (R.color.darkOrange7));
            outlineDarkOrange7.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkOrange8) {
            setTextColor(getResources().getColor (R.color.darkOrange8));
            outlineDarkOrange8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.darkOrange9) {
            setTextColor(getResources().getColor (R.color.darkOrange9));
            outlineDarkOrange9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkOrange10) {
            setTextColor(getResources().getColor (R.color.darkOrange10));
            outlineDarkOrange10.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.lightOrange1) {
            setTextColor(getResources().getColor (R.color.lightOrange1));
            outlineLightOrange1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange2) {
            setTextColor(getResources().getColor (R.color.lightOrange2));
            outlineLightOrange2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange3) {
            setTextColor(getResources().getColor (R.color.lightOrange3));
            outlineLightOrange3.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange4) {
            setTextColor(getResources().getColor (R.color.lightOrange4));
            outlineLightOrange4.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange5) {
            setTextColor(getResources().getColor (R.color.lightOrange5));
            outlineLightOrange5.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange6) {
            setTextColor(getResources().getColor (R.color.lightOrange6));
            outlineLightOrange6.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange7) {
            setTextColor(getResources().getColor (R.color.lightOrange7));
            outlineLightOrange7.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange8) {
            setTextColor(getResources().getColor (R.color.lightOrange8));
            outlineLightOrange8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightOrange9) {
            setTextColor(getResources().getColor (R.color.lightOrange9));
            outlineLightOrange9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.lightOrange10) {
            setTextColor(getResources().getColor (R.color.lightOrange10));
            outlineLightOrange10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow1) {
            setTextColor(getResources().getColor (R.color.yellow1));
            outlineYellow1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow2) {
            setTextColor(getResources().getColor (R.color.yellow2));
            outlineYellow2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow3) {
            setTextColor(getResources().getColor (R.color.yellow3));
            outlineYellow3.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow4) {
            setTextColor(getResources().getColor (R.color.yellow4));
            outlineYellow4.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow5) {
            setTextColor(getResources().getColor (R.color.yellow5));
            outlineYellow5.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow6) {
            setTextColor(getResources().getColor (R.color.yellow6));
            outlineYellow6.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow7) {
            setTextColor(getResources().getColor (R.color.yellow7));
            outlineYellow7.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow8) {
            setTextColor(getResources().getColor (R.color.yellow8));
            outlineYellow8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.yellow9) {
            setTextColor(getResources().getColor (R.color.yellow9));
            outlineYellow9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.yellow10) {
            setTextColor(getResources().getColor (R.color.yellow10));
            outlineYellow10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.darkGreen3) {
            setTextColor(getResources().getColor (R.color.darkGreen3));
            outlineDarkGreen3.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen4) {
            setTextColor(getResources().getColor (R.color.darkGreen4));
            outlineDarkGreen4.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen5) {
            setTextColor(getResources().getColor (R.color.darkGreen5));
            outlineDarkGreen5.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen6) {
            setTextColor(getResources().getColor (R.color.darkGreen6));
            outlineDarkGreen6.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen7) {
            setTextColor(getResources().getColor (R.color.darkGreen7));
            outlineDarkGreen7.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen8) {
            setTextColor(getResources().getColor (R.color.darkGreen8));
            outlineDarkGreen8.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen9) {
            setTextColor(getResources().getColor (R.color.darkGreen9));
            outlineDarkGreen9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.darkGreen10) {
            setTextColor(getResources().getColor (R.color.darkGreen10));
            outlineDarkGreen10.setVisibility(View.VISIBLE);
        }
        else if (view.getId() == R.id.lightGreen1) {
            setTextColor(getResources().getColor (R.color.lightGreen1));
            outlineLightGreen1.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen2) {
            setTextColor(getResources().getColor (R.color.lightGreen2));
            outlineLightGreen2.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen3) {
            setTextColor(getResources().getColor (R.color.lightGreen3));
            outlineLightGreen3.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen4) {
            setTextColor(getResources().getColor (R.color.lightGreen4));
            outlineLightGreen4.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen5) {
            setTextColor(getResources().getColor (R.color.lightGreen5));
            outlineLightGreen5.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen6) {
            setTextColor(getResources().getColor (R.color.lightGreen6));
            outlineLightGreen6.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen7) {
            setTextColor(getResources().getColor (R.color.lightGreen7));
            outlineLightGreen7.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen8) {
            setTextColor(getResources().getColor (R.color.lightGreen8));
            outlineLightGreen8.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.lightGreen9) {
            setTextColor(getResources().getColor (R.color.lightGreen9));
            outlineLightGreen9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.lightGreen10) {
            setTextColor(getResources().getColor (R.color.lightGreen10));
            outlineLightGreen10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.blue1) {
            setTextColor(getResources().getColor (R.color.blue1));
            outlineBlue1.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue2) {
            setTextColor(getResources().getColor (R.color.blue2));
            outlineBlue2.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue3) {
            setTextColor(getResources().getColor (R.color.blue3));
            outlineBlue3.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue4) {
            setTextColor(getResources().getColor (R.color.blue4));
            outlineBlue4.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue5) {
            setTextColor(getResources().getColor (R.color.blue5));
            outlineBlue5.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue6) {
            setTextColor(getResources().getColor (R.color.blue6));
            outlineBlue6.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue7) {
            setTextColor(getResources().getColor (R.color.blue7));
            outlineBlue7.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue8) {
            setTextColor(getResources().getColor (R.color.blue8));
            outlineBlue8.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue9) {
            setTextColor(getResources().getColor (R.color.blue9));
            outlineBlue9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.blue10) {
            setTextColor(getResources().getColor (R.color.blue10));
            outlineBlue10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.purple1) {
            setTextColor(getResources().getColor (R.color.purple1));
            outlinePurple1.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple2) {
            setTextColor(getResources().getColor (R.color.purple2));
            outlinePurple2.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple3) {
            setTextColor(getResources().getColor (R.color.purple3));
            outlinePurple3.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple4) {
            setTextColor(getResources().getColor (R.color.purple4));
            outlinePurple4.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple5) {
            setTextColor(getResources().getColor (R.color.purple5));
            outlinePurple5.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple6) {
            setTextColor(getResources().getColor (R.color.purple6));
            outlinePurple6.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple7) {
            setTextColor(getResources().getColor (R.color.purple7));
            outlinePurple7.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple8) {
            setTextColor(getResources().getColor (R.color.purple8));
            outlinePurple8.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple9) {
            setTextColor(getResources().getColor (R.color.purple9));
            outlinePurple9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.purple10) {
            setTextColor(getResources().getColor (R.color.purple10));
            outlinePurple10.setVisibility(View.VISIBLE);
        }

        else if (view.getId() == R.id.red1) {
            setTextColor(getResources().getColor (R.color.red1));
            outlineRed1.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red2) {
            setTextColor(getResources().getColor (R.color.red2));
            outlineRed2.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red3) {
            setTextColor(getResources().getColor (R.color.red3));
            outlineRed3.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red4) {
            setTextColor(getResources().getColor (R.color.red4));
            outlineRed4.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red5) {
            setTextColor(getResources().getColor (R.color.red5));
            outlineRed5.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red6) {
            setTextColor(getResources().getColor (R.color.red6));
            outlineRed6.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red7) {
            setTextColor(getResources().getColor (R.color.red7));
            outlineRed7.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red8) {
            setTextColor(getResources().getColor (R.color.red8));
            outlineRed8.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red9) {
            setTextColor(getResources().getColor (R.color.red9));
            outlineRed9.setVisibility(View.VISIBLE);
        }


        else if (view.getId() == R.id.red10) {
            setTextColor(getResources().getColor (R.color.red10));
            outlineRed10.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Aligns the text inside its box and marks the chosen alignment icon. The pressed view's id
     * picks the branch, and an unknown id changes nothing.
     */
    public void alignmentPressed(View view) {
        if (view.getId() == R.id.leftAlignment) {
            // setGravity replaces the whole gravity value. CENTER also centres the text
            // vertically, while LEFT and RIGHT carry no vertical part, so TextView puts the text
            // at the top.
            textView.setGravity(Gravity.LEFT);
            leftAlignment.setImageResource(R.drawable.left_align_selector);
            centerAlignment.setImageResource(R.drawable.center_align);
            rightAlignment.setImageResource(R.drawable.right_align);
        }
        else if (view.getId() == R.id.centerAlignment) {
            textView.setGravity(Gravity.CENTER);
            leftAlignment.setImageResource(R.drawable.left_align);
            centerAlignment.setImageResource(R.drawable.center_align_selector);
            rightAlignment.setImageResource(R.drawable.right_align);
        }
        else if (view.getId() == R.id.rightAlignment) {
            textView.setGravity(Gravity.RIGHT);
            leftAlignment.setImageResource(R.drawable.left_align);
            centerAlignment.setImageResource(R.drawable.center_align);
            rightAlignment.setImageResource(R.drawable.right_align_selector);
        }
    }

    /**
     * Inflates the save and send actions and recolours the send title. Returning true makes the
     * menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_messages, menu);


        // menu_messages must contain the sendButton item, because mi is used below without a null
        // check.
        MenuItem mi = menu.findItem(R.id.sendButton);

        SpannableString s = new SpannableString("Send");
        // The span runs from 0 to the string's length with flags 0, so the whole title "Send" is
        // drawn white whatever colour the theme gives menu text.
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
        mi.setTitle(s);

        return true;
    }


    /**
     * Handles the two action-bar items. Each one may first show a loaded interstitial and then do
     * its work in the dismiss callback; with no ad ready, it starts a new load and does the work
     * at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.saveButton) {
            // Saving is deferred behind a loaded ad. The capture and file write happen only in
            // onInterstitialDismissed, after this method has already returned true.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Load a new interstitial.
                        requestInterstitialAd();

                        // The handle and cursor are hidden before the capture, so they are not
                        // drawn into the image.
                        hideWidthImageView(null);
                        // Captures only constraintLayout, so the capture holds the picture and the
                        // text and leaves out the tool panels and the banner.
                        Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(constraintLayout);
                        // On success, saveBitmap also closes the screen.
                        saveBitmap(bitmap);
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
            }

            else {
                // No ad is ready: a new load starts and the save runs straight away on this
                // thread.
                requestInterstitialAd();
                hideWidthImageView(null);
                Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(constraintLayout);
                saveBitmap(bitmap);
            }


            // The item counts as handled even while the save still waits for the ad to be
            // dismissed.
            return true;
        }

        else if (id == R.id.sendButton) {

            // Sharing follows the same ad gate as saving. The dismiss callback repeats the
            // capture-and-share steps of the else branch, but it returns nothing because it is a
            // void callback.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Load a new interstitial.
                        requestInterstitialAd();

                        hideWidthImageView(null);
                        Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(constraintLayout);
                        // insertImage writes the bitmap into the media store with the app name as
                        // its title and no description, and returns the new entry's content URI as
                        // a string.
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getResources().getString(R.string.app_name), null);
                        // insertImage gives null when the media store cannot take the picture.
                        if (path == null) {
                            Toast.makeText(MessagesActivity.this, "Error. Please Try Again!!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The URI from the media store is what the receiving app reads through
                        // EXTRA_STREAM.
                        Uri imageUri = Uri.parse(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // The type is set to PNG, so the chooser offers apps that accept PNG
                        // images.
                        share.setType("image/png");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The chooser asks the user every time instead of using a default app.
                        startActivity(Intent.createChooser(share, "Share Image Message"));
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
            }

            else {
                requestInterstitialAd();
                hideWidthImageView(null);
                Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(constraintLayout);
                // This is the same media store insert as in the dismiss callback, run at once
                // because no ad is loaded.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getResources().getString(R.string.app_name), null);
                if (path == null) {
                    Toast.makeText(this, "Error. Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    // The item still counts as handled when the insert fails; the user sees the
                    // toast and no chooser opens.
                    return true;
                }
                Uri imageUri = Uri.parse(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image Message"));
            }

            return true;
        }

        // Any other item, including the home button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The four seek bars on the settings panel and the labels showing the size and opacity values.
     */
    SeekBar textSeekBar, opacitySeekBar, blurSeekBar, shadowSeekBar;
    TextView fontSizeTextView, opacityTextView;
    /**
     * The background picture, blurred by blurSeekBar.
     */
    BlurImageView imageView;

    /**
     * Sets up the screen: the action bar styling, the first interstitial load, the banner, the
     * view bindings, the starting text and colour, the touch listeners and the four seek bar
     * listeners. Every handler in the class relies on fields filled here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // The activity's theme must give it an action bar, because getSupportActionBar is used
        // without a null check.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.status_editor_header_bg));
        getSupportActionBar().setTitle("Status Editor");

        // Starts the first interstitial load, so the interstitialAd field is set before any tab or
        // menu handler reads it.
        requestInterstitialAd();

        // Instantiate an AdView object.
        final AdView adView = new AdView(this, getResources().getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_90);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // The banner has a listener only for errors: a failed load hides the banner.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                // Hiding Ad View
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });


        // Every view field is bound from activity_messages; the tab, colour, touch and seek bar
        // handlers all read these fields.
        textImageView = findViewById(R.id.textImageView);
        colorImageView = findViewById(R.id.colorImageView);
        alignImageView = findViewById(R.id.alignImageView);
        settingsImageView = findViewById(R.id.settingsImageView);
        textLayout = findViewById(R.id.textLayout);
        constraintLayout = findViewById(R.id.constraintLayout);
        colorLayout = findViewById(R.id.colorLayout);
        settingsLayout = findViewById(R.id.settingsLayout);
        alignmentLayout = findViewById(R.id.alignmentLayout);
        leftAlignment = findViewById(R.id.leftAlignment);
        centerAlignment = findViewById(R.id.centerAlignment);
        rightAlignment = findViewById(R.id.rightAlignment);
        parentLayout = findViewById(R.id.parentLayout);
        textView = findViewById(R.id.textView);
        // The text starts out as "Title".
        textView.setText("Title");
        // setTextColor reads textView, so textView must be looked up before the initial white is
        // applied.
        setTextColor(getResources().getColor (android.R.color.white));
        // The handle is bound here, so it is set before any touch on textView can reach onTouch.
        widthImageView = findViewById(R.id.widthImageView);

        textSeekBar = findViewById(R.id.textSeekBar);
        // The background view has the id imageView4 in the layout.
        imageView = findViewById(R.id.imageView4);
        // The bitmap held in CreateStatusActivity.bitmap becomes the background; the blur bar
        // blurs that same bitmap again at each step.
        imageView.setImageBitmap(CreateStatusActivity.bitmap);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        opacityTextView = findViewById(R.id.opacityTextView);
        fontSizeTextView = findViewById(R.id.fontSizeTextView);
        blurSeekBar = findViewById(R.id.blurSeekBar);
        shadowSeekBar = findViewById(R.id.shadowSeekBar);




        // The text box and the width handle share one listener; onTouch branches on the view id.
        textView.setOnTouchListener(this);
        widthImageView.setOnTouchListener(this);

        // The size bar sets the label and the text size from the bar's progress.
        textSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress value followed by "pt".
                fontSizeTextView.setText(progress + "pt");
                // Every change replaces the text's layout params with a new wrap_content pair that
                // centres the text in the parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, parentLayout.getId());
                textView.setLayoutParams(params);
                // setTextSize(float) takes scaled pixels, so progress 24 gives 24sp text while the
                // label reads "24pt".
                textView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The opacity bar turns its progress into a percentage label and an alpha value for the
        // text view.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacityTextView.setText(progress + "%");
                // The cast applies to progress before the division, so the division is done in
                // float: 45 gives 0.45. Integer division would give 0 for anything below 100.
                textView.setAlpha((float) progress/100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The unblurred picture is set again before setBlur applies the level given by
                // progress, so the levels do not add up and 0 shows the picture as it came.
                imageView.setImageBitmap(CreateStatusActivity.bitmap);
                imageView.setBlur(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The shadow bar sets a black shadow with zero offset, whose blur radius equals the
        // progress. A radius of 0 removes the shadow layer.
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setShadowLayer(progress,0,0, getResources().getColor(R.color.black));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * A touch on the text that lasts less than this many milliseconds from down to up counts as a
     * tap and opens the keyboard; a longer one counts only as a drag.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * The time of the last ACTION_DOWN on the text, set in onTouch.
     */
    private long startClickTime;
    /**
     * For the text box, onTouch drags the text within parentLayout and tells taps from drags. For
     * the handle, it changes the text's width. Every touch it handles returns true, so the text
     * view's own touch handling does not run; this is why the keyboard is opened here by hand.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {



        if (view.getId() == R.id.textView) {
            // The masked action ignores the pointer index bits, so the cases below see the plain
            // action codes.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // This closes the keyboard at the start of a touch; the next two lines then
                    // bring the handle and cursor straight back.
                    hideWidthImageView(view);
                    widthImageView.setVisibility(View.VISIBLE);
                    textView.setCursorVisible(true);
                    // The start time is compared on ACTION_UP against MAX_CLICK_DURATION.
                    startClickTime = Calendar.getInstance().getTimeInMillis();


                    // Example: the text's x is 100 and the finger is at raw x 250, so dX is -150.
                    // When the finger moves to 300, the move case places the text at 150.
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                    lastAction = MotionEvent.ACTION_DOWN;


                    Log.e("ACTION", "DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new top-left corner keeps the finger at the same offset it had at
                    // ACTION_DOWN.
                    float newX = event.getRawX() + dX;
                    float newY = event.getRawY() + dY;

                    // The right limit leaves room for the handle. With the parent at x 0 and width
                    // 1080, text width 400 and handle width 60, newX can be at most 1080 - 400 -
                    // 60 = 620.
                    if ( (newX + textView.getWidth() + widthImageView.getWidth()) > (parentLayout.getX() + parentLayout.getWidth()) ) {
                        newX = (parentLayout.getX() + parentLayout.getWidth()) - textView.getWidth() - widthImageView.getWidth();

                    }

                    else if (newX<parentLayout.getX()) {
                        newX = parentLayout.getX();
                    }


                    // The vertical limit uses only the text's height, because the handle sits
                    // beside the text, not below it.
                    if ( (newY + textView.getHeight()) > (parentLayout.getY() + parentLayout.getHeight()) ) {
                        newY = (parentLayout.getY() + parentLayout.getHeight()) - textView.getHeight();
                    }

                    else if (newY < parentLayout.getY() ) {
                        newY = parentLayout.getY();
                    }

                    // The clamped position is applied to the dragged view.
                    view.setY(newY);
                    view.setX(newX);



                    // The handle takes the text's new y and sits just past its right edge, so it
                    // moves along with the drag.
                    widthImageView.setY(newY );
                    widthImageView.setX(view.getX() + view.getWidth() );


                    lastAction = MotionEvent.ACTION_MOVE;
                    break;

                case MotionEvent.ACTION_UP:

                    Log.e("ACTION", "UP");

                    // Example: a touch that lifts 150 ms after going down is a tap and opens the
                    // keyboard; one that lifts after 350 ms is treated as a finished drag and does
                    // nothing more.
                    if (Calendar.getInstance().getTimeInMillis()-startClickTime < MAX_CLICK_DURATION) {
                        widthImageView.setVisibility(View.VISIBLE);


                        InputMethodManager in =
                                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Flags 0 asks for the keyboard without forcing it, so the HIDE_NOT_ALWAYS
                        // call in hideWidthImageView can close it again.
                        in.showSoftInput(textView, 0);


                    }




                    break;


                // Other actions, such as ACTION_CANCEL, return false here and leave the drag state
                // as it was.
                default:
                    return false;
            }

        }
        else {
            // Drag on the width handle resizes the text box while it stays wider than 40px
            if ((int) event.getX() + textView.getWidth() > 40) {
                // event.getX() is measured from the handle's left edge, and every event is handled
                // whatever its action. With a width of 300, a touch at x 20 gives 320 and a touch
                // at x -50 gives 250. Repeated events at the same spot keep adding the same
                // amount.
                textView.setWidth((int) event.getX() + textView.getWidth());
            }
            Log.e("getX", event.getX() + "");
        }
        // Returning true consumes the event, so ACTION_MOVE and ACTION_UP keep arriving for the
        // touch that began on this view.
        return true;
    }


    /**
     * Sets the text colour. Every swatch in colorSelected, and the starting white in onCreate,
     * goes through this method; textView must already be bound.
     */
    public void setTextColor(int color) {
        adjustAlpha(color,1.0f);
        textView.setTextColor(color);
    }

    /**
     * Scales a colour's alpha by factor and keeps its red, green and blue parts. The result is
     * returned as a new colour value.
     */
    public int adjustAlpha(int color, float factor) {
        // Example: alpha 255 with factor 0.5 gives 127.5, which rounds to 128. A factor between 0
        // and 1 keeps the result within 0 to 255.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    /**
     * Writes the bitmap as a PNG into the "Create Status" folder under external storage, shows a
     * toast, registers the file with the media store and closes the screen. Any exception along
     * the way is caught, a stack trace is printed and an error toast is shown, and the screen
     * stays open.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            // mkdirs also creates the parent folder when it is absent. Its result is not checked,
            // so a folder that cannot be created shows up later as an exception from
            // FileOutputStream.
            new File(Environment.getExternalStorageDirectory()+"/Status Saver & Downloader/Create Status").mkdirs();
            File f;
            // File names have minute precision, so a later save within the same minute gets the
            // next free number after the name instead of overwriting the first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            Date now = new Date();
            String fileName = formatter.format(now);

            f = new File(Environment.getExternalStorageDirectory()+"/Status Saver & Downloader/Create Status/" + fileName + ".png");
            // Example: if NAME.png already exists, the loop tries NAME-1.png, then NAME-2.png, and
            // so on, until it finds a name that does not exist yet in the same folder.
            for (int i = 1; f.exists(); i++) {
                f = new File(f.getParentFile(), fileName + "-" + i + ".png");
            }
            // Opening the stream creates the file, or truncates it if it exists.
            FileOutputStream fo = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            fo.flush();
            // The stream is closed only on the success path; an exception thrown before this line
            // jumps to the catch block with the stream still open.
            fo.close();

            // The success toast appears before the media store insert. If the insert throws, the
            // error toast follows it and the screen stays open.
            Toast.makeText(this, "Status is Created" ,Toast.LENGTH_SHORT).show();

            // Register the saved file with the media store
            ContentValues values = new ContentValues();

            // The entry points at the saved file's path and marks it as a PNG image.
            values.put(MediaStore.Images.Media.DATA, f.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            // The row is added to the external images table.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The default back handling finishes the activity once the file has been written and
            // registered.
            super.onBackPressed();
        } catch (Exception e) {
            // Any failure, from the folder creation through the media store insert, ends up here.
            e.printStackTrace();

            // runOnUiThread shows the toast on the main thread; when saveBitmap is already running
            // there, the toast is shown at once.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MessagesActivity.this, "Error. Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


}
