package com.evvalia.tools.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The adapters' memory caches hold bitmaps up to a limit in bytes and drop the least recently used
 * ones beyond it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedAdapterTest {

	/** 10x10 ARGB_8888: 400 bytes. */
	private static BitmapValue bitmap400() {
		// 10 x 10 pixels x 4 bytes = 400 bytes.
		return new BitmapValue(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void listAdapterCacheEvictsByBytes() {
		Context context = RuntimeEnvironment.getApplication();
		// With a 1000-byte limit two bitmaps fit (800 bytes), and a third makes 1200.
		CachedListAdapter adapter = new CachedListAdapter(context, 1000) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Views are not under test here.
				return convertView;
			}
		};

		adapter.putValue(0, bitmap400());
		adapter.putValue(1, bitmap400());
		// Reading 0 before 1 leaves 0 the least recently used.
		assertNotNull(adapter.getValue(0));
		assertNotNull(adapter.getValue(1));

		// 1200 bytes > 1000: the least recently used (0) goes.
		adapter.putValue(2, bitmap400());
		assertNull(adapter.getValue(0));
		assertNotNull(adapter.getValue(1));
		assertNotNull(adapter.getValue(2));
	}

	@Test
	public void absListAdapterCacheKeepsRecentlyReadPaths() {
		Context context = RuntimeEnvironment.getApplication();
		CachedAbsListAdapter adapter = new CachedAbsListAdapter(context, new ListView(context), 1000) {
			@Override
			protected View createView(int pos, View view, ViewGroup viewGroup) {
				return new View(context);
			}

			@Override
			protected void bindView(View view, int position) {
			}
		};

		BitmapValue a = bitmap400();
		adapter.putValue("/a.jpg", a);
		adapter.putValue("/b.jpg", bitmap400());
		// Reading a makes b the least recently used one.
		assertSame(a, adapter.getValue("/a.jpg"));

		// After the read the order is b, then a; adding c makes 1200 bytes, so b goes.
		adapter.putValue("/c.jpg", bitmap400());
		assertSame(a, adapter.getValue("/a.jpg"));
		assertNull(adapter.getValue("/b.jpg"));
		assertNotNull(adapter.getValue("/c.jpg"));

		// One value bigger than the whole limit is not kept.
		adapter.putValue("/big.jpg", new BitmapValue(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// 20 x 20 x 4 = 1600 bytes, over the 1000-byte limit on its own.
		assertNull(adapter.getValue("/big.jpg"));
	}
}
