/*
 * Tests PictureQueryBuilder and PictureQueryResult against the MediaStore rows that SaveFolder.put
 * creates. A folder query and a uri query both list only the folder's own pictures, not subfolders
 * or other folders, ordered by date_added newest first. A uri query also reports the requested
 * picture's position, and isEditable says which positions may be edited. The query helper mirrors
 * the viewer and sets the uri on the result only when rows were found.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dorsazo.silentcameraclassic.media.PhotoLoader.PictureQueryBuilder;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader.PictureQueryResult;

public class PictureQueryTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void folderListsItsOwnPicturesNewestFirstTiesLastAddedFirst() throws Exception {
        File a = SaveFolder.put("a.jpg", 40, 30);
        File b = SaveFolder.put("b.jpg", 40, 30);
        File c = SaveFolder.put("c.jpg", 40, 30);
        SaveFolder.put(new File(SaveFolder.dir(), "sub"), "s.jpg", 40, 30);
        SaveFolder.put(new File(Environment.getExternalStorageDirectory(), "Other"), "o.jpg", 40, 30);
        // b and c share date 1000, and c is listed before b, so a tie puts the later-added row
        // first.
        setDateAdded(a, 2000);
        setDateAdded(b, 1000);
        setDateAdded(c, 1000);

        // the camera's thumbnail query and the viewer's query for one of the folder's pictures
        PictureQueryResult camera = new PictureQueryBuilder(context).setDirectory(SaveFolder.dir()).setOrder("date_added", "DESC").build().query();
        // Querying by b's uri returns the whole folder, not just b.
        PictureQueryResult viewer = new PictureQueryBuilder(context).setUri(SaveFolder.uriOf(b)).build().query();
        assertEquals(Arrays.asList(a, c, b), files(camera));
        assertEquals(Arrays.asList(a, c, b), files(viewer));
        // getFirstItem is the newest row, a.
        assertEquals(a.getPath(), camera.getFirstItem().data);
    }

    @Test
    public void requestedPictureGivesFolderPositionAndEditability() throws Exception {
        SaveFolder.put("a.jpg", 40, 30);
        File g = SaveFolder.put("g.gif", 40, 30);
        File c = SaveFolder.put("c.jpg", 40, 30);
        File other = SaveFolder.put(new File(Environment.getExternalStorageDirectory(), "Other"), "o.jpg", 40, 30);

        // Both the media uri and the file uri of g place it at position 1. With equal dates,
        // later-added rows come first, giving c, g, a.
        for (Uri uri : new Uri[] { SaveFolder.uriOf(g), Uri.fromFile(g) }) {
            PictureQueryResult result = query(uri);
            assertEquals(3, result.getCount());
            assertEquals(1, result.getPosition());
            assertEquals(g.getPath(), result.getItem().data);
        }
        PictureQueryResult result = query(SaveFolder.uriOf(c));
        assertEquals(0, result.getPosition());
        // The JPEGs at 0 and 2 are editable, the GIF at 1 is not, and 3 is past the end of the
        // three rows.
        assertTrue(result.isEditable(0));
        assertFalse(result.isEditable(1));
        assertTrue(result.isEditable(2));
        assertFalse(result.isEditable(3));

        // A picture outside the save folder lists only its own folder's single file.
        assertEquals(Arrays.asList(other), files(query(SaveFolder.uriOf(other))));
        // An id with no row gives an empty result, and query then skips setUri.
        assertEquals(0, query(Uri.parse("content://media/external/images/media/99")).getCount());
    }

    /** The viewer's query for the uri, as it opens. */
    private PictureQueryResult query(Uri uri) {
        PictureQueryResult result = new PictureQueryBuilder(context).setUri(uri).build().query();
        // As the viewer does on opening, the uri is set only on a result that has rows.
        if (result.getCount() > 0) {
            result.setUri(uri);
        }
        return result;
    }

    private void setDateAdded(File file, long seconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_ADDED, seconds);
        // The date is updated through the file's media row, the column the folder query sorts on.
        context.getContentResolver().update(SaveFolder.uriOf(file), values, null, null);
    }

    private static List<File> files(PictureQueryResult result) {
        List<File> files = new ArrayList<>();
        // moveToPosition returns false past the last row, which ends the loop, and an empty result
        // gives an empty list.
        for (int i = 0; result.moveToPosition(i); i++) {
            files.add(new File(result.getCurrentItem().data));
        }
        return files;
    }
}
