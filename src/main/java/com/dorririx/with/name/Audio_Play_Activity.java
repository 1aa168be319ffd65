/*
 * Plays a single audio file, whose path arrives in the "audiopath" extra, through a VideoView with
 * a play/pause button and a seek bar. isPlay tracks whether playback is running. isFirstPlay makes
 * the first press, and the first press after completion, swap the placeholder image for the video
 * view. The duration reported when the player is prepared becomes the seek bar's max, so progress
 * and seek positions share milliseconds as their unit. While playing, seekrunnable reposts itself
 * every 500 ms to move the bar, and pausing or completion removes it. Back shows a loaded
 * interstitial and then opens MainActivity, or opens MainActivity directly.
 */
package com.dorririx.with.name;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

public class Audio_Play_Activity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    Button btn_play_pause;
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there and may update views.
     */
    Handler handler = new Handler();
    SeekBar Seek_bar_play;
    TextView text_view;
    String song_name_url_path = "";
    VideoView video_view;
    /**
     * Length of the track in milliseconds; it stays 0 until onPrepared runs.
     */
    int duration = 0;
    ImageView My_Back, img1;
    Runnable runnable = new RUn_Click();
    boolean isFirstPlay = true;
    boolean isFromlist = false;
    Runnable seekrunnable = new Seek_Click();
    private AdView my_baner_1, my_baner_2;
    private InterstitialAd intertitial;
    boolean isPlay = false;


    /**
     * Must run after setContentView and after song_name_url_path is set, since it binds the
     * layout's views and fills the label from that path. The label shows the full path when the
     * file exists and is blank otherwise.
     */
    private void FindbyID() {
        this.video_view = (VideoView) findViewById(R.id.video_view);
        this.img1 = (ImageView) findViewById(R.id.img);
        this.My_Back = (ImageView) findViewById(R.id.my_back);
        this.My_Back.setOnClickListener(new My_Back_Click());
        this.Seek_bar_play = (SeekBar) findViewById(R.id.seeek_bar);
        this.Seek_bar_play.setOnSeekBarChangeListener(this);
        this.btn_play_pause = (Button) findViewById(R.id.btn_play_pause);
        this.btn_play_pause.setOnClickListener(new Play_Pause_Click());
        this.text_view = (TextView) findViewById(R.id.song_name_url);
        File f = new File(this.song_name_url_path);
        Log.e("@@", "hello" + this.song_name_url_path);
        if (f.exists()) {
            this.text_view.setText(f.toString());
        } else {
            this.text_view.setText("");
        }
    }

    @SuppressLint({"NewApi", "DefaultLocale"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView. onDestroy clears the keep-screen-on
        // flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.audio_play_activity);
        this.my_baner_1 = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.playad1)).addView(this.my_baner_1);
        this.my_baner_1.loadAd();
        this.my_baner_2 = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.playad2)).addView(this.my_baner_2);
        this.my_baner_2.loadAd();
        this.intertitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        this.intertitial.setAdListener(new InterstitialAdListener() {
            // Opens MainActivity once the ad closes and requests another interstitial for a later
            // back press.
            public void onInterstitialDismissed(Ad ad) {
                Intent intent = new Intent(Audio_Play_Activity.this, MainActivity.class);
                Audio_Play_Activity.this.startActivity(intent);
                Audio_Play_Activity.this.intertitial.loadAd();
            }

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
        });
        this.intertitial.loadAd();
        Intent i = getIntent();
        this.song_name_url_path = i.getStringExtra("audiopath");
        // The extra defaults to false, so a missing "fromList" also shows the song-created toast.
        this.isFromlist = i.getBooleanExtra("fromList", false);
        if (!this.isFromlist) {
            Toast.makeText(getApplicationContext(), "Your song has been created\nCheck your application folder", Toast.LENGTH_LONG).show();
        }
        // Called only after the path has been read from the intent, because it tests that path.
        FindbyID();
        this.isFirstPlay = true;
        // Preparation starts here, but playback waits for the first button press. Once prepared,
        // the player reports the duration.
        this.video_view.setVideoPath(this.song_name_url_path);
        this.Seek_bar_play.setProgress(0);
        this.video_view.setOnErrorListener(new video_view_Click());
        this.video_view.setOnPreparedListener(new video_view_second_Click());
        this.video_view.setOnCompletionListener(new video_view_Complete_Click());
    }

    @SuppressLint({"NewApi"})
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.video_view.isActivated()) {
            this.video_view.suspend();
            this.video_view.destroyDrawingCache();
        }
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


    /**
     * Progress updates are ignored while dragging; the seek happens only when the thumb is
     * released.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Progress is in milliseconds because max was set to the duration. Releasing at the midpoint
     * of a 180000 ms track seeks to 90000, which is 1:30.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.video_view.seekTo(seekBar.getProgress());
    }

    /**
     * While playing, copies the current position to the bar and reposts itself in 500 ms; at 65 s
     * into a 180 s track the bar reads 65000 of 180000. Once playback has stopped, it moves the
     * bar to the end and does not repost.
     */
    class Seek_Click implements Runnable {
        Seek_Click() {
        }

        public void run() {
            if (Audio_Play_Activity.this.video_view.isPlaying()) {
                Audio_Play_Activity.this.Seek_bar_play.setProgress(Audio_Play_Activity.this.video_view.getCurrentPosition());
                Audio_Play_Activity.this.handler.postDelayed(Audio_Play_Activity.this.seekrunnable, 500);
                return;
            }
            Audio_Play_Activity.this.Seek_bar_play.setProgress(Audio_Play_Activity.this.duration);
            Audio_Play_Activity.this.handler.removeCallbacks(Audio_Play_Activity.this.seekrunnable);
        }
    }

    /**
     * Only removes itself from the handler's queue.
     */
    class RUn_Click implements Runnable {
        RUn_Click() {
        }

        public void run() {
            Audio_Play_Activity.this.handler.removeCallbacks(Audio_Play_Activity.this.runnable);
        }
    }

    class My_Back_Click implements View.OnClickListener {
        My_Back_Click() {
        }

        public void onClick(View v) {
            Audio_Play_Activity.this.onBackPressed();
        }
    }

    /**
     * Returns the screen to its state before the first press. Progress goes back to 0, so the next
     * press seeks to 0 and plays from the start, and isFirstPlay makes that press swap the views
     * again.
     */
    class video_view_Complete_Click implements MediaPlayer.OnCompletionListener {
        video_view_Complete_Click() {
        }


        public void onCompletion(MediaPlayer arg0) {
            Audio_Play_Activity.this.btn_play_pause.setBackgroundResource(R.mipmap.video_play);
            Audio_Play_Activity.this.Seek_bar_play.setProgress(0);
            Audio_Play_Activity.this.handler.removeCallbacks(Audio_Play_Activity.this.seekrunnable);
            Audio_Play_Activity.this.isPlay = false;
            Audio_Play_Activity.this.img1.setVisibility(View.VISIBLE);
            Audio_Play_Activity.this.video_view.setVisibility(View.GONE);
            Audio_Play_Activity.this.isFirstPlay = true;
        }
    }

    /**
     * The bar's max is set from the duration so that its range matches the positions used by
     * seekTo and getCurrentPosition.
     */
    class video_view_second_Click implements MediaPlayer.OnPreparedListener {
        video_view_second_Click() {
        }

        public void onPrepared(MediaPlayer mp) {
            Audio_Play_Activity.this.duration = Audio_Play_Activity.this.video_view.getDuration();
            Audio_Play_Activity.this.Seek_bar_play.setMax(Audio_Play_Activity.this.duration);
        }
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog of its own and
     * does not call the completion listener.
     */
    class video_view_Click implements MediaPlayer.OnErrorListener {
        video_view_Click() {
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(Audio_Play_Activity.this.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_LONG).show();
            return true;
        }
    }

    /**
     * isPlay is read before it is flipped at the end, so each press toggles between the two
     * branches. Starting always seeks to the bar's progress first, which resumes from wherever the
     * thumb is: if it was paused at 40000 and the thumb was dragged to 60000, playback restarts at
     * 60000, and the bar updates again 500 ms later.
     */
    class Play_Pause_Click implements View.OnClickListener {
        Play_Pause_Click() {
        }

        public void onClick(View arg0) {
            if (Audio_Play_Activity.this.isFirstPlay) {
                Audio_Play_Activity.this.img1.setVisibility(View.GONE);
                Audio_Play_Activity.this.video_view.setVisibility(View.VISIBLE);
                Audio_Play_Activity.this.isFirstPlay = false;
            }
            if (Audio_Play_Activity.this.isPlay) {
                Audio_Play_Activity.this.video_view.pause();
                Audio_Play_Activity.this.handler.removeCallbacks(Audio_Play_Activity.this.seekrunnable);
                Audio_Play_Activity.this.btn_play_pause.setBackgroundResource(R.mipmap.video_play);
            } else {
                Audio_Play_Activity.this.video_view.seekTo(Audio_Play_Activity.this.Seek_bar_play.getProgress());
                Audio_Play_Activity.this.video_view.start();
                Audio_Play_Activity.this.handler.postDelayed(Audio_Play_Activity.this.seekrunnable, 500);
                Audio_Play_Activity.this.btn_play_pause.setBackgroundResource(R.mipmap.video_pause);
            }
            Audio_Play_Activity.this.isPlay = !Audio_Play_Activity.this.isPlay;
        }
    }

    /**
     * Same flow as the ad listener: a loaded interstitial is shown and MainActivity opens on
     * dismissal; otherwise MainActivity opens now.
     */
    public void onBackPressed() {
        if (this.intertitial.isAdLoaded()) {
            this.intertitial.show();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
    }
}
