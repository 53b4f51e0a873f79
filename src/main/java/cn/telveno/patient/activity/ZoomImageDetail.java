/*
 * Shows a swipeable pager of case images, starting at a chosen position, under the base activity's
 * title bar. loadData fills the flag, position, id array and url array from the intent. createView
 * then builds an ImageDetailPageAdapter from those fields, so they must be loaded before the view
 * is created.
 */
package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.ImageDetailPageAdapter;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.MyViewPager;
import cn.telveno.patient.utils.AppUtils;

public class ZoomImageDetail extends BaseActivity {

	private int locationX;
	private int locationY;
     private String imageUrl;
     private String imageId;
     private int position;
     private int flag;
     String [] imageIds;
     private String [] imageUrls;

	@Override
	protected View createView() {
			
        View view = AppUtils.inflate(context, R.layout.activity_image);
		MyViewPager viewPager = (MyViewPager)view.findViewById(R.id.pager_image);
		ImageDetailPageAdapter imageDetailPageAdapter = new ImageDetailPageAdapter(context,flag,imageUrls,imageIds);
		viewPager.setAdapter(imageDetailPageAdapter);
		// ViewPager clamps an item index outside the adapter's range to the nearest valid page.
		viewPager.setCurrentItem(position);
		return view;
		
	}

	@Override
	protected boolean showTitleBar() {
		
		// Returning true asks BaseActivity to show its title bar above this view.
		return true;
	}

	
	@Override
	protected LoadData loadData() {
		// createView builds the adapter from these fields. A missing int extra reads as 0
		// and a missing array as null. This method always reports SUCCESS.
		flag = getIntent().getIntExtra("flag", 0);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		imageUrl=getIntent().getStringExtra("imageUrl");	
		// The single id uses the key idhimage and the array uses idhimages, so callers must put
		// their extras under these exact keys.
		imageId=getIntent().getStringExtra("idhimage");
		position=getIntent().getIntExtra("position", 0);
		imageIds=getIntent().getStringArrayExtra("idhimages");
		imageUrls=getIntent().getStringArrayExtra("imageUrls");
		return LoadData.SUCCESS;
	}
}
