/*
 * Shows a grid of case images passed in the "images" extra and opens ZoomImageDetail for a tapped
 * image. loadData calls loadImages, which copies each Image's url and id into parallel arrays and
 * builds the adapter that createView attaches to the grid. A tap sends the whole list, the tapped
 * position, and the URL and id arrays to the detail screen.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.ImageListAdapter;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.Image;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import java.io.Serializable;
import java.util.List;

public class CaseImageListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private GridView imageGrid;

	private String[] imageUrls;
	private String[] imageIds;

	private ImageListAdapter imageAdapter;

	private List<Image> images;

	@Override
	protected LoadData loadData() {
		loadImages();
		return LoadData.SUCCESS;
	}

	private void loadImages() {

		// Unchecked cast of the Serializable extra. A null or empty list leaves imageUrls and
		// imageIds null, while the adapter is still built from that list.
		images = (List<Image>) getIntent().getSerializableExtra("images");
		if (images != null && images.size() > 0) {
			LogUtils.log("" + images.size());
			imageUrls = new String[images.size()];
			imageIds = new String[images.size()];
			// Index i in both arrays refers to the same Image, which onItemClick relies on.
			for (int i = 0; i < images.size(); i++) {
				imageUrls[i] = images.get(i).url;
				imageIds[i] = images.get(i).id;
			}
		}

		imageAdapter = new ImageListAdapter(images, context);
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_case_image_list);

		backButton = (ImageView) view.findViewById(R.id.backButton);
		imageGrid = (GridView) view.findViewById(R.id.imageGrid);

		// 透明的选择器
		imageGrid.setSelector(new ColorDrawable(0));

		imageGrid.setAdapter(imageAdapter);
		bindListeners();

		return view;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}

	/**
	 * i is the grid position, used as an index into the arrays built in loadImages.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		Intent intent = new Intent(this, ZoomImageDetail.class);
		intent.putExtra("images", (Serializable) images);

		intent.putExtra("position", i);
		intent.putExtra("imageUrl", imageUrls[i]);
		intent.putExtra("imageUrls", imageUrls);

		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("idhimage", imageIds[i]);
		intent.putExtra("idhimages", imageIds);
		intent.putExtra("flag", 1);
		AppUtils.startActivity(intent);
	}
}
