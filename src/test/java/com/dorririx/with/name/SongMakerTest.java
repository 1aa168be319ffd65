/*
 * Drives MainActivity's download button, with LocalSites serving as the JVM's HTTP proxy. A listed
 * name must save a song over 1024 bytes and open the play screen. An unlisted name, or a song cut
 * off mid-transfer, must save nothing and show the not-found toast. A blank name or a missing
 * connection must be caught before any request.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SongMakerTest {
    private MainActivity main;

    @Before
    public void openTheSongMaker() throws Exception {
        // Only the first call per JVM starts a server; later calls return because http.proxyHost
        // is already set.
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
        // Over 1024 bytes, the size the saved songs list needs before it shows a file.
        assertTrue(song.length() > 1024);
        // The local site serves WAV data, so the saved .mp3 starting with RIFF shows that the
        // server's bytes were written unchanged.
        assertEquals("RIFF", new String(Files.readAllBytes(song.toPath()), 0, 4, "US-ASCII"));
        assertEquals(Audio_Play_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(song.toString(), next.getStringExtra("audiopath"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownNameSavesNothing() throws Exception {
        download("Zorblax");

        // The toast comes only after the background request ends, so the test polls for it.
        assertTrue(Screens.idleUntil(10, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Sorry name not found Please enter right name!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "My Birthday Song/Zorblax.mp3").exists());
        // The screen stays open for another try.
        assertFalse(main.isFinishing());
    }

    @Test
    public void songCutShortIsNotKeptOrPlayed() throws Exception {
        // Port 0 picks a free port; the server is bound to loopback only.
        ServerSocket site = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Kept so the finally block can point the proxy back at LocalSites for later tests.
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(site.getLocalPort()));
        Thread server = new Thread(() -> {
            while (!site.isClosed()) {
                try (Socket socket = site.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                    String request = in.readLine();
                    // Skips the headers up to the blank line; a request body, if any, is never
                    // read.
                    while (!in.readLine().isEmpty()) {
                    }
                    // The song URL names this same server, so the song request lands here with or
                    // without the proxy. 800 is 2048 in hex, and no zero-length final chunk
                    // follows, so the reader hits the end of the stream early.
                    String page = "<audio id=\"html5player\" src=\"http://127.0.0.1:" + site.getLocalPort() + "/Anna.mp3\">";
                    // The page in full; the song as one 2048-byte chunk, then the connection drops.
                    socket.getOutputStream().write((request.contains("play_song")
                            ? "HTTP/1.1 200 OK\r\nContent-Length: " + page.length() + "\r\n\r\n" + page
                            : "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n800\r\n" + new String(new char[2048]) + "\r\n").getBytes("US-ASCII"));
                } catch (IOException | RuntimeException e) {
                }
            }
        });
        server.start();
        try {
            download("Anna");

            // A cut-off song must end in the same toast as an unlisted name.
            assertTrue(Screens.idleUntil(10, () -> "Sorry name not found Please enter right name!!".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(new File(Environment.getExternalStorageDirectory(), "My Birthday Song/Anna.mp3").exists());
            // Null: no activity was started.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            // Closing makes the pending accept throw, which is caught; isClosed then ends the
            // server loop.
            site.close();
        }
    }

    @Test
    public void blankNameIsRequired() {
        // Spaces only count as blank, so the name is checked after trimming.
        download("   ");

        assertEquals("Required name", main.edit_box.getError().toString());
        assertEquals("Please Type First Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineAsksForTheConnection() {
        // Cleared after the activity is built, so only the button's own check sees the missing
        // network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download("Anna");

        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
