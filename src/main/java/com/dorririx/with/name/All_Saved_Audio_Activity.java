/*
 * Scans a fixed folder in external storage for saved .mp3 files, lists them through
 * Saved_Audio_item_Adapter, and handles that adapter's delete and share callbacks. The static
 * SAVED_AUDIO_LIST is rebuilt in onCreate and handed to the adapter, and the callbacks look up
 * files in it by row position. A delete goes through a confirmation dialog, and its Yes handler
 * reads the row from the adapter's static pos, so OnGalleyDeleteItemClick must set pos before the
 * dialog is shown. Going back shows an interstitial ad if one is loaded and opens Start_Activity
 * when it is dismissed; otherwise it opens Start_Activity at once.
 */
package com.dorririx.with.name;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class All_Saved_Audio_Activity extends AppCompatActivity implements Saved_Audio_item_Adapter.OnrvgalleyItemClick {


    /**
     * Holds absolute path strings. Being static, its contents are shared by every instance and
     * survive until the next onCreate clears them.
     */
    public static ArrayList SAVED_AUDIO_LIST = new ArrayList();
    ListView list_view;
    Saved_Audio_item_Adapter my_adapter;
    private ImageView left_back;
    private TextView t_view;
    private AdView my_baner_2;
    private InterstitialAd intertitial;

    /**
     * Runs when the deletion is confirmed. The list entry is removed whether or not the file
     * existed or its delete succeeded.
     */
    class Yes_Click implements DialogInterface.OnClickListener {
        Yes_Click() {
        }

        public void onClick(DialogInterface dialog, int which) {
            // The row comes from the adapter's static pos, which OnGalleyDeleteItemClick sets to
            // the row whose delete opened the dialog.
            File file = new File((String) SAVED_AUDIO_LIST.get(Saved_Audio_item_Adapter.pos));
            if (file.exists()) {
                if (file.delete()) {
                    Toast.makeText(All_Saved_Audio_Activity.this.getApplicationContext(), "Deleted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(All_Saved_Audio_Activity.this.getApplicationContext(), "Not Deleted!", Toast.LENGTH_SHORT).show();
                }
            }
            All_Saved_Audio_Activity.SAVED_AUDIO_LIST.remove(Saved_Audio_item_Adapter.pos);
            All_Saved_Audio_Activity.this.my_adapter.notifyDataSetChanged();
            // Once the last entry is gone, the empty-state label is made visible and a toast
            // reports that nothing is left.
            if (All_Saved_Audio_Activity.SAVED_AUDIO_LIST.size() == 0) {
                All_Saved_Audio_Activity.this.t_view.setVisibility(View.VISIBLE);
                Toast.makeText(All_Saved_Audio_Activity.this, "No Audio Found..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses the dialog and leaves both the file and the list untouched.
     */
    class No_Click implements DialogInterface.OnClickListener {
        No_Click() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Sends the on-screen back arrow through onBackPressed, so it gets the same interstitial
     * handling as the system back key.
     */
    class Back_Click implements View.OnClickListener {
        Back_Click() {
        }

        public void onClick(View v) {
            All_Saved_Audio_Activity.this.onBackPressed();
        }
    }


    /**
     * Order matters here: the list is cleared and refilled before the adapter is built, and the
     * visibility choice below reads its size.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_saved_audio);
        this.my_baner_2 = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.mysave2)).addView(this.my_baner_2);
        this.my_baner_2.loadAd();
        this.intertitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        this.intertitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            // After the ad closes, the next screen opens and a new interstitial is requested, so a
            // later back press can show an ad again.
            public void onInterstitialDismissed(Ad ad) {
                Intent intent = new Intent(All_Saved_Audio_Activity.this, Start_Activity.class);
                All_Saved_Audio_Activity.this.startActivity(intent);
                All_Saved_Audio_Activity.this.intertitial.loadAd();
            }
        });
        this.intertitial.loadAd();
        this.t_view = (TextView) findViewById(R.id.mytexxxx);
        this.left_back = (ImageView) findViewById(R.id.leftti1);
        // Without this clear, the static list would still hold paths from an earlier creation of
        // the activity, and the scan would add them a second time.
        SAVED_AUDIO_LIST.clear();
        // Scans the folder named "My Birthday Song" directly under the external storage root.
        My_All_Audio_List(new File(Environment.getExternalStorageDirectory() + File.separator + "My Birthday Song"));
        this.list_view = (ListView) findViewById(R.id.my_aud_creation);
        this.my_adapter = new Saved_Audio_item_Adapter(getApplicationContext(), this, SAVED_AUDIO_LIST);
        this.list_view.setAdapter(this.my_adapter);
        // An empty scan shows only the label; any entries show only the list.
        if (SAVED_AUDIO_LIST.size() <= 0) {
            this.t_view.setVisibility(View.VISIBLE);
            this.list_view.setVisibility(View.GONE);
        } else {
            this.t_view.setVisibility(View.GONE);
            this.list_view.setVisibility(View.VISIBLE);
        }
        this.left_back.setOnClickListener(new Back_Click());
    }

    /**
     * Keeps each entry whose path contains ".mp3" and whose size is over 1024 bytes, without
     * descending into subfolders. Because the list is sorted and then reversed after every add, it
     * ends in descending path order whatever the loop order: "/x/b.mp3" comes before "/x/a.mp3".
     * The match is case-sensitive, so "A.MP3" is skipped. listFiles returns null when the folder
     * is missing or is not a directory, and that case only logs a message and leaves the list
     * empty.
     */
    private void My_All_Audio_List(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String file_name = files[i].toString();
                Log.d(String.valueOf(files[i].length()), String.valueOf(files[i].length()));
                if (files[i].length() > 1024 && file_name.contains(".mp3")) {
                    SAVED_AUDIO_LIST.add(file_name);
                    Collections.sort(SAVED_AUDIO_LIST);
                    Collections.reverse(SAVED_AUDIO_LIST);
                }
                System.out.println(file_name);
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    /**
     * The default back handling is not invoked, and nothing here finishes this activity.
     * Start_Activity opens either straight away or from the ad's dismissal callback.
     */
    public void onBackPressed() {
        if (this.intertitial.isAdLoaded()) {
            this.intertitial.show();
            return;
        }
        startActivity(new Intent(this, Start_Activity.class));
    }


    /**
     * The row index is stored in the adapter's static field because the dialog's listener receives
     * only the dialog and button. The file is deleted later, in Yes_Click.
     */
    public void OnGalleyDeleteItemClick(int pos) {
        Saved_Audio_item_Adapter.pos = pos;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want delete this?");
        alert.setPositiveButton("YES", new Yes_Click());
        alert.setNegativeButton("NO", new No_Click());
        alert.show();
    }

    /**
     * Shares the file at pos as a content URI from FileProvider. The authority string must match a
     * provider declared in the manifest whose paths cover the folder; otherwise getUriForFile
     * throws IllegalArgumentException. The read-grant flag lets the receiving app open that URI.
     * The text extra holds the app name and a store listing address built from getPackageName().
     */
    public void OnGalleyShareItemClick(int pos) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("audio/*");
        shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.dorririx.with.name.provider", new File((String) SAVED_AUDIO_LIST.get(pos))));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

}
