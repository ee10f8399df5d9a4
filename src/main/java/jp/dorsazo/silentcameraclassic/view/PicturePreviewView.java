package jp.dorsazo.silentcameraclassic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.StyleableAttrs;

public class PicturePreviewView extends FrameLayout{
	/**
	 * The order matters because attribute 5 indexes this array, from 0 = MATRIX to 7 =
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
		LayoutParams lp = new LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT,
			Gravity.CENTER
		);
		// Attribute 0 is added to each side margin: left uses attribute 2, top 4, right 3 and
		// bottom 1. For example, a padding of 8 and a left of 4 give a left margin of 12.
		int padding = a.getDimensionPixelSize(0, 0);
		lp.setMargins(
			padding + a.getDimensionPixelSize(2, 0),
			padding + a.getDimensionPixelSize(4, 0),
			padding + a.getDimensionPixelSize(3, 0),
			padding + a.getDimensionPixelSize(1, 0)
		);
		imageView.setLayoutParams(lp);
		// The default of -1 keeps the ImageView's own scale type.
		int index = a.getInteger(5, -1);
		if(index >= 0){
			imageView.setScaleType(scaleTypes[index]);
		}
		imageView.setImageResource(a.getResourceId(6, android.R.color.transparent));

		// Index 0 puts the image beneath any children declared in XML.
		addView(imageView, 0);
		a.recycle();
		setEnabled(true);
	}

	public void setImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
	public void setImageResource(int id){
		imageView.setImageResource(id);
	}
}
