/*
 * Shows each vehicle of a branch with its photo, plate, type, maximum load, driver count, driver
 * name and an editable quantity. When a row is bound, and again after each edit, the entered
 * amount is compared with the maximum load; if it is higher, a line shows the excess tonnage and
 * percentage. The save button checks the entered amount, writes it back into the bean in the
 * shared list and then reports the click. The send button only reports. Each holder keeps its own
 * TextWatcher so that a recycled row can detach the previous one before its text is reset.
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
import com.melrovio.bmt.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * 网点车辆RecyclerView的适配器
 */
public class BranchDriverHaveRVAdapter extends BaseRecyclerAdapter<BranchDriverHaveRVAdapter.ViewHolder> {
	private static final String TAG = BranchDriverHaveRVAdapter.class.getName();

	private Context context;
	private List<BranchBean> list;

	public BranchDriverHaveRVAdapter(Context context, List<BranchBean> list) {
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
		// A null list and an empty list both give a count of 0.
		int driver_num = 0;
		if (driverBeanList != null && driverBeanList.size() > 0) {
			driver_num = driverBeanList.size();
		}

		Glide.with(context).load(carPhoto).into(holder.iv_user_img);

		holder.tv_car_num.setText(carNumber);
		holder.tv_car_type.setText(typeName);
		holder.tv_car_weight.setText(carLoad);
		// Example: three drivers are shown as "3人".
		holder.tv_driver_num.setText("" + driver_num + "人");
		// The old watcher belongs to the row this holder showed before and compares against that
		// row's load. It is removed before setText so the bound value is not checked against the
		// wrong load, and so watchers do not pile up on a reused field.
		if (holder.weightWatcher != null) {
			holder.et_car_weight.removeTextChangedListener(holder.weightWatcher);
		}
		holder.et_car_weight.setText(number);
		// Here number and carLoad are parsed with no fallback, so both must be numeric strings.
		// Example: number 12 and carLoad 10 give an excess of "2.00" and a percentage of
		// 2.00/10*100 = "20", shown as over the load by 2.00 tons and overloaded by 20%.
		if (Double.parseDouble(number) > Double.parseDouble(carLoad)) {
			// Locale.US keeps a dot as the decimal separator, so the next line can parse
			// weight_super back into a double.
			String weight_super = String.format(Locale.US, "%.2f", Double.parseDouble(number) - Double.parseDouble(carLoad));
			// The percentage is computed from the excess after it is rounded to two decimals, not
			// from the raw difference.
			String weight_than = String.format("%.0f", Double.parseDouble(weight_super) / Double.parseDouble(carLoad) * 100);

			holder.tv_car_weight_desc.setVisibility(View.VISIBLE);
			holder.tv_car_weight_desc.setText("已超过最大承载量" + weight_super + "吨,超载" + weight_than + "%");
		} else {
			holder.tv_car_weight_desc.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(name)) {
			name = "暂无";
		}
		holder.tv_driver_name.setText(name);

		// The watcher is attached only after the bound value is set, so it reacts to user edits
		// alone. It updates the warning and does not store the value; storing happens on save.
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
				// An empty field and text that does not parse both count as 0, so clearing the
				// field hides the warning when the load is not negative.
				if (TextUtils.isEmpty(weight))
					weight = "0";

				double weightValue;
				try {
					weightValue = Double.parseDouble(weight);
				} catch (NumberFormatException e) {
					weightValue = 0;
				}
				if (weightValue > Double.parseDouble(carLoad)) {
					String weight_super = String.format(Locale.US, "%.2f", weightValue - Double.parseDouble(carLoad));
					String weight_than = String.format("%.0f", Double.parseDouble(weight_super) / Double.parseDouble(carLoad) * 100);

					holder.tv_car_weight_desc.setVisibility(View.VISIBLE);
					holder.tv_car_weight_desc.setText("已超过最大承载量" + weight_super + "吨,超载" + weight_than + "%");
				} else {
					holder.tv_car_weight_desc.setVisibility(View.GONE);
				}
			}
		};
		holder.et_car_weight.addTextChangedListener(holder.weightWatcher);

		// 控制事件
		holder.tv_send_driver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.tv_send_driver, position);
			}
		});

		holder.tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String weight = holder.et_car_weight.getText().toString().trim();
				if (TextUtils.isEmpty(weight))
					weight = "0";

				// Text that does not parse, such as a lone ".", counts as 0 here too.
				double weightValue;
				try {
					weightValue = Double.parseDouble(weight);
				} catch (NumberFormatException e) {
					weightValue = 0;
				}
				// Zero and negative amounts are rejected with a prompt, and the bean and the
				// listener are left untouched.
				if (weightValue <= 0) {
					ToastUtil.show("请输入数量");
					return;
				}

				// 数据存起来
				if (list.size() > position) {
					// The trimmed text is stored, not the parsed value, so "08" is kept as "08".
					list.get(position).setNumber(weight);
				}

				// This runs after the write, so the listener sees the updated number in the bean.
				mOnItemClickListener.onItemClick(holder.tv_save, position);
			}
		});
	}

	/**
	 * 布局相关（创建ViewHold的实例）
	 */
	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_branch_driver_have, parent,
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
		public ImageView iv_user_img;
		public TextView tv_car_num;
		public TextView tv_car_type;
		public TextView tv_car_weight;
		public TextView tv_driver_num;
		public EditText et_car_weight;
		public TextView tv_car_weight_desc;
		public TextView tv_driver_name;
		public TextView tv_send_driver;
		public TextView tv_save;
		/**
		 * Private, but still reachable from the adapter because ViewHolder is nested in it.
		 */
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
			tv_send_driver = (TextView) itemView.findViewById(R.id.tv_send_driver);
			tv_save = (TextView) itemView.findViewById(R.id.tv_save);
		}
	}
}
