/*
 * Checks the camera screen's thumbnail and the photo viewer it opens. Pictures are first put in
 * the save folder and registered in the media store, each with its own width so that every page
 * can be identified. The viewer's pages run from newest to oldest. Deleting a photo asks for
 * confirmation, removes the file and moves the pager, and deleting the last photo closes the
 * viewer. A gallery pick opens the viewer on the picked photo. A picked uri with no picture behind
 * it closes the viewer with a toast.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.PictureActivity;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ViewerTest extends AppTest {

    @Test
    public void thumbnailShowsNewestPhotoAndViewerDeletesPageByPage() throws Exception {
        // The widths identify the photos: a is 64, b is 80 and c is 96. c is put in last.
        File a = SaveFolder.put("a.jpg", 64, 48);
        File b = SaveFolder.put("b.jpg", 80, 60);
        File c = SaveFolder.put("c.jpg", 96, 72);
        Activity camera = AndroidHost.launch().get();
        ViewGroup thumbnail = camera.findViewById(R.id.picture);
        // The thumbnail's first child shows c, the newest photo.
        assertEquals(96, bitmapOf(thumbnail.getChildAt(0)).getWidth());

        thumbnail.performClick();
        Activity viewer = startNext(camera);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 holds c, so the pages run from newest to oldest.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(96, bitmapOf(currentPage(pager)).getWidth());

        // Answering no leaves c on disk.
        delete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(c.exists());
        // the last page, the oldest photo: the viewer lands on the new last page
        pager.setCurrentItem(2);
        delete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists());
        assertEquals(2, pager.getAdapter().getCount());
        // The count drops from 3 to 2, and the current page becomes index 1, the new last page.
        assertEquals(1, pager.getCurrentItem());
        // the first page: the viewer stays on the first page, now b
        pager.setCurrentItem(0);
        delete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertEquals(0, pager.getCurrentItem());
        // Width 80 shows that page 0 now holds b.
        assertEquals(80, bitmapOf(currentPage(pager)).getWidth());
        // the last photo: the viewer closes
        delete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        // Deleting the only remaining photo finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void galleryPickOpensViewerOnPickedPhotoThatSharesAndGoesBack() throws Exception {
        SaveFolder.put("a.jpg", 64, 48);
        File b = SaveFolder.put("b.jpg", 80, 60);
        SaveFolder.put("c.jpg", 96, 72);
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.goToGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        // The gallery's result carries b's media-store uri as data.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(SaveFolder.uriOf(b)));
        Activity viewer = startNext(camera);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // b is the middle photo of c, b, a, so the viewer opens on page 1.
        assertEquals(1, pager.getCurrentItem());

        View progress = viewer.findViewById(R.id.progressLayout);
        viewer.findViewById(R.id.share).performClick();
        // The progress overlay shows while the share is being prepared, and it is polled until it
        // is gone.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream is a content uri from the app's own
        // provider, and reading it returns exactly b's bytes.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("jp.dorsazo.silentcameraclassic.provider", shared.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(Files.readAllBytes(b.toPath()), in.readAllBytes());
        }
        // Sharing leaves the pager on b.
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.camera).performClick();
        // The camera button ends the viewer.
        waitFor(viewer::isFinishing);
    }

    @Test
    public void gifPageShowsAsGifWithoutEditButton() throws Exception {
        SaveFolder.put("a.jpg", 64, 48);
        SaveFolder.put("g.gif", 40, 30);
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.picture).performClick();
        Activity viewer = startNext(camera);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // g.gif is the newest, so page 0 shows it.
        View page = currentPage(pager);
        assertTrue(page instanceof GifImageView);
        assertTrue(((ImageView) page).getDrawable() instanceof GifDrawable);
        // The GifDrawable reports the 40 px width of the GIF that was put in the folder.
        assertEquals(40, ((ImageView) page).getDrawable().getIntrinsicWidth());
        View edit = viewer.findViewById(R.id.rotate);
        assertEquals(View.GONE, edit.getVisibility());

        // paged on to the photo, the edit button is back once the pager settles
        pager.setCurrentItem(1);
        // Drawing frames lets the pager's scroll to page 1 finish before the edit button is
        // checked.
        drawFrames(viewer);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(edit.isEnabled());
    }

    @Test
    public void pickedUriWithoutPictureClosesViewer() throws Exception {
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.goToGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // Media id 99 has no row, because this test puts no pictures in the folder.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        // the viewer closes in onCreate, so Android doesn't start or resume it
        Activity viewer = Robolectric.buildActivity(PictureActivity.class, shadowOf(camera).getNextStartedActivity()).create().get();
        assertTrue(viewer.isFinishing());
        assertEquals("no", ShadowToast.getTextOfLatestToast());
    }

    /** The screen draws frames for a while, which moves a scrolling pager along. */
    private static void drawFrames(Activity activity) {
        // The decor view is drawn into an offscreen bitmap 30 times, with a 20 ms idle between
        // draws, so the scroll can advance over about 600 ms.
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            decor.draw(new Canvas(screen));
            idleFor(20);
        }
    }

    /**
     * The cast to BitmapDrawable does not fit GIF pages, which hold a GifDrawable.
     */
    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** The pager's page that is in view. */
    private static View currentPage(ViewPager pager) {
        // Idling first lets layout and scrolling settle. The page in view is the child whose left
        // edge equals the pager's scroll offset, so a pager stopped mid-scroll matches no child
        // and throws.
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /**
     * Taps delete, checks the confirmation text, then presses the given button. Each step is
     * followed by an idle, so the dialog shows and the deletion takes effect before the caller
     * checks.
     */
    private static void delete(Activity viewer, int answer) {
        viewer.findViewById(R.id.delete).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this photo?", shadowOf(dialog).getMessage());
        dialog.getButton(answer).performClick();
        idle();
    }
}
