/*
 * Shows the same vehicle row as the branch adapter with the saving button, but the quantity is
 * saved while it is typed. After each edit the watcher writes the trimmed text back into the bean
 * and shows the overload line only when the text parses as a number. On bind the old watcher is
 * removed, the new one is attached, and then the text is set. The bound number therefore passes
 * through the watcher once, which sets the warning and writes the same value back. Each row shows
 * either the add-driver button or the send-driver button, depending on the driver count, and all
 * three buttons only report clicks.
 */
package com.melrovio.bmt.adapter.rv.branch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BranchBean;
import com.melrovio.bmt.bean.DriverBean;

import java.util.List;
import java.util.Locale;

/**
 * 网点车辆RecyclerView的适配器
 */
public class BranchDriverWaitRVAdapter extends BaseRecyclerAdapter<BranchDriverWaitRVAdapter.ViewHolder> {
	private static final String TAG = BranchDriverWaitRVAdapter.class.getName();

	private Context context;
	private List<BranchBean> list;

	public BranchDriverWaitRVAdapter(Context context, List<BranchBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取数据，赋值数据，控制事件
	 */
	@Override
	public void onBindVH(final ViewHolder holder, final int position) {
		BranchBean bean = list.get(position);

		String carPhoto = bean.getCarPhoto();
		final String carNumber = bean.getCarNumber();
		String typeName = bean.getTypeName();
		String number = bean.getNumber();
		final String carLoad = bean.getCarLoad();// 最大承载量
		String name = bean.getName();

		List<DriverBean> driverBeanList = bean.getCarUserDtoList();
		int driver_num = 0;
		if (driverBeanList != null && driverBeanList.size() > 0) {
			driver_num = driverBeanList.size();
		}

		Glide.with(context).load(carPhoto).into(holder.iv_user_img);

		holder.tv_car_num.setText(carNumber);
		holder.tv_car_type.setText(typeName);
		holder.tv_car_weight.setText(carLoad);
		holder.tv_driver_num.setText("" + driver_num + "人");
		if (TextUtils.isEmpty(name)) {
			name = "暂无";
		}
		holder.tv_driver_name.setText(name);

		// 复用的ViewHolder先移除之前绑定的监听，避免写入其他位置的数据
		if (holder.weightWatcher != null) {
			holder.et_car_weight.removeTextChangedListener(holder.weightWatcher);
		}
		// This watcher is attached before setText, so it is also what computes the warning for the
		// initial value; the bind step has no separate check.
		holder.weightWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String weight = holder.et_car_weight.getText().toString().trim();
				// Text that is not a number hides the warning but is still saved below.
				if (!TextUtils.isEmpty(weight) && isNumber(weight)) {
					if (Double.parseDouble(weight) > Double.parseDouble(carLoad)) {
						// Example: weight 15 and carLoad 10 give an excess of "5.00" and a
						// percentage of 5.00/10*100 = "50". Locale.US keeps a dot so the excess
						// can be parsed back.
						String weight_super = String.format(Locale.US, "%.2f", Double.parseDouble(weight) - Double.parseDouble(carLoad));
						String weight_than = String.format("%.0f", Double.parseDouble(weight_super) / Double.parseDouble(carLoad) * 100);

						holder.tv_car_weight_desc.setVisibility(View.VISIBLE);
						holder.tv_car_weight_desc.setText("已超过最大承载量" + weight_super + "吨,超载" + weight_than + "%");
					} else {
						holder.tv_car_weight_desc.setVisibility(View.GONE);
					}
				} else {
					holder.tv_car_weight_desc.setVisibility(View.GONE);
				}

				// 保存数据
				if (list.size() > position) {
					list.get(position).setNumber(weight);
				}
			}
		};
		holder.et_car_weight.addTextChangedListener(holder.weightWatcher);
		// This triggers the watcher above. A null number shows as empty text, so "" is written
		// back into the bean.
		holder.et_car_weight.setText(number);

		// Both buttons are hidden first, then exactly one is shown, so a recycled row never keeps
		// the other row's button.
		holder.tv_add_driver.setVisibility(View.GONE);
		holder.tv_send_driver.setVisibility(View.GONE);
		if (driver_num > 0) {
			holder.tv_send_driver.setVisibility(View.VISIBLE);
		} else {
			holder.tv_add_driver.setVisibility(View.VISIBLE);
		}

		// 控制事件
		holder.tv_add_driver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.tv_add_driver, position);
			}
		});

		holder.tv_send_driver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.tv_send_driver, position);
			}
		});

		// Save only reports the click, because the watcher has already stored the text in the
		// bean.
		holder.tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.tv_save, position);
			}
		});
	}

	/**
	 * 布局相关（创建ViewHold的实例）
	 */
	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_branch_driver_wait, parent,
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

	/**
	 * Returns true for any text Double.parseDouble accepts, for example "5." or " 5 "; a lone "."
	 * returns false.
	 */
	private static boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll_item;
		public ImageView iv_user_img;
		public TextView tv_car_num;
		public TextView tv_car_type;
		public TextView tv_car_weight;
		public TextView tv_driver_num;
		public EditText et_car_weight;
		public TextView tv_car_weight_desc;
		public TextView tv_driver_name;
		public TextView tv_add_driver;
		public TextView tv_send_driver;
		public TextView tv_save;
		private TextWatcher weightWatcher;

		public ViewHolder(View itemView) {
			super(itemView);
			ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
			iv_user_img = (ImageView) itemView.findViewById(R.id.iv_user_img);
			tv_car_num = (TextView) itemView.findViewById(R.id.tv_car_num);
			tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
			tv_car_weight = (TextView) itemView.findViewById(R.id.tv_car_weight);
			tv_driver_num = (TextView) itemView.findViewById(R.id.tv_driver_num);
			et_car_weight = (EditText) itemView.findViewById(R.id.et_car_weight);
			tv_car_weight_desc = (TextView) itemView.findViewById(R.id.tv_car_weight_desc);
			tv_driver_name = (TextView) itemView.findViewById(R.id.tv_driver_name);
			tv_add_driver = (TextView) itemView.findViewById(R.id.tv_add_driver);
			tv_send_driver = (TextView) itemView.findViewById(R.id.tv_send_driver);
			tv_save = (TextView) itemView.findViewById(R.id.tv_save);
		}
	}
}
