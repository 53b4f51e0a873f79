/*
 * Holds the views of one ImageGridAdapter cell, so a recycled cell is bound without repeated
 * findViewById lookups.
 */
package cn.telveno.patient.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.view.RecyclingImageView;

class ImageGridViewHolder {
   RecyclingImageView image;
    ImageView playIcon;
    TextView durationText,sizeText;
    final ImageGridAdapter adapter;

    ImageGridViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
