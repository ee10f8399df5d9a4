// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the view that shows a GifDrawable.
// The stand-in drawable is a still picture, so a plain ImageView shows it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
