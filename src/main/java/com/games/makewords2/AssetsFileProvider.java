/*
 * Serves files bundled in the app's assets through a content provider. openAssetFile turns a URI's
 * path into an asset name and returns a descriptor from the AssetManager. The query, insert,
 * update and delete methods change nothing and return null or 0, and getType reports every URI as
 * an image.
 */
package com.games.makewords2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetsFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// This value is returned for every URI, whatever the asset really is.
		return "image/*";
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
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		AssetManager am = getContext().getAssets();
		// The leading slash is dropped, so a URI path of /gfx/a.png opens the asset gfx/a.png.
		String name = uri.getEncodedPath().substring(1);
		if(name == null) {
			throw new FileNotFoundException();
		}
		AssetFileDescriptor afd = null;
		// Any IOException from openFd is rethrown as a FileNotFoundException that carries the
		// asset name, because that is the only checked exception this override declares.
		try {
			afd = am.openFd(name);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileNotFoundException(name);
		}
		return afd;
	}
}
