package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * Stand-in for the device's media store (the system provider of the authority "media", which Robolectric, the
 * host here, does not have). It answers the queries of the images, audio and video tables
 * (content://media/external/{images,audio,video}/media) by walking the external storage folder, a file's kind
 * taken from its extension, and of the files table (content://media/external/file) for one MIME type
 * ("mime_type=?"), taken from the extension too; rows are ordered by title. Columns it knows: _id, _data and title; the others are
 * null. Tests and the start register it under the authority "media".
 */
public class MediaStoreProvider extends ContentProvider {

	private static final String[][] KINDS = {
		{ "images", " jpg jpeg png gif bmp webp " },
		{ "audio", " mp3 m4a amr ogg wav " },
		{ "video", " mp4 3gp m4v wmv " },
	};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String extensions = null;
		for (String[] kind : KINDS) {
			if (uri.getPathSegments().contains(kind[0])) {
				extensions = kind[1];
			}
		}
		// the files table is asked for one MIME type: "mime_type=?"
		String mimeType = uri.getPathSegments().contains("file") && selectionArgs != null ? selectionArgs[0] : null;
		List<File> files = new ArrayList<File>();
		if (extensions != null || mimeType != null) {
			collect(Environment.getExternalStorageDirectory(), extensions, mimeType, files);
		}
		// sortOrder is ignored and rows always come by title; the media store applies the asked
		// order.
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return title(a).compareToIgnoreCase(title(b));
			}
		});
		if (projection == null) {
			projection = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE };
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < files.size(); i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				if (projection[c].equals(MediaStore.MediaColumns._ID)) {
					// _id is the row's place in this listing; the media store gives each file a
					// fixed id.
					row[c] = i + 1;
				} else if (projection[c].equals(MediaStore.MediaColumns.DATA)) {
					row[c] = files.get(i).getPath();
				} else if (projection[c].equals(MediaStore.MediaColumns.TITLE)) {
					row[c] = title(files.get(i));
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File folder, String extensions, String mimeType, List<File> into) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, extensions, mimeType, into);
			} else {
				String name = child.getName().toLowerCase(Locale.ROOT);
				String extension = name.substring(name.lastIndexOf('.') + 1);
				if (extensions != null ? extensions.contains(" " + extension + " ")
						: mimeType.equals(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))) {
					into.add(child);
				}
			}
		}
	}

	private static String title(File file) {
		String name = file.getName();
		return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
