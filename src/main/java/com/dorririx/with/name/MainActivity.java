/*
 * Turns a typed name into a saved song file. The download button checks connectivity and the name,
 * then CreateVideo posts the name to a song page through a Volley queue. My_Listner pulls the
 * audio element's src out of the returned HTML with Jsoup, and DownloadFileFromURL streams that
 * file into external storage, opening Audio_Play_Activity when the file exists. The shared pDialog
 * is created by CreateVideo, dismissed by either listener, shown again for the file download and
 * dismissed at its end, so CreateVideo must run before the listeners. Banner and interstitial ads
 * load in onCreate; leaving the screen shows the interstitial if it is ready, and both its
 * dismissal and its absence lead to Start_Activity.
 */
package com.dorririx.with.name;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MainActivity extends AppCompatActivity {
    private AdView my_baner_1;
    private AdView my_baner_2;
    public EditText edit_box;
    public File My_File_name;
    private InterstitialAd intertitial;
    public Button Button_Download;
    public String My_Song_Name = "";
    /**
     * This initializer runs while My_Song_Name is still empty, so the value here is only a
     * placeholder; CreateVideo rebuilds the URL with the typed name before any request uses it.
     */
    public String My_Song_URL = "http://www.1happybirthday.com/play_song.php?name=" + My_Song_Name;
    private Handler My_Message_Handler;
    private ImageView Back;
    public static final int progress_bar_type = 0;
    ProgressDialog pDialog;
    RequestQueue RQ_Song_Page;
    public MainActivity() {
        // The no-argument Handler binds to the looper of the thread constructing the activity,
        // which is the main thread, so handleMessage can show a Toast directly.
        My_Message_Handler = new Click_Send();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        my_baner_1 = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.mainad1))
                .addView(my_baner_1);

        my_baner_1.loadAd();
        my_baner_2 = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.mainad2))
                .addView(my_baner_2);

        my_baner_2.loadAd();
        intertitial=new InterstitialAd(this,"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        intertitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissing the ad continues to the same screen a back press reaches when no ad
                // is loaded, so the user lands on Start_Activity either way.
                Intent i1=new Intent(MainActivity.this,Start_Activity.class);
                startActivity(i1);
                // Loads the next ad so that a later back press has a loaded interstitial to show.
                intertitial.loadAd();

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

        intertitial.loadAd();


        Back = (ImageView) findViewById(R.id.left_back);
        Back.setOnClickListener(new Click_Back());

        edit_box = (EditText) findViewById(R.id.edit_box);

        Button_Download = (Button) findViewById(R.id.btn_doenload);
        Button_Download.setOnClickListener(new Click_Download());

    }


    private boolean checkValidation() {
        return Editbox_Validation.hasText(edit_box);
    }
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The null check comes first because getActiveNetworkInfo returns null with no active
        // network; only when one exists must it also report connecting, available and connected.
        return netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    class Click_Download implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                boolean internet = isOnline();

                if (internet) {
                    // The name is copied here, on the UI thread, because CreateVideo, the
                    // listeners and both download steps read My_Song_Name later rather than the
                    // edit box.
                    My_Song_Name = edit_box.getText().toString();

                    boolean ret = checkValidation();
                    if (ret) {
                        new CreateVideo().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Type First Name !", Toast.LENGTH_SHORT).show();

                    }

                }


                else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.toString();
            }
        }
    }

    private class CreateVideo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is the only place pDialog is created; DownloadFileFromURL shows the same
            // instance again, so the download step depends on this having run first.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Downloading Song..");

            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uri.encode escapes the raw name for the query string, so "Anna Marie" is sent as
            // "Anna%20Marie".
            My_Song_URL = "http://www.1happybirthday.com/play_song.php?name=" + Uri.encode(My_Song_Name);

            // My_request adds nothing to StringRequest, so this POST carries no body parameters
            // and the name travels only in the query string.
            StringRequest SR_Song_Page = new My_request(Request.Method.POST, My_Song_URL, new My_Listner(), new My_error_Listner());
            // The queue is stopped by the listeners once the request has answered.
            RQ_Song_Page = Volley.newRequestQueue(getApplicationContext());
            // Sets a 60000 ms initial timeout with Volley's default retry count and backoff
            // multiplier, before the request is queued.
            SR_Song_Page.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // add only queues the request and returns, so onPostExecute runs at once while the
            // dialog stays up; Volley delivers the response or error on the main thread, where the
            // listeners dismiss it.
            RQ_Song_Page.add(SR_Song_Page);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown only when loaded; its dismissal callback then opens
        // Start_Activity, so this branch doesn't start it as well.
        if (intertitial.isAdLoaded()) {
            intertitial.show();
        } else {
            Intent i1 = new Intent(MainActivity.this, Start_Activity.class);
            startActivity(i1);
        }
    }


    class Click_Send extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The error listener sends 99, which changes nothing here; 97 shows the not-found
            // toast.
            switch (msg.what) {
                case 99:
                    break;
                case 97:
                    Toast.makeText(getApplicationContext(), "Sorry name not found Please enter right name!!",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    class My_request extends StringRequest {

        My_request(int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);

        }


    }

    class My_Listner implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            pDialog.dismiss();
            RQ_Song_Page.stop();

            // The response is the song page's HTML; the audio element with id html5player holds
            // the song's file URL in its src attribute.
            org.jsoup.nodes.Document mydocument = Jsoup.parse(response);
            String my_song = mydocument.select("audio#html5player").attr("src");
            // Started from the listener, which Volley runs on the main thread, as
            // AsyncTask.execute requires. If the page has no such element or its src can't be
            // opened, doInBackground catches the failure and onPostExecute shows the not-found
            // toast.
            new DownloadFileFromURL().execute(my_song);
        }

    }

    class My_error_Listner implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            pDialog.dismiss();
            RQ_Song_Page.stop();
            Message msgObj = My_Message_Handler.obtainMessage(99);
            My_Message_Handler.sendMessage(msgObj);

            NetworkResponse response = error.networkResponse;

            Toast.makeText(MainActivity.this, "Sorry name not found Please enter right name!!", Toast.LENGTH_LONG).show();

            // Only server errors that carry a response body are decoded, using the charset from
            // the response headers, then parsed as JSON.
            if (error instanceof ServerError && response != null) {
                try {
                    String res = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject obj = new JSONObject(res);
                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // returned data is not JSONObject?
                }
            }

        }
    }


    class Click_Back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The on-screen back arrow goes through the same ad-or-Start_Activity logic as the
            // hardware back key.
            onBackPressed();
        }
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the dialog CreateVideo created and My_Listner dismissed just before starting
            // this task.
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                connection.getContentLength();
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file

                File storage_dir = Environment.getExternalStorageDirectory();
                My_File_name = new File(storage_dir + "/My Birthday Song");
                // mkdir creates only the last folder and does nothing when it already exists, so
                // repeat downloads reuse the same folder.
                My_File_name.mkdir();

                // The file is named by the raw typed name plus ".mp3", so downloading the same
                // name again overwrites the earlier file.
                output = new FileOutputStream(storage_dir + "/My Birthday Song/" + My_Song_Name + ".mp3");

                byte data[] = new byte[1024];

                // read returns the number of bytes filled, up to 1024, or -1 at end of stream;
                // writing only count bytes keeps the last, partial chunk from adding stale bytes.
                while ((count = input.read(data)) != -1) {
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((String) null);

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Closes what was opened, and deletes a song cut short, so that onPostExecute
                // doesn't take it for a good one.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (output != null) {
                    // At this point My_File_name is the folder, so this names the same file the
                    // output stream was opened on.
                    new File(My_File_name, My_Song_Name + ".mp3").delete();
                }
            }
            // The result is null on success and on failure, so onPostExecute judges success by
            // whether the file exists.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            File storage_dir = Environment.getExternalStorageDirectory();
            // The path is rebuilt from My_Song_Name exactly as doInBackground built it, so the
            // existence check looks at the file just written.
            My_File_name = new File(storage_dir + "/My Birthday Song/" + My_Song_Name + ".mp3");
            if (My_File_name.exists()) {
                Intent i = new Intent(MainActivity.this, Audio_Play_Activity.class);
                i.putExtra("audiopath", My_File_name.toString());
                i.putExtra("isfrommain", true);
                startActivity(i);
                // Finishing removes this screen, so the player doesn't return here when closed.
                finish();
            } else {
                Toast.makeText(MainActivity.this, "Sorry name not found Please enter right name!!", Toast.LENGTH_LONG).show();
            }
        }

    }

}
