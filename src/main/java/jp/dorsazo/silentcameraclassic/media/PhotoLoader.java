package jp.dorsazo.silentcameraclassic.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.support.v4.content.FileProvider;

import java.io.File;

import app.resources.uri.UriResolver;

/**
 * Queries the media store for the pictures of one folder. Build it with PictureQueryBuilder; each
 * query() reads the store anew.
 */
public class PhotoLoader {
	private Context context;
	/**
	 * The folder whose pictures are listed, or null when there is none to list.
	 */
	private File directory;
	private String order;

	private PhotoLoader(Context context, File directory, String order) {
		this.context = context;
		this.directory = directory;
		this.order = order;
	}

	/**
	 * Only pictures directly in the folder are listed, not those of its subfolders.
	 */
	public PictureQueryResult query() {
		if (directory == null) {
			return new PictureQueryResult(new MatrixCursor(PictureItem.COLUMNS));
		}
		String selection = Images.Media.DATA + " LIKE ? AND " + Images.Media.DATA + " NOT LIKE ?";
		String[] selectionArgs = new String[] { directory.getPath() + "/%", directory.getPath() + "/%/%" };
		return new PictureQueryResult(context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, PictureItem.COLUMNS, selection, selectionArgs, order));
	}

	public static class PictureQueryBuilder {
		private Context context;
		private File directory;
		private Uri uri;
		private String order = Images.Media.DATE_ADDED + " DESC, " + Images.Media._ID + " DESC";

		public PictureQueryBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Lists the pictures of the folder that holds this picture.
		 */
		public PictureQueryBuilder setUri(Uri uri) {
			this.uri = uri;
			return this;
		}

		public PictureQueryBuilder setDirectory(File directory) {
			this.directory = directory;
			return this;
		}

		/**
		 * Pictures that tie on the column follow the order in which they were added, in the same
		 * direction.
		 */
		public PictureQueryBuilder setOrder(String column, String direction) {
			order = column + " " + direction + ", " + Images.Media._ID + " " + direction;
			return this;
		}

		public PhotoLoader build() {
			File folder = directory;
			if (uri != null) {
				File picture = UriResolver.resolve(context, uri);
				folder = picture == null ? null : picture.getParentFile();
			}
			return new PhotoLoader(context, folder, order);
		}
	}

	public static class PictureQueryResult {
		private Cursor cursor;
		private int position = 0;

		PictureQueryResult(Cursor cursor) {
			this.cursor = cursor;
		}

		public int getCount() {
			return cursor.getCount();
		}

		public boolean moveToPosition(int position) {
			return cursor.moveToPosition(position);
		}

		public PictureItem getCurrentItem() {
			return cursor.isBeforeFirst() || cursor.isAfterLast() ? null : new PictureItem(cursor);
		}

		public PictureItem getItem() {
			return getCurrentItem();
		}

		public PictureItem getFirstItem() {
			return moveToPosition(0) ? getCurrentItem() : null;
		}

		/**
		 * Moves to the picture the uri names; to the first one when the result doesn't hold it.
		 */
		public void setUri(Uri uri) {
			position = 0;
			for (int i = 0; moveToPosition(i); i++) {
				if (getCurrentItem().isNamedBy(uri)) {
					position = i;
					break;
				}
			}
			moveToPosition(position);
		}

		/**
		 * The position of the picture given to setUri.
		 */
		public int getPosition() {
			return position;
		}

		/**
		 * Moves to the position. A GIF can't be edited.
		 */
		public boolean isEditable(int position) {
			return moveToPosition(position) && !"image/gif".equals(getCurrentItem().mimeType);
		}

		/**
		 * Deletes the picture's media-store row and its file.
		 */
		public void delete(int position, Context context) {
			if (moveToPosition(position)) {
				PictureItem item = getCurrentItem();
				context.getContentResolver().delete(ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, item.id), null, null);
				new File(item.data).delete();
			}
		}

		/**
		 * A content uri of the app's file provider that other apps can read the picture through.
		 */
		public Uri getShareUri(int position, Context context) {
			if (!moveToPosition(position)) {
				return null;
			}
			return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(getCurrentItem().data));
		}

		@Override
		public void finalize() {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	public static class PictureItem {
		static final String[] COLUMNS = { Images.Media._ID, Images.Media.DATA, Images.Media.MIME_TYPE };
		/**
		 * Thumbnails are decoded at a power-of-two fraction no wider than about this.
		 */
		private static final int THUMBNAIL_WIDTH = 256;

		public long id;
		public String data;
		public String path;
		public String mimeType;

		PictureItem(Cursor cursor) {
			id = cursor.getLong(0);
			data = cursor.getString(1);
			path = data;
			mimeType = cursor.getString(2);
		}

		boolean isNamedBy(Uri uri) {
			if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				return data.equals(uri.getPath());
			}
			return String.valueOf(id).equals(uri.getLastPathSegment());
		}

		/**
		 * A thumbnail of the picture; null when the file can't be decoded.
		 */
		public Bitmap getBitmap() {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(data, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = Math.max(1, options.outWidth / THUMBNAIL_WIDTH);
			return BitmapFactory.decodeFile(data, options);
		}
	}
}
