package uk.co.synono.alengine.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a SQLite database that ships with the application as an asset of the same name. On the
 * first open the asset is copied to the application's database path; later opens use that copy,
 * so changes persist. Opens may be nested: the database is closed when the outermost open is.
 */
public class DatabaseHelper {

	/** The open database, or null while it is closed. */
	protected SQLiteDatabase database;

	/** The application context, used for the assets and the database path. */
	private final Context context;

	/** The file name of the database, both as an asset and on the device. */
	private final String name;

	/** How many opens have not yet been closed. */
	private int openCount = 0;

	/**
	 * Create a helper for a database shipped as an asset.
	 * @param context	The application context.
	 * @param name		The file name of the database asset.
	 */
	public DatabaseHelper(Context context, String name) {
		this.context = context.getApplicationContext();
		this.name = name;
	}

	/**
	 * Open the database for reading and writing, copying it from the assets first if this device
	 * has no copy yet.
	 */
	public synchronized void openDatabase() {
		if (openCount++ > 0) {
			return;
		}
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			copyFromAssets(file);
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Close the database, once every open has been matched by a close.
	 */
	public synchronized void close() {
		if (openCount > 0 && --openCount == 0) {
			database.close();
			database = null;
		}
	}

	/**
	 * Copy the database asset to the given file.
	 * @param file	Where the database is to be kept.
	 */
	private void copyFromAssets(File file) {
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			file.delete();
			throw new IllegalStateException("Could not copy database " + name, e);
		}
	}
}
