/*
 * Feeds a 2000-byte file of zeros named Anna.mp3 to Audio_Play_Activity through the audiopath
 * extra. Under Robolectric's VideoView shadow, it checks the shown path, seeking, the play/pause
 * toggle with its icon, and what completion resets.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlaySongTest {
    @Test
    public void playPauseSeekAndCompletion() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Anna.mp3");
        Files.write(song.toPath(), new byte[2000]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Audio_Play_Activity.class).putExtra("audiopath", song.toString());
        Audio_Play_Activity play = Robolectric.buildActivity(Audio_Play_Activity.class, intent).setup().get();
        VideoView video = play.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        Button button = play.findViewById(R.id.btn_play_pause);
        SeekBar bar = play.findViewById(R.id.seeek_bar);

        assertEquals(song.toString(), ((TextView) play.findViewById(R.id.song_name_url)).getText().toString());
        // setProgress doesn't fire onStopTrackingTouch, so the test calls it itself; progress 40
        // must land as position 40, so bar units and player positions are taken to be the same.
        bar.setProgress(40);
        play.onStopTrackingTouch(bar);
        assertEquals(40, video.getCurrentPosition());

        button.performClick();
        assertTrue(video.isPlaying());
        // The icon is identified by the resource it was created from: pause while playing, play
        // while paused.
        assertEquals(R.mipmap.video_pause, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.mipmap.video_play, shadowOf(button.getBackground()).getCreatedFromResId());

        // Playing again first, so completion is seen to turn the icon back from pause to play.
        button.performClick();
        // The shadow player never finishes by itself, so the test fires the listener the activity
        // registered; null takes the place of the MediaPlayer argument.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, bar.getProgress());
        assertEquals(R.mipmap.video_play, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, play.findViewById(R.id.img).getVisibility());
    }
}
