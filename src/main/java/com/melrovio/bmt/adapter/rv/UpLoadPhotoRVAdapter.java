/*
 * Shows photo paths as image cells. The entry equal to the string "path" draws an upload
 * placeholder icon with the cancel button hidden; any other entry is loaded by Glide with the
 * cancel button visible. Cancel taps go to the base class's mOnItemClickListener with the row
 * position. Every cell is sized from the screen metrics when it is created, not from the parent's
 * size.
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
 * 上传照片RecyclerView的适配器
 */
public class UpLoadPhotoRVAdapter extends BaseRecyclerAdapter<UpLoadPhotoRVAdapter.ViewHolder> {
	private static final String TAG = UpLoadPhotoRVAdapter.class.getName();

	private Context context;
	private List<String> list;

	public UpLoadPhotoRVAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取数据，赋值数据，控制事件
	 */
	@Override
	public void onBindVH(final ViewHolder holder, final int position) {
		String path = list.get(position);
		// 赋值数据
		if ("path".equals(path)) {
			holder.iv_img.setImageResource(R.mipmap.icon_upload_photo);
			holder.iv_cancel.setVisibility(View.GONE);
		} else {
			Glide.with(context).load(path).into(holder.iv_img);
			holder.iv_cancel.setVisibility(View.VISIBLE);
		}
		// 控制事件
		holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.iv_cancel, position);
			}
		});
	}

	/**
	 * 布局相关（创建ViewHold的实例）
	 */
	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_up_load_photo, parent,
				false);
		// 按屏幕尺寸设置item的宽高
		DisplayMetrics dm = parent.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Each cell is a quarter of the screen width and a ninth of its height, using integer
		// division. Example: 1080x1920 gives 270x213 pixels.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(width / 4, height * 1 / 9));
		return new ViewHolder(itemView);
	}

	/**
	 * 布局相关（获取数据列表的长度）
	 */
	@Override
	public int getItemCount() {
		// The count includes the placeholder entry when the list holds one.
		return list.size();
	}

	// 定义一个ViewHolder（为了获取item可视化组件的ID）
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_img;
		public ImageView iv_cancel;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
			iv_cancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
		}
	}
}
