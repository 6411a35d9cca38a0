/*
 * Checks that a content URI under the app's authority opens the asset at the same path: the
 * descriptor's bytes must equal the asset read through AssetManager, and a name with no asset must
 * throw FileNotFoundException.
 */
package com.games.makewords2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetsFileProviderTest {
	@Test
	public void aContentUriOpensTheAssetItNamesAndNotFoundForANonAsset() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		byte[] asset;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("gfx/coin.png")) {
			asset = in.readAllBytes();
		}
		AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse("content://com.games.makewords2/gfx/coin.png"), "r");
		try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
			// The descriptor may point into a larger file, so reading starts at its offset and
			// takes exactly its length.
			in.getChannel().position(file.getStartOffset());
			assertArrayEquals(asset, in.readNBytes((int) file.getLength()));
		}
		// fail is reached only if opening the missing name succeeded.
		try {
			resolver.openAssetFileDescriptor(Uri.parse("content://com.games.makewords2/gfx/none.png"), "r");
			fail("a name that is no asset");
		} catch (FileNotFoundException expected) {
		}
	}
}
