/*
 * Tests turning a burst into a GIF. Each test shoots a burst through BurstShootingTest.shootBurst,
 * taps the GIF button on the confirm screen and starts the GIF screen. It then saves or shares the
 * GIF and reads the written file back with the JDK's ImageIO to check each frame's delay. The
 * failure test puts a plain file where the save folder belongs, so writing cannot succeed.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class BurstGifTest extends AppTest {

    /** The delay of each frame of a GIF file, in hundredths of a second. */
    static int[] gifDelays(File gif) throws Exception {
        // The JDK ships a GIF reader, so next() finds one; the first registered reader is used.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            // Passing true lets the reader scan the whole stream for an exact frame count.
            int[] delays = new int[reader.getNumImages(true)];
            for (int i = 0; i < delays.length; i++) {
                // This is the native GIF image metadata format, whose GraphicControlExtension node
                // carries delayTime in hundredths of a second.
                Element root = (Element) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Element control = (Element) root.getElementsByTagName("GraphicControlExtension").item(0);
                delays[i] = Integer.parseInt(control.getAttribute("delayTime"));
            }
            return delays;
        }
    }

    private static Activity openGifScreen(int frames) throws Exception {
        // With stop set to true, the burst is ended by a second tap before its last frame.
        Activity confirm = BurstShootingTest.shootBurst(frames, true);
        confirm.findViewById(R.id.btnGif).performClick();
        return startNext(confirm);
    }

    private static File savedGif(Activity gifScreen) throws Exception {
        // The GIF screen finishes once its file is written, so after this wait the save folder
        // must hold exactly one .gif.
        waitFor(gifScreen::isFinishing);
        File[] gifs = SaveFolder.dir().listFiles((dir, name) -> name.endsWith(".gif"));
        assertEquals(1, gifs.length);
        return gifs[0];
    }

    @Test
    public void burstGifIsSavedWithEveryFrameAndTheDelay() throws Exception {
        Activity gifScreen = openGifScreen(3);
        // The default 100 ms matches the 10 hundredths expected for each of the three frames.
        assertEquals("100 ms", ((TextView) gifScreen.findViewById(R.id.timeText)).getText().toString());

        gifScreen.findViewById(R.id.save).performClick();
        File gif = savedGif(gifScreen);
        assertEquals(gifScreen.getString(R.string.save_complete_gif), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[] { 10, 10, 10 }, gifDelays(gif));
    }

    @Test
    public void sharedGifTakesTheDelayFromTheBarAndGoesAsContentUri() throws Exception {
        Activity gifScreen = openGifScreen(2);
        ((SeekBar) gifScreen.findViewById(R.id.timeSeekbar)).setProgress(60);
        // Lets the bar change be applied on the main looper before share is tapped.
        idleFor(100);

        gifScreen.findViewById(R.id.share).performClick();
        File gif = savedGif(gifScreen);
        // With progress 60, each frame is expected to carry 30 hundredths, that is 300 ms.
        assertArrayEquals(new int[] { 30, 30 }, gifDelays(gif));
        // The started intent is a chooser, which carries the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(gifScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through the app's FileProvider authority as a content URI, not as a
        // file path.
        assertEquals("content://jp.dorsazo.silentcameraclassic.provider/external/SilentCameraSoft/" + gif.getName(), uri.toString());
    }

    @Test
    public void aGifThatCannotBeSharedIsReportedAndTheScreenStays() throws Exception {
        Activity gifScreen = openGifScreen(2);
        // the save folder's place holds a file
        SaveFolder.dir().getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood at that path, so the folder does not
        // exist and cannot be made.
        assertTrue(SaveFolder.dir().createNewFile());

        gifScreen.findViewById(R.id.share).performClick();
        // Waits for either outcome so the test cannot hang: finishing means the share went ahead,
        // and a re-enabled share button means it gave up.
        waitFor(() -> gifScreen.isFinishing() || gifScreen.findViewById(R.id.share).isEnabled());
        assertEquals(gifScreen.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
        assertFalse(gifScreen.isFinishing());
    }
}
