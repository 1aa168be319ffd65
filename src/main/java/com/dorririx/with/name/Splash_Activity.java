/*
 * Shows a full-screen portrait splash, stores half the screen width in shared preferences, then
 * waits two seconds before opening Start_Activity and finishing. With no active network, a
 * non-cancelable dialog blocks the screen; its retry button starts the timer once a network
 * appears and otherwise dismisses and reshows the dialog. Splashtime builds the intent before the
 * wait, sleeps on a background thread so the UI stays responsive, and starts the next screen back
 * on the UI thread.
 */
package com.dorririx.with.name;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Splash wait in milliseconds, used by Thread.sleep in Splashtime.
     */
    private static final int stay_time=2000;

    boolean my_connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.splash_activity);

        // Both keys store half the screen width; for example, a 1080 px display stores 540.
        SharedPreferences sp=getApplicationContext().getSharedPreferences("MyPref",Context.MODE_PRIVATE);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("Size_Imagew", width/2);
        editor.putInt("Size_Imagewexit", width/2);
        editor.commit();

        my_connection = isNetworkConnected();
        if (my_connection == false) {
            final Dialog dialog = new Dialog(Splash_Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.check_connection);

            dialog.show();
            TextView txt=(TextView) dialog.findViewById(R.id.mtyeyeye); txt.setText("No Internet Connection!");
            Button retry=(Button) dialog.findViewById(R.id.rettttryy);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    my_connection = isNetworkConnected();
                    if (my_connection == true) {
                        dialog.dismiss();
                        new Splashtime().execute();
                    } else {
                        // Dismissing and showing again keeps the dialog on screen, so the user can
                        // only retry until a network appears.
                        dialog.dismiss();
                        dialog.show();
                    }
                }

            });
        }
        else{
            new Splashtime().execute();
        }
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts here, whatever its state, which is looser than the checks in
        // MainActivity.isOnline.
        return cm.getActiveNetworkInfo() != null;
    }
    private class Splashtime extends AsyncTask{
        Intent intent;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            intent=new Intent(Splash_Activity.this , Start_Activity.class);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Runs on AsyncTask's background thread, so the two-second sleep doesn't freeze
                // the splash screen.
                Thread.sleep(stay_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            startActivity(intent);
            // Finishing removes the splash, so back from Start_Activity doesn't return to it.
            finish();
        }
    }
}
