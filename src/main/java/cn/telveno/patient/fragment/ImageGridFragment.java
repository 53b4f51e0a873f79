/*
 * Lets the user pick a video to hand back to the calling activity. Grid position 0 opens the
 * recorder, and each later position is a device video read from MediaStore in display-name order.
 * Videos are loaded in onCreate before the adapter is built. Thumbnails come from a
 * VideoThumbnailLoader whose cache is set up there and closed in onDestroy. Picking a video or
 * finishing a recording puts "path" and "dur" on the activity's own intent, sets RESULT_OK and
 * finishes the activity.
 */
package cn.telveno.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.RecorderVideoActivity;
import cn.telveno.patient.entity.VideoEntity;
import cn.telveno.patient.utils.ImageConfig;
import cn.telveno.patient.utils.VideoThumbnailLoader;

import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制或者选择完成后视频文件
 * 
 */
public class ImageGridFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Device videos; grid position n shows videos.get(n - 1), because position 0 is the record
	 * entry.
	 */
	List<VideoEntity> videos;

	/**
	 * Thumbnail edge in pixels, also passed to the loader as its decode size.
	 */
	int columnWidth;
	int spacing;
	VideoThumbnailLoader imageLoader;
	ImageGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		columnWidth = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		spacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
		videos = new ArrayList<VideoEntity>();
		// Filled before the adapter is created so the first layout already has every video.
		loadVideos();
		adapter = new ImageGridAdapter(this, getActivity());
		ImageConfig config = new ImageConfig();
		// Sets 0.25 as the memory cache share on the cache config.
		config.setMemCacheSizePercent(0.25f);
		imageLoader = new VideoThumbnailLoader(getActivity(), columnWidth);
		imageLoader.setLoadingImage(R.drawable.default_bg);
		// The thumbnail cache is bound to the host activity's support FragmentManager.
		imageLoader.initImageCache(getActivity().getSupportFragmentManager(), config);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_image_grid,
				container, false);
		GridView gridView = (GridView) contentView.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Both the scroll listener and the global-layout listener receive this fragment; the
		// layout listener also receives the grid.
		gridView.setOnScrollListener(new ImageGridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ImageGridLayoutListener(this, gridView));

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the loader run its tasks again and redraws the grid after returning to the screen.
		imageLoader.setExitTasksEarly(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes and then flushes the thumbnail cache once the fragment is destroyed.
		imageLoader.closeCache();
		imageLoader.flushCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Thumbnail work is paused as soon as any cell is tapped.
		imageLoader.setPauseWork(true);
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RecorderVideoActivity.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
		} else {
			VideoEntity video = videos.get(position - 1);
			// The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a larger video shows a toast and
			// the activity stays open.
			if(video.size>1024*1024*10){
				String stri = getResources().getString(R.string.video_out_size);
				Toast.makeText(getActivity(), stri, Toast.LENGTH_SHORT).show();
				return;
			}
			// Reuses the intent that started the activity as the result data.
			Intent intent = getActivity().getIntent();
			intent.putExtra("path", video.filePath);
			intent.putExtra("dur", video.duration);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	/**
	 * 查询设备上的视频文件
	 */
	private void loadVideos() {
		// Queries every external video with all columns, sorted by display name; a null cursor
		// leaves videos empty.
		Cursor cursor = getActivity().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DISPLAY_NAME);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int ID = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String title = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String filePath = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					int duration = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					// SIZE is read as a long and capped at Integer.MAX_VALUE before the cast
					// to int.
					int size =  (int) Math.min(cursor
							.getLong(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)), Integer.MAX_VALUE);
					VideoEntity video = new VideoEntity();

					video.ID = ID;
					video.title = title;
					video.filePath = filePath;
					video.duration = duration;
					// With the cap, a 3,000,000,000-byte file is stored as 2,147,483,647, which
					// still exceeds the 10 MiB tap limit, so such a video is refused.
					video.size = size;

					videos.add(video);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			// Closed after the loop, whether or not any row was read.
			cursor.close();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// 100 is the recorder request from onItemClick; the recorder returns a content Uri in
			// the "uri" extra.
			if (requestCode == 100) {
				Uri uri = data.getParcelableExtra("uri");

				int duration = 0;//毫秒
				String path = null;

				String cameraFilePicturePath = null;
				String[] projection = { MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DURATION };
				// Only path and duration are read; if the cursor has no row, path stays null and
				// duration 0, and those values are still returned.
				Cursor cursor = getActivity().getContentResolver().query(uri,
						projection, null, null, null);
				if (cursor.moveToFirst()) {
					cameraFilePicturePath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					path = cameraFilePicturePath;
					duration = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					EMLog.d("ImageGridFragment", "duration:"+duration);
				}
				if (cursor != null) {
					cursor.close();
				}

				// Same result handoff as when a grid video is picked.
				Intent intent = getActivity().getIntent();
				intent.putExtra("path", path);
				intent.putExtra("dur", duration);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}
}
