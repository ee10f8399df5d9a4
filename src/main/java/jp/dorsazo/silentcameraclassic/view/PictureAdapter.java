/*
 * Pages through pictures from a PhotoLoader query in a ViewPager, inflating one view per page on
 * demand. GIF files are shown with a GifImageView read straight from their file path; other images
 * are loaded by id through MediaStore with ScaledBitmap and the screen width measured at
 * construction. A page that fails to load yields null instead of a view.
 */
package jp.dorsazo.silentcameraclassic.view;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import app.image.ScaledBitmap;
import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.media.PhotoLoader;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PictureAdapter extends PagerAdapter{
	private LayoutInflater inflater;
	private PhotoLoader.PictureQueryResult source;
	private Context context;
	private int screenWidth;

	/**
	 * 画面サイズは、表示時に必要なのでcontextから自分で取得させる。
	 */
	public PictureAdapter(Context context, PhotoLoader.PictureQueryResult source){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.source = source;

		DisplayMetrics met = new DisplayMetrics();
		WindowManager windowManager = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(met);
		// In a 90 or 270 degree rotation the height is taken instead, so for metrics 1920 wide and
		// 1080 high at ROTATION_90, screenWidth is 1080.
		if(display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270){
			screenWidth = met.heightPixels;
		}else{
			screenWidth = met.widthPixels;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		// Removes exactly the view that instantiateItem added for this page.
		container.removeView((View)object);
	}

	@Override
	public void finishUpdate(ViewGroup container){
	}

	@Override
	public int getCount(){
		return source.getCount();
	}

	// 変更後要求されるEntryは、必要なのでSDから取り出す。
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		// Moving the cursor to the page position selects the entry; if that fails, or loading
		// throws, null is returned and no view is added.
		Object result = null;
		ViewPager vp = ((ViewPager)container);
		if(source.moveToPosition(position)){
			PhotoLoader.PictureItem item = source.getCurrentItem();

			Log.d("image_info",item.mimeType+":"+item.path);

			//gifの場合は、GifImageViewを使って表示する。それ以外はimageViewを使って表示する。
			if("image/gif".equals(item.mimeType)){
				// The GIF library's missing-class and initializer errors are caught along with
				// IOException, so a GIF that cannot be played shows a toast instead of crashing.
				try{
					GifImageView v = (GifImageView)inflater.inflate(R.layout.picture_gif_view, null);
					v.setImageDrawable(new GifDrawable(new File(item.path)));
					vp.addView(v);
					result = v;
				}catch(NoClassDefFoundError e){
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				}catch(ExceptionInInitializerError e){
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				}catch(IOException e){
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				}
			}else{
				ImageView v = (ImageView)inflater.inflate(R.layout.picture_view, null);
				try{
					//load picture
					Bitmap bmp = ScaledBitmap.load(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id), screenWidth).getBitmap();
					v.setImageBitmap(bmp);
					v.setScaleType(ImageView.ScaleType.FIT_CENTER);
					vp.addView(v);
					result = v;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	@Override
	public int getItemPosition(Object object){
		// POSITION_NONE makes the pager destroy and recreate every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		// Pages are the views themselves, so the object returned by instantiateItem is compared by
		// identity.
		return view == object;
	}
}
