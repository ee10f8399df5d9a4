package jp.dorsazo.silentcameraclassic;

/**
 * Styleable attribute arrays re-exported from R, so the views refer to them through this class.
 */
public final class StyleableAttrs {
	public static final int[] ColorFilteredImageView = R.styleable.ColorFilteredImageView;
	public static final int[] PicturePreviewView = R.styleable.PicturePreviewView;
}
