/*
 * Launches the app under Robolectric through AndroidHost, lets the main looper run what is queued,
 * then captures the window on top as a PNG and as a text listing. A dialog that is still showing
 * replaces the activity's window as the captured screen. describe walks the captured view tree
 * depth first, so the printed order follows each layout's child order.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import host.AndroidHost;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's application, then
 * its launcher activity. Saves a PNG of the screen as target/app-start.png and prints what it
 * shows. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AndroidHost.prepare();
        Activity activity = AndroidHost.launch().get();
        // Runs the work posted to the main looper while the activity started, so drawing and
        // inspection see its result.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // getLatestDialog can return a dialog that has since been dismissed, so isShowing decides
        // whether its window replaces the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
        }
        // The bitmap takes the screen's laid-out size, so the screen must have been laid out with
        // a nonzero width and height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> shown = new ArrayList<>();
        describe(screen, shown);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + String.join(", ", shown));
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    /**
     * The visible views that have an id, with their text where they have one.
     */
    private static void describe(View view, List<String> shown) {
        // A view that is invisible or gone is skipped together with all its children, because the
        // recursion below is never reached for it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with an id above 0x7f000000 are listed by resource entry name plus any text; other
        // views appear only when they carry text, shown quoted.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                name += " \"" + ((TextView) view).getText() + "\"";
            }
            shown.add(name);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add("\"" + ((TextView) view).getText() + "\"");
        }
        // Recurses depth first, so each parent is listed before its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), shown);
            }
        }
    }
}
