/*
 * Fakes two device services for the chat tests. Places is a Robolectric shadow that replaces
 * Geocoder, so a reverse lookup returns one fixed address or, while found is false, nothing.
 * Videos is a content provider that answers every query with one video row, built from whatever
 * file a test puts in video. Both are driven by static fields, which outlive a single test: set
 * them before the screen reads them, and restore found afterwards.
 */
package cn.telveno.patient;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The phone's parts that the chat tests give content: its geocoder and its media store's videos. */
public final class ChatDevice {

	/**
	 * Private and never called, so the class only groups the two fakes.
	 */
	private ChatDevice() {
	}

	/** The geocoder: every place is at ADDRESS, or has no address while found is false. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Tests compare chat rows against this constant, so the text shown for a sent location
		 * must come from this lookup.
		 */
		static final String ADDRESS = "北京市东城区东长安街";
		/**
		 * Static and shared by every test in the run; a test that sets it to false must set it
		 * back, or later location tests get no address.
		 */
		static boolean found = true;

		@Implementation
		protected static boolean isPresent() {
			// Always true, so the app treats geocoding as available and goes on to call
			// getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored; an empty list, not null, is how "no
			// address" is reported.
			if (!found) {
				return Collections.emptyList();
			}
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, ADDRESS);
			return Collections.singletonList(address);
		}
	}

	/** The media store as the video grid reads it: one video of 5 s. */
	public static class Videos extends ContentProvider {
		static File video;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns are named as the media store's video columns that the grid reads; duration
			// is in milliseconds.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", "_data", "duration", "_size" });
			// The row's id is always 1 and its duration 5000 ms, which the chat shows as 00:05;
			// video must be set before any query, or getPath throws a NullPointerException.
			cursor.addRow(new Object[] { 1, "clip", video.getPath(), 5000, video.length() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded when Robolectric sets it up.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns null and delete and update report zero rows
		 * changed.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
