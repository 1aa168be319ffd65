/*
 * Writes files into the external My Birthday Song folder before each All_Saved_Audio_Activity is
 * built. It then checks which files are listed and in what order, the empty-state text, and
 * deletion behind a confirm dialog. It also checks the content URI handed to share, view and the
 * chooser. SAVED_AUDIO_LIST is read as a static field, so after open() it holds the activity's
 * list.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedSongsTest {
    private File folder;

    @Before
    public void makeTheFolder() {
        folder = new File(Environment.getExternalStorageDirectory(), "My Birthday Song");
        folder.mkdirs();
    }

    private File song(String name, int size) throws Exception {
        File file = new File(folder, name);
        // Zero-filled; only the name, extension and size matter to the listing rules checked
        // below.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private All_Saved_Audio_Activity open() {
        return Robolectric.buildActivity(All_Saved_Audio_Activity.class).setup().get();
    }

    private View row(All_Saved_Audio_Activity saved, int position, int id) {
        ListView list = saved.findViewById(R.id.my_aud_creation);
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so the
        // row's buttons can be clicked without a layout pass.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void listsMp3FilesOver1024BytesInDescendingPathOrder() throws Exception {
        File a = song("a.mp3", 2000);
        File c = song("c.mp3", 2000);
        // 1025 bytes is the smallest size kept; small.mp3 at 1024 shows that the bound is
        // exclusive.
        File b = song("b.mp3", 1025);
        song("small.mp3", 1024);
        // Right size but wrong extension, so it is left out.
        song("notes.txt", 2000);

        All_Saved_Audio_Activity saved = open();

        // c, b, a: descending by full path, not by size or by write order, since b was written
        // last.
        assertEquals(Arrays.asList(c.toString(), b.toString(), a.toString()), All_Saved_Audio_Activity.SAVED_AUDIO_LIST);
        assertEquals(View.GONE, saved.findViewById(R.id.mytexxxx).getVisibility());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.my_aud_creation).getVisibility());
    }

    @Test
    public void noSongsShowsTheEmptyText() {
        All_Saved_Audio_Activity saved = open();

        assertEquals(View.VISIBLE, saved.findViewById(R.id.mytexxxx).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.my_aud_creation).getVisibility());
    }

    @Test
    public void deleteRemovesThePressedRowsFileOnlyOnYes() throws Exception {
        File a = song("a.mp3", 2000);
        File b = song("b.mp3", 2000);
        File c = song("c.mp3", 2000);
        All_Saved_Audio_Activity saved = open();

        // Position 1 in the descending list is b.mp3; c is 0 and a is 2.
        row(saved, 1, R.id.audio_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the dialog button posted before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.exists());

        // Rebuilt and pressed again; after the No answer the list is unchanged, so position 1 is
        // still b.
        row(saved, 1, R.id.audio_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        // The static list loses the deleted path and keeps the remaining order.
        assertEquals(Arrays.asList(c.toString(), a.toString()), All_Saved_Audio_Activity.SAVED_AUDIO_LIST);
    }

    @Test
    public void shareAndTitleTapGiveTheFilesContentUri() throws Exception {
        song("Anna.mp3", 2000);
        All_Saved_Audio_Activity saved = open();

        row(saved, 0, R.id.audio_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's provider authority, not a file URI, so the receiving app
        // needs no direct file access.
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorririx.with.name.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/My Birthday Song/Anna.mp3"));

        row(saved, 0, R.id.audio_title).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals(uri, view.getData());
        // The read grant lets the receiving player open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Called directly; the started intent is a chooser whose EXTRA_INTENT is the share intent
        // carrying the same URI.
        saved.OnGalleyShareItemClick(0);
        Intent chosen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", chosen.getType());
        assertEquals(uri, chosen.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
