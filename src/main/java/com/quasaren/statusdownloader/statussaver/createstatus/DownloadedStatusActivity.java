package com.quasaren.statusdownloader.statussaver.createstatus;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved statuses of one type, from the folder the adapters save to, with
 * DownloadedRecyclerViewDataAdapter; each item is flagged favourite when the favourites list holds
 * its path.
 */
public class DownloadedStatusActivity extends AppCompatActivity {
    /**
     * "image" or "video"; DownloadedRecyclerViewDataAdapter reads it.
     */
    public static String type = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        type = ShowStatusActivity.typeOf(getIntent().getStringExtra("type"));
        FavoritesStatusActivity.favorites = false;

        String folder = type.equals("image") ? "/Status Saver & Downloader/Image Statuses"
                : "/Status Saver & Downloader/Video Statuses";
        List<String> favoriteList = new TinyDB(this).getListString(type.equals("image") ? "favoritesList" : "favoritesListVideo");
        List<DownloadedRecyclerViewItem> items = new ArrayList<>();
        for (File file : ShowStatusActivity.listFiles(Environment.getExternalStorageDirectory() + folder)) {
            items.add(new DownloadedRecyclerViewItem(file.getAbsolutePath(), favoriteList.contains(file.getAbsolutePath())));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new DownloadedRecyclerViewDataAdapter(this, items));
    }
}
