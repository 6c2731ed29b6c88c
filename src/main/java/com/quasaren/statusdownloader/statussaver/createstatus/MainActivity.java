package com.quasaren.statusdownloader.statussaver.createstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The launcher: opens the statuses, saved and favourites screens for the type in the tapped
 * button's tag, and the image search for the typed status text.
 */
public class MainActivity extends AppCompatActivity {
    EditText statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.statusText);
    }

    public void statusesPressed(View view) {
        startActivity(new Intent(this, ShowStatusActivity.class).putExtra("type", (String) view.getTag()));
    }

    public void savedPressed(View view) {
        startActivity(new Intent(this, DownloadedStatusActivity.class).putExtra("type", (String) view.getTag()));
    }

    public void favoritesPressed(View view) {
        startActivity(new Intent(this, FavoritesStatusActivity.class).putExtra("type", (String) view.getTag()));
    }

    public void createStatusPressed(View view) {
        startActivity(new Intent(this, CreateStatusActivity.class).putExtra("text", statusText.getText().toString()));
    }
}
