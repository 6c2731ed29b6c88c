package com.quasaren.statusdownloader.statussaver.createstatus;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the statuses that the messaging app keeps on the phone, .jpg files for "image" and .mp4
 * files for "video", with DownloadRecyclerViewDataAdapter.
 */
public class ShowStatusActivity extends AppCompatActivity {
    /**
     * "image" or "video", from the launching intent; the adapters read it.
     */
    public static String type = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        type = typeOf(getIntent().getStringExtra("type"));

        List<DownloadRecyclerViewItem> items = new ArrayList<>();
        String suffix = type.equals("image") ? ".jpg" : ".mp4";
        for (File file : listFiles(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses")) {
            if (file.getName().endsWith(suffix)) {
                items.add(new DownloadRecyclerViewItem(file.getAbsolutePath()));
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new DownloadRecyclerViewDataAdapter(this, items));
    }

    /**
     * Any extra other than "video" means images, so the type is never null.
     */
    static String typeOf(String extra) {
        return "video".equals(extra) ? "video" : "image";
    }

    /**
     * The folder's files in name order; none when the folder is missing.
     */
    static File[] listFiles(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
