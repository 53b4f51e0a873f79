/*
 * Adapts ImageGridFragment's video list to a grid. The first cell is a fixed take-a-video entry
 * and each later cell shows one video's thumbnail, duration and size, with the thumbnail loaded by
 * the fragment's imageLoader. Cells are recycled through ImageGridViewHolder tags. setItemHeight
 * keeps each cell's image at the grid's current cell height by swapping the shared layout params
 * and redrawing.
 */
package cn.telveno.patient.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.VideoEntity;
import cn.telveno.patient.view.RecyclingImageView;

import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;

class ImageGridAdapter extends BaseAdapter {
  /**
   * Shared by every cell image. Width and height both start as MATCH_PARENT (-1) until
   * setItemHeight gives a fixed height.
   */
  private RelativeLayout.LayoutParams layoutParams;

  public ImageGridAdapter(ImageGridFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
    this.layoutParams = new RelativeLayout.LayoutParams(
			-1, -1);
  }

  private final Context context;
  final ImageGridFragment fragment;
  /**
   * Stays 0 until setItemHeight is called. It is compared with each image's height to find cells
   * still laid out with older params.
   */
  private int itemHeight = 0;

  // The first cell is the "take a video" entry, the videos follow it.
  @Override
  public int getCount() {
    return 1 + this.fragment.videos.size();
  }

  @Override
  public Object getItem(int position) {
    // Position 0 is the take-a-video cell and has no video, so it returns null; position n maps to
    // videos[n - 1], e.g. position 3 returns videos[2].
    if (position == 0) {
      return null;
    }else{
      return this.fragment.videos.get(position - 1);
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageGridViewHolder imageGridViewHolder;
    if (convertView == null) {
      imageGridViewHolder = new ImageGridViewHolder(this);

      convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_imagegrid_layout_video, parent, false);
      imageGridViewHolder.image = ((RecyclingImageView) convertView
					.findViewById(R.id.image));

      imageGridViewHolder.playIcon = ((ImageView) convertView
					.findViewById(R.id.play_iocn));
      imageGridViewHolder.durationText = ((TextView) convertView.findViewById(R.id.durtion));
      imageGridViewHolder.sizeText = ((TextView) convertView.findViewById(R.id.size_text));
      imageGridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageGridViewHolder.image.setLayoutParams(this.layoutParams);
      convertView.setTag(imageGridViewHolder);
    }else {
      imageGridViewHolder = (ImageGridViewHolder) convertView.getTag();
    }

			// A recycled view may still carry params from before the latest setItemHeight call, so
			// the current shared params are applied again.
			if (imageGridViewHolder.image.getLayoutParams().height != this.itemHeight) {
      imageGridViewHolder.image.setLayoutParams(this.layoutParams);
    }

    String takeVideoText = this.fragment.getResources().getString(R.string.take_a_video);
    if (position == 0) {
			imageGridViewHolder.playIcon.setVisibility(View.GONE);
			imageGridViewHolder.durationText.setVisibility(View.GONE);
			imageGridViewHolder.sizeText.setText(takeVideoText);
      imageGridViewHolder.image.setImageResource(R.drawable.plus_background);

    }else {
			imageGridViewHolder.playIcon.setVisibility(View.VISIBLE);
			VideoEntity video = this.fragment.videos
					.get(position - 1);
			imageGridViewHolder.durationText.setVisibility(View.VISIBLE);
			imageGridViewHolder.durationText.setText(DateUtils
					.toTime(video.duration));
			imageGridViewHolder.sizeText.setText(TextFormater.getDataSize(video.size));

			// The placeholder is set before loading starts, so a recycled cell does not keep the
			// previous video's thumbnail while the loader works.
			imageGridViewHolder.image.setImageResource(R.drawable.pictures_no);
			this.fragment.imageLoader.loadImage(video.filePath,
					imageGridViewHolder.image);
    }
    return convertView;
  }

  public void setItemHeight(int height) {
    // Repeated calls with the same height return early and do not redraw the grid.
    if (height == this.itemHeight) {
      return;
    }
    this.itemHeight = height;
    this.layoutParams = new RelativeLayout.LayoutParams(
				-1, this.itemHeight);

    // The loader is told to make square thumbnails whose side equals the cell height.
    this.fragment.imageLoader.setSquareImageSize(height);

    notifyDataSetChanged();
  }
}
