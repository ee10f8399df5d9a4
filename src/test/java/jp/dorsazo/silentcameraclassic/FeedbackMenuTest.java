/*
 * Tests the options menu of TakeConfirmActivity, opened directly on a small PNG. The feedback item
 * shows a dialog, and its OK starts a mailto SENDTO intent whose subject names the app. The portal
 * item starts an https VIEW intent.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import jp.dorsazo.silentcameraclassic.app.TakeConfirmActivity;

public class FeedbackMenuTest extends AppTest {

    @Test
    public void feedbackMailsTheAppAndPortalOpensTheBrowser() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TakeConfirmActivity.class).setData(Uri.fromFile(photo));
        // The screen is built with the PNG's file uri as its data, with no camera involved.
        TakeConfirmActivity confirm = Robolectric.buildActivity(TakeConfirmActivity.class, open).setup().get();
        confirm.openOptionsMenu();
        idle();
        // Items are triggered by id through the shadow's menu, not by clicking views.
        Menu menu = shadowOf(confirm).getOptionsMenu();

        menu.performIdentifierAction(R.id.menu_select_feed, 0);
        idle();
        // The mail intent is started only after the dialog's OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Taking the intent from the queue means the next call returns the portal intent.
        Intent mail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback on " + confirm.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        menu.performIdentifierAction(R.id.menu_select_portal, 0);
        idle();
        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https", portal.getData().getScheme());
    }
}
