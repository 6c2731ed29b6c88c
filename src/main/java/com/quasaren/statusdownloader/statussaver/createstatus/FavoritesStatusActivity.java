package com.quasaren.statusdownloader.statussaver.createstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourite statuses of one type with DownloadedRecyclerViewDataAdapter, which reads
 * the type from DownloadedStatusActivity.type.
 */
public class FavoritesStatusActivity extends AppCompatActivity {
    /**
     * True while this screen is the one showing the adapter: an item taken out of favourites then
     * leaves the list.
     */
    public static boolean favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        favorites = true;
        DownloadedStatusActivity.type = ShowStatusActivity.typeOf(getIntent().getStringExtra("type"));

        List<DownloadedRecyclerViewItem> items = new ArrayList<>();
        for (String path : new TinyDB(this).getListString(
                DownloadedStatusActivity.type.equals("image") ? "favoritesList" : "favoritesListVideo")) {
            items.add(new DownloadedRecyclerViewItem(path, true));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new DownloadedRecyclerViewDataAdapter(this, items));
    }
}
