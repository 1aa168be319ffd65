/*
 * Wires the start screen's two buttons to the song maker and the saved songs screens, then sets up
 * a horizontal list of the maker's apps. The adapter gets the apps list at once, so the list
 * starts empty. Only when My_Ads_link.is_active does Load_Apps fetch the list in the background.
 * Its onPostExecute then adds the entries on the main thread and tells the adapter to redraw.
 */
package com.dorririx.with.name;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The start screen: opens the song maker and the saved songs, and shows the maker's app list.
 */
public class Start_Activity extends AppCompatActivity {
    /**
     * Passed to the adapter in onCreate and changed only in onPostExecute, on the main thread,
     * which then calls notifyDataSetChanged.
     */
    private final ArrayList<Getter_Setter> apps = new ArrayList<>();
    private Recycler_Adpater_Apps apps_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        findViewById(R.id.btn_make_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_Activity.this, MainActivity.class));
            }
        });
        findViewById(R.id.btn_saved_songs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_Activity.this, All_Saved_Audio_Activity.class));
            }
        });

        // Item width stored under Size_Imagew, or 0 when the key was never written; LaunchTest
        // shows the splash screen stores half the display width there.
        int width = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("Size_Imagew", 0);
        RecyclerView apps_list = (RecyclerView) findViewById(R.id.apps_list);
        apps_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        apps_adapter = new Recycler_Adpater_Apps(this, apps, width);
        apps_list.setAdapter(apps_adapter);

        // With the flag off, no request is made and the list stays empty.
        if (My_Ads_link.is_active) {
            new Load_Apps().execute();
        }
    }

    /**
     * Reads the app list, a JSON array of {"appname", "icon"} objects, off the main thread. When
     * the server can't be reached or answers something else, the list stays empty.
     */
    private class Load_Apps extends AsyncTask<Void, Void, ArrayList<Getter_Setter>> {
        @Override
        protected ArrayList<Getter_Setter> doInBackground(Void... params) {
            ArrayList<Getter_Setter> loaded = new ArrayList<>();
            // A null answer is treated as no data and gives an empty list.
            String json = new HttpHandler().makeServiceCall(My_Ads_link.ADS_URL);
            if (json == null) {
                return loaded;
            }
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject app = array.getJSONObject(i);
                    loaded.add(new Getter_Setter(app.getString("appname"), app.getString("icon")));
                }
            } catch (JSONException e) {
                // Text that isn't a JSON array, or an entry missing appname or icon, throws here;
                // clearing drops the entries already read, so the list is all or nothing.
                loaded.clear();
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(ArrayList<Getter_Setter> loaded) {
            // Appends rather than replaces, so running a second Load_Apps on the same activity
            // would add every app twice.
            apps.addAll(loaded);
            apps_adapter.notifyDataSetChanged();
        }
    }
}
