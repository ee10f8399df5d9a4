/*
 * Image view that, when its XML sets a non-zero filterTint, applies that colour as a Porter-Duff
 * colour filter at construction.
 */
package jp.dorsazo.silentcameraclassic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.StyleableAttrs;

/**
 * Simple ImageView extension that allows to apply color filter by settings in xml definition.
 */
public class ColorFilteredImageView extends ImageView{
	public ColorFilteredImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorFilteredImageView, defStyle, 0);
		// A colour of 0 means no filter.
		int filterColor = a.getInt(R.styleable.ColorFilteredImageView_filterTint, 0);
		String mode = a.getString(R.styleable.ColorFilteredImageView_filterMode);
		if(filterColor != 0){
			// SRC_ATOP is used when filterMode is absent.
			PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
			if(mode != null){
				// Enum.valueOf needs the exact constant name, such as MULTIPLY, and throws
				// IllegalArgumentException for any other string.
				filterMode = PorterDuff.Mode.valueOf(mode) != null ? PorterDuff.Mode.valueOf(mode) : PorterDuff.Mode.SRC_ATOP;
			}
			setColorFilter(new PorterDuffColorFilter(filterColor, filterMode));
		}
		// Recycled after all attributes are read, as TypedArray requires.
		a.recycle();
	}

	public ColorFilteredImageView(Context context, AttributeSet attrs){
		// XML inflation uses this constructor, which delegates with no default style.
		this(context, attrs, 0);
	}
}
