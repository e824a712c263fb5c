/*
 * Binds coal goods into recommended-product cards. onCreateVH inflates the card and the ViewHolder
 * looks its views up once. onBindVH reads the bean at the position and builds display text from
 * several fields: the mine-mouth name joined to the coal name as a title, the calorific value with
 * a kilocalorie suffix, sulphur content, merchant name, price and unit. It also sets a
 * business-type badge and a distance row that is hidden only for a zero distance.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;

import java.util.List;

public class RecommendGoodsRVAdapter extends BaseRecyclerAdapter<RecommendGoodsRVAdapter.ViewHolder> {
    private Context context;

    /**
     * Backing goods rows; its size sets the card count.
     */
    private List<CoalGoodsBean> list;
    private static final String TAG = RecommendGoodsRVAdapter.class.getName();

    public RecommendGoodsRVAdapter(Context context, List<CoalGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        CoalGoodsBean bean = list.get(position);
        String coalPic = bean.getCoalPic();
        String name = bean.getCoalName();
        String businessType = bean.getBusinessType();
        String calorificValue = bean.getCoalCalorific();
        String sulphurContent = bean.getSulphurContent();
        String mineMouthName = bean.getMineMouthName();
        String merchantName = bean.getMerchantName();
        String distances = bean.getDistances();
        String sellPrice = bean.getSellPrice();
        String priceUnit = bean.getPriceUnit();


        Glide.with(context).load(coalPic).into(holder.iv_img);
        // The title joins mine-mouth name and coal name with one space, e.g. "A" and "B" give "A
        // B".
        holder.tv_name.setText(mineMouthName + " " + name);
        // The unit is appended to the raw value, e.g. "5500" becomes "5500大卡".
        holder.tv_calorific_value.setText(calorificValue + "大卡");
        holder.tv_sulphur_content.setText(sulphurContent);
        // The view named for the mine mouth shows the merchant name; the mine-mouth name already
        // appears in the title.
        holder.tv_mine_mouth_name.setText(merchantName);
        holder.tv_price.setText(sellPrice);
        holder.tv_unit.setText(priceUnit);
        // Business type "1" shows the self-operated label and any other value the direct-operated
        // one; both use the same orange badge, so only the text differs.
        if ("1".equals(businessType)) {
            holder.tv_business.setText("自营");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_orange);
        } else {
            holder.tv_business.setText("直营");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_orange);
        }


        // Only the exact string "0" hides the distance here; unlike the merchant lists, an empty
        // or null value leaves the row visible.
        if ("0".equals(distances)) {
            holder.ll_distance.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(distances);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false so RecyclerView attaches the
        // card.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_recommend_goods, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each child view of the card once so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_business;
        public TextView tv_calorific_value;
        public TextView tv_sulphur_content;
        public TextView tv_mine_mouth_name;
        public TextView tv_distance;
        public TextView tv_price;
        public TextView tv_unit;

        public LinearLayout ll_distance;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_business = itemView.findViewById(R.id.tv_business);
            tv_calorific_value = itemView.findViewById(R.id.tv_calorific_value);
            tv_sulphur_content = itemView.findViewById(R.id.tv_sulphur_content);
            tv_mine_mouth_name = itemView.findViewById(R.id.tv_mine_mouth_name);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            ll_distance = itemView.findViewById(R.id.ll_distance);
        }
    }
}
