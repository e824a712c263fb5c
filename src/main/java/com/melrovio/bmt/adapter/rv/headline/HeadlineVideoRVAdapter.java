/*
 * Shows headlines as a list of video cards. onCreateVH inflates a row and gives each new holder
 * its own TxVideoPlayerController. onBindVH then fills in the author, the time and the pinned
 * label, and hands the row to the holder's bindData. bindData sets the title, the cover image and
 * the video source on that controller and player. The holder is an inner class that reads the
 * adapter's context and list directly, so that list must match what the RecyclerView is showing.
 */
package com.melrovio.bmt.adapter.rv.headline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.video.NiceVideoPlayer;
import com.melrovio.bmt.video.TxVideoPlayerController;

import java.util.List;

/**
 * 视频
 */
public class HeadlineVideoRVAdapter extends BaseRecyclerAdapter<HeadlineVideoRVAdapter.ViewHolder> {

    private static final String TAG = HeadlineVideoRVAdapter.class.getName();

    private Context context;
    /**
     * Both onBindVH and bindData index this list by adapter position, and getItemCount reports its
     * size.
     */
    private List<HeadlineBean> list;

    public HeadlineVideoRVAdapter(Context context, List<HeadlineBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, int position) {

        HeadlineBean bean = list.get(position);
        holder.tv_name.setText(bean.getAuthor());
        holder.tv_time.setText(bean.getCreateTime());

        // Both branches set the visibility because holders are recycled. Without the GONE branch,
        // a pinned row's label would stay on a later unpinned row. A null top value counts as not
        // pinned.
        if ("1".equals(bean.getTop())) {
            holder.tv_top.setVisibility(View.VISIBLE);//置顶
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }

        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_headline_video, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The controller is made once per holder rather than on every bind, so it is reused while
        // scrolling. bindData only swaps its title and cover.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        holder.setController(controller);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;

        public TextView tv_top;
        public TextView tv_name;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);

            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        /**
         * Reads the bean from the outer list again, so position must be a valid index into it.
         */
        public void bindData(int position) {
            HeadlineBean bean = list.get(position);
            mController.setTitle(bean.getTitle());
            // The cover comes from the video URL itself. Glide's frame option takes microseconds,
            // so 1000L grabs the frame one millisecond in, which is then center-cropped into the
            // controller's image view.
            Glide.with(context)
                    .load(bean.getUrl())
                    .apply(new RequestOptions()
                            .frame(1000L)
                            .centerCrop())
                    .into(mController.imageView());

            // Points this holder's player at the row's video URL, replacing whatever the recycled
            // holder played before.
            mVideoPlayer.setUp(bean.getUrl(), null);
        }
    }
}
