/*
 * Frame layout that wraps an inner ImageView configured from XML attributes: margins from the
 * imagePadding attributes, a scale type chosen by index, and a source drawable that defaults to
 * transparent. Bitmaps and resources set later go to that inner view.
 */
package jp.dorsazo.silentcameraclassic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.StyleableAttrs;

public class PicturePreviewView extends FrameLayout{
	/**
	 * The order matters because imageScaleType indexes this array, from 0 = MATRIX to 7 =
	 * CENTER_INSIDE. Any index above 7 throws.
	 */
	private final ImageView.ScaleType scaleTypes[] = new ImageView.ScaleType[]{
		ImageView.ScaleType.MATRIX,
		ImageView.ScaleType.FIT_XY,
		ImageView.ScaleType.FIT_START,
		ImageView.ScaleType.FIT_CENTER,
		ImageView.ScaleType.FIT_END,
		ImageView.ScaleType.CENTER,
		ImageView.ScaleType.CENTER_CROP,
		ImageView.ScaleType.CENTER_INSIDE
	};

	private ImageView imageView;

	public PicturePreviewView(Context context, AttributeSet attrs){
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(
			attrs,
			StyleableAttrs.PicturePreviewView
		);

		imageView = new ImageView(context);
		// The image fills the frame, centred, inside the margins set below.
		LayoutParams lp = new LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT,
			Gravity.CENTER
		);
		// imagePadding is added to each side margin. For example, a padding of 8 and a left of 4
		// give a left margin of 12.
		int padding = a.getDimensionPixelSize(R.styleable.PicturePreviewView_imagePadding, 0);
		lp.setMargins(
			padding + a.getDimensionPixelSize(R.styleable.PicturePreviewView_imagePaddingLeft, 0),
			padding + a.getDimensionPixelSize(R.styleable.PicturePreviewView_imagePaddingTop, 0),
			padding + a.getDimensionPixelSize(R.styleable.PicturePreviewView_imagePaddingRight, 0),
			padding + a.getDimensionPixelSize(R.styleable.PicturePreviewView_imagePaddingBottom, 0)
		);
		imageView.setLayoutParams(lp);
		// The default of -1 leaves the ImageView's own scale type in place.
		int index = a.getInteger(R.styleable.PicturePreviewView_imageScaleType, -1);
		if(index >= 0){
			imageView.setScaleType(scaleTypes[index]);
		}
		// With no imageSrc, the transparent colour resource is shown.
		imageView.setImageResource(a.getResourceId(R.styleable.PicturePreviewView_imageSrc, android.R.color.transparent));

		// Index 0 keeps the image as the first child, so XML children added during inflation draw
		// on top of it.
		addView(imageView, 0);
		// Recycled only after every attribute has been read.
		a.recycle();
		setEnabled(true);
	}

	/**
	 * Both setters replace the inner ImageView's content; the frame's own background is untouched.
	 */
	public void setImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
	public void setImageResource(int id){
		imageView.setImageResource(id);
	}
}
