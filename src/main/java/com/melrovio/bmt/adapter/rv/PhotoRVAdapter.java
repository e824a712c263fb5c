/*
 * Displays a list of image addresses as a grid of fixed-size tiles. onCreateVH inflates each tile
 * and sizes it from the screen, and onBindVH hands the address at that position to Glide, which
 * loads it into the tile's ImageView.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 照片RecyclerView的适配器（只看不改）: one tile per photo address; a tap on a tile reaches the
 * item click listener.
 */
public class PhotoRVAdapter extends BaseRecyclerAdapter<PhotoRVAdapter.ViewHolder> {
	private static final String TAG = PhotoRVAdapter.class.getName();

	private Context context;
	/**
	 * Each string is passed to Glide unchanged.
	 */
	private List<String> list;

	public PhotoRVAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void onBindVH(final ViewHolder holder, final int position) {
		// Calling into on a recycled ImageView cancels the request that view held before, so a
		// reused tile does not end up showing an earlier row's photo.
		Glide.with(context).load(list.get(position)).into(holder.iv_img);
	}

	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_photo, parent, false);
		// 按屏幕尺寸设置item的宽高，与上传照片的格子一致
		DisplayMetrics dm = parent.getResources().getDisplayMetrics();
		// On a 1080 by 1920 screen each tile is 270 by 213 pixels; integer division drops the
		// remainder, so four tiles never exceed the full width.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(dm.widthPixels / 4, dm.heightPixels / 9));
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		// One tile per address.
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_img;

		public ViewHolder(View itemView) {
			super(itemView);
			// Looked up once, so each bind only has to start a load.
			iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
		}
	}
}
