package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import localsites.LocalSites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SongMakerTest {
    private MainActivity main;

    @Before
    public void openTheSongMaker() throws Exception {
        LocalSites.startAsProxy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void download(String name) {
        main.edit_box.setText(name);
        main.findViewById(R.id.btn_doenload).performClick();
    }

    @Test
    public void knownNameSavesTheSongAndOpensThePlayScreen() throws Exception {
        download("Ana Maria");

        Intent next = Screens.nextStarted(main);
        File song = new File(Environment.getExternalStorageDirectory(), "My Birthday Song/Ana Maria.mp3");
        assertTrue(song.length() > 1024);
        assertEquals("RIFF", new String(Files.readAllBytes(song.toPath()), 0, 4, "US-ASCII"));
        assertEquals(Audio_Play_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(song.toString(), next.getStringExtra("audiopath"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownNameSavesNothing() throws Exception {
        download("Zorblax");

        assertTrue(Screens.idleUntil(10, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Sorry name not found Please enter right name!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "My Birthday Song/Zorblax.mp3").exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void blankNameIsRequired() {
        download("   ");

        assertEquals("Required name", main.edit_box.getError().toString());
        assertEquals("Please Type First Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineAsksForTheConnection() {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download("Anna");

        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
