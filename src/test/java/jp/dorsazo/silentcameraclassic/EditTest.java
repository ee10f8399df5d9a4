/*
 * Tests the photo editor, EditActivity, reached through the viewer's rotate button. openViewer
 * opens the viewer from the camera screen's thumbnail, and edit taps editor buttons, saves and
 * waits until the editor closes. describe reports a saved file's size together with
 * SaveFolder.brightQuarters, so turns and flips can be checked from the pixels. shown maps the
 * drawable's bounds through the image matrix to give the rectangle drawn on screen.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.EditActivity;

public class EditTest extends AppTest {

    @Test
    public void viewerEditRotatesAndSavesOverThePhoto() throws Exception {
        File photo = SaveFolder.put("a.jpg", 640, 480);
        Activity viewer = openViewer();
        viewer.findViewById(R.id.rotate).performClick();
        Activity edit = startNext(viewer);
        // the photo, larger than the 320x470 screen, is fitted to it
        assertEquals("0,115 320x240", shown(edit));
        // 640x480 is halved to 320x240 and centred at top (470 - 240) / 2 = 115. After the turn,
        // 480x640 is scaled by 2/3 to 320x427 at top (470 - 427) / 2 ≈ 22.
        edit.findViewById(R.id.rotateClockwise).performClick();
        assertEquals("0,22 320x427", shown(edit));
        edit.findViewById(R.id.save).performClick();
        // The progress layout is shown while the save runs.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.progressLayout).getVisibility());
        waitFor(edit::isFinishing);
        assertEquals("The edited photo was saved.", ShadowToast.getTextOfLatestToast());
        // The saved file is now 480x640, and brightQuarters gives TR.
        assertEquals("480x640 TR", describe(photo));
    }

    @Test
    public void editorStartedWithoutAPhotoCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        // Only create runs: with no photo in the intent the editor finishes there, so it is
        // destroyed without being resumed.
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class, intent).create();
        assertTrue(edit.get().isFinishing());
        edit.destroy();
    }

    @Test
    public void flipsRotationsAndResetTurnTheSavedPhoto() throws Exception {
        File photo = SaveFolder.put("a.jpg", 160, 120);
        Activity viewer = openViewer();
        // Each call saves over the same file, so the edits build on one another: a vertical flip,
        // then a horizontal flip, then a counter-clockwise turn to 120x160.
        edit(viewer, R.id.flipVertical);
        assertEquals("160x120 BL", describe(photo));
        edit(viewer, R.id.flipHorizontal);
        assertEquals("160x120 BR", describe(photo));
        edit(viewer, R.id.rotateCounterclockwise);
        assertEquals("120x160 TR", describe(photo));
        // Cancel before save discards the turn and flip made in this session, and the file keeps
        // its previous state.
        edit(viewer, R.id.rotateClockwise, R.id.flipVertical, R.id.cancel);
        assertEquals("120x160 TR", describe(photo));
        // each save registers the file again; the viewer still shows it once
        ViewPager pager = openViewer().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void failedSaveKeepsEditorOpenAndBackLeaves() throws Exception {
        File photo = SaveFolder.put("a.jpg", 160, 120);
        Activity viewer = openViewer();
        viewer.findViewById(R.id.rotate).performClick();
        Activity edit = startNext(viewer);
        // the photo's place can no longer take a file
        photo.delete();
        // A directory at the photo's path makes the write fail.
        photo.mkdir();
        edit.findViewById(R.id.save).performClick();
        // The toast text is polled, because the save ends off the main thread.
        waitFor(() -> "Could not save the image.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(View.GONE, edit.findViewById(R.id.progressLayout).getVisibility());

        // Back is sent as a down and up pair, and after a failed save it still closes the editor.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
    }

    /** Opens the viewer from the camera screen's thumbnail. */
    private static Activity openViewer() throws Exception {
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.picture).performClick();
        return startNext(camera);
    }

    /** Opens the editor on the viewer's photo, taps the buttons, saves and waits until it closes. */
    private static void edit(Activity viewer, int... buttons) throws Exception {
        viewer.findViewById(R.id.rotate).performClick();
        Activity edit = startNext(viewer);
        for (int button : buttons) {
            edit.findViewById(button).performClick();
        }
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
    }

    /** Where the editor draws the photo on the screen: left,top widthxheight. */
    private static String shown(Activity edit) {
        ImageView image = edit.findViewById(R.id.image);
        RectF bounds = new RectF(image.getDrawable().getBounds());
        // mapRect applies the view's scale and offset to the drawable's bounds, giving where the
        // drawable is drawn inside the ImageView.
        image.getImageMatrix().mapRect(bounds);
        return Math.round(bounds.left) + "," + Math.round(bounds.top) + " " + Math.round(bounds.width()) + "x" + Math.round(bounds.height());
    }

    private static String describe(File photo) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        return size.outWidth + "x" + size.outHeight + " " + SaveFolder.brightQuarters(photo);
    }
}
