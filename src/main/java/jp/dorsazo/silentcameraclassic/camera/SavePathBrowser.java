/*
 * Lists the subdirectories of one folder as rows for a ListView picker. createAdapter sets
 * currentDir first, then hands its listing and its parent to buildEntries. buildEntries turns each
 * directory into a map keyed by directoryType, directoryName and file, adds a "..." row for going
 * up where allowed, and sorts the rows by name. The returned SimpleAdapter binds the first two
 * keys to the row's image and text views.
 */
package jp.dorsazo.silentcameraclassic.camera;

import android.app.Activity;
import android.os.Environment;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dorsazo.silentcameraclassic.R;

public class SavePathBrowser {

	/**
	 * Folder whose contents the latest adapter shows; buildEntries reads it, so it must be set
	 * before that call.
	 */
	public File currentDir = null;
	private FileFilter directoryFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			if (file.isDirectory() == true) {
				return true;
			} else {
				if (file.getName() != "") {
					return true;
				}
				return false;
			}
		}
	};

	private final Comparator<Map<?, ?>> directoryOrder = new Comparator<Map<?, ?>>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(final Map<?, ?> map1, final Map<?, ?> map2) {
			return collator.compare(map1.get("directoryName"),
					map2.get("directoryName"));
		}
	};

	/**
	 * Only files that report isDirectory become rows, whatever the filter let through; a null
	 * listing, as listFiles gives for a path it cannot list, yields no folder rows.
	 */
	private List<Map<String, ?>> buildEntries(final File[] directories,
			final File parentDirectory) {
		List<Map<String, ?>> entries = new ArrayList<Map<String, ?>>();

		// A null parent means currentDir is a filesystem root, and this check also keeps
		// getParent() from being called on it. There is no up row at a folder whose parent is "/",
		// such as /storage, or at the external storage root.
		if (parentDirectory != null) {
			if (currentDir.getParent().equals("/")
					|| currentDir.equals(Environment
							.getExternalStorageDirectory())) {
			} else {
				final Map<String, Object> entryMap = new HashMap<String, Object>();
				entryMap.put("directoryType", R.drawable.ic_gallery_1);
				entryMap.put("directoryName", "...");
				entryMap.put("file", null);
				entries.add(entryMap);
			}
		}

		if (directories != null) {
			for (final File directory : directories) {
				if (directory.isDirectory() == true) {
					final Map<String, Object> entryMap = new HashMap<String, Object>();
					// ICON_FOLDER
					entryMap.put("directoryType", R.drawable.ic_gallery_1);
					entryMap.put("directoryName", directory.getName() + "/");
					entryMap.put("file", directory);
					entries.add(entryMap);
				}
			}
		}
		// The "..." row is sorted with the others, so it lands where collation puts it rather than
		// first.
		Collections.sort(entries, directoryOrder);


		return entries;
	}

	public SimpleAdapter createAdapter(final Activity act, File baseDir) {
		currentDir = null;


		// 指定が無ければ外部ストレージから始める
		if(baseDir == null){
			baseDir = Environment.getExternalStorageDirectory();
		}

		currentDir = new File(baseDir.toString());

		return new SimpleAdapter(act, buildEntries(
				currentDir.listFiles(directoryFilter),
				currentDir.getParentFile()), R.layout.set_savepath_listview,
				new String[] { "directoryType", "directoryName" }, new int[] {
						R.id.directoryImage, R.id.directoryName });
	}
}
