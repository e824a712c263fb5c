/*
 * Binds a list of date entries into rows that show the day and, if present, a price with a "¥"
 * prefix, and it tracks a single selected row. setItemChecked marks one position true in a sparse
 * boolean map, clears the previously selected position and refreshes all rows. onBindVH reads that
 * map: the selected row gets a themed drawable and white text. Unselected rows get a transparent
 * background and text colors picked by the entry's disable flag. The list is kept by reference, so
 * changes made to it by the caller show after the next refresh.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportDateBean;

import java.util.List;

/**
 * 运输日期RecyclerView的适配器
 */
public class TransportDateRVAdapter extends BaseRecyclerAdapter<TransportDateRVAdapter.ViewHolder> {
	private static final String TAG = TransportDateRVAdapter.class.getName();

	private Context context;
	private List<TransportDateBean> list;

	/**
	 * -1 means no row has been selected yet; the old position is only cleared in the map when this
	 * is above -1.
	 */
	private int mLastCheckedPosition = -1;
	private SparseBooleanArray mBooleanArray;

	public TransportDateRVAdapter(Context context, List<TransportDateBean> list) {
		this.context = context;
		this.list = list;

		// The size is only a capacity hint; any position missing from the map reads as false, so
		// no row starts selected.
		mBooleanArray = new SparseBooleanArray(list.size());
	}

	public void setItemChecked(int position) {
		// Selecting the current row again returns early, so a row is never toggled off here.
		// Example: with 2 selected, setItemChecked(5) leaves the map as {2:false, 5:true} and the
		// last position as 5.
		if (mLastCheckedPosition == position)
			return;
		mBooleanArray.put(position, true);
		if (mLastCheckedPosition > -1)
			mBooleanArray.put(mLastCheckedPosition, false);
		// A full refresh repaints both the newly selected row and the one that lost its selection.
		notifyDataSetChanged();
		mLastCheckedPosition = position;
	}

	/**
	 * 获取数据，赋值数据
	 */
	@Override
	public void onBindVH(final ViewHolder holder, final int position) {
		TransportDateBean bean = list.get(position);

		String date = bean.getDate();
		String day = bean.getDay();
		String price = bean.getPrice();
		boolean tag = bean.isDisable();

		// An empty day blanks both texts, so a price is hidden even when the entry has one.
		if (TextUtils.isEmpty(day)) {
			holder.tv_date.setText("");
			holder.tv_money.setText("");
		} else {
			holder.tv_date.setText(day);
			if (TextUtils.isEmpty(price)) {
				holder.tv_money.setText("");
			} else {
				holder.tv_money.setText("¥" + price);
			}
		}

		// A position that was never put in the map reads false and is drawn as unselected.
		if (!mBooleanArray.get(position)) {
			holder.ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

			// When the flag is true the row uses the dark and money colors; otherwise both texts
			// are gray.
			if (tag) {
				holder.tv_date.setTextColor(ContextCompat.getColor(context, R.color.theme_black));
				holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.money));
			} else {
				holder.tv_date.setTextColor(ContextCompat.getColor(context, R.color.gray10));
				holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.gray10));
			}
		} else {
			// A selected row ignores the disable flag and always uses the themed background with
			// white text.
			holder.ll_item.setBackgroundResource(R.drawable.shape_5_theme);
			holder.tv_date.setTextColor(ContextCompat.getColor(context, R.color.white));
			holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.white));
		}
	}

	/**
	 * 布局相关（创建ViewHold的实例）
	 */
	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_transport_date, parent,
				false);
		return new ViewHolder(itemView);
	}

	/**
	 * 布局相关（获取数据列表的长度）
	 */
	@Override
	public int getItemCount() {
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll_item;
		public TextView tv_date;
		public TextView tv_money;

		public ViewHolder(View itemView) {
			super(itemView);
			ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tv_money = (TextView) itemView.findViewById(R.id.tv_money);
		}
	}
}
