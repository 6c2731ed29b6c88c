/*
 * Shows a one-column list of images found by a Pixabay search for the text passed in the launching
 * intent, with a banner ad above it. onCreate builds an empty list and its adapter, builds the
 * search URL and starts RequestImages. RequestImages parses the hits in the background and posts
 * each image URL to the UI thread, where it joins the list the adapter reads. onPostExecute then
 * hides the progress bar and decides whether the screen stays open. The static bitmap field is
 * where the adapter puts the picked picture before it opens the next screen.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateStatusActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Written by the adapter just before it starts MessagesActivity; being static, it holds only
     * the most recent pick and outlives any one instance of this activity.
     */
    public static Bitmap bitmap;
    /**
     * Created in onCreate and handed to the adapter by reference, so the items appended here are
     * exactly what the adapter displays.
     */
    private List<CreateStatusRecyclerViewItem> imagesItemList = null;
    CreateStatusRecyclerViewDataAdapter imagesDataAdapter;
    /**
     * Replaced in onCreate before the request starts; doInBackground reads whatever this holds
     * when it runs.
     */
    String url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=news+and+politics&image_type=photo&pretty=true";
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_status);

        // If the banner fails to load, the listener sets it to GONE so it takes no space in the
        // layout; the other callbacks do nothing.
        final AdView adView = new AdView(this, getResources().getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView.setVisibility(View.GONE);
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

        // Visible from the start; onPostExecute hides it whatever the result.
        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerView);
        imagesItemList = new ArrayList<>();
        // A span count of 1 makes the grid a single column of cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        imagesDataAdapter = new CreateStatusRecyclerViewDataAdapter(this, imagesItemList);
        recyclerView.setAdapter(imagesDataAdapter);

        // The extra goes into the query string URL-encoded. A missing extra becomes the text
        // "null".
        url = System.getProperty("pixabay.api", "https://pixabay.com/api/") + "?key=YOUR_PIXABAY_API_KEY&q=" + Uri.encode(getIntent().getStringExtra("text"))
                + "&image_type=photo&pretty=true";
        // For the extra "good morning", q becomes good%20morning. The task starts only after the
        // adapter is attached, so the first posted item has a list to appear in.
        new RequestImages().execute();
    }

    /**
     * Fetches search hits off the main thread and has the UI thread append each hit's largeImageURL
     * to the shared list. Returns "empty" for zero hits, "done" after all hits are added, and null
     * on any exception.
     */
    class RequestImages extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A new client for each request; the finally block shuts its connection manager down
            // on success and on failure alike.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            Log.e("url", url);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                String jsonOfResponse = EntityUtils.toString(entity);
                JSONObject mainObject = new JSONObject(jsonOfResponse);
                // getJSONArray throws if "hits" is missing, which ends in the catch and a null
                // result rather than "empty".
                JSONArray array = mainObject.getJSONArray("hits");
                if (array.length() == 0)
                    return "empty";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject hit = array.getJSONObject(i);
                    // getString throws on a hit without largeImageURL; hits already posted stay in
                    // the list, but the task then returns null.
                    final CreateStatusRecyclerViewItem item = new CreateStatusRecyclerViewItem(hit.getString("largeImageURL"));
                    // The list that the adapter reads and notifyDataSetChanged must both be touched
                    // on the UI thread only. One refresh is posted per appended item.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imagesItemList.add(item);
                            imagesDataAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return "done";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Reached only after an exception, because both successful paths return inside the
            // try.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Only "empty" closes the screen. "done" and null both keep it open with the progress
            // bar hidden, and null also tells the user that the search failed.
            if ("empty".equals(s)) {
                Toast.makeText(CreateStatusActivity.this, "Unable to get Images. Please Try Again!!!", Toast.LENGTH_SHORT).show();
                // Calls the superclass back handling directly, which finishes this screen the same
                // way the back key does.
                CreateStatusActivity.super.onBackPressed();
            } else if (s == null) {
                Toast.makeText(CreateStatusActivity.this, "Unable to get Images. Please Try Again!!!", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
