/*
 * Binds headline items to four row kinds chosen by each item's numeric type: text only, image at
 * the right, image below, and video. getItemViewType parses the type, and onCreateViewHolder
 * inflates the matching layout, giving each video row its own player controller. onBindViewHolder
 * hands the position to the holder's setData, which reads the shared list through the outer
 * adapter. Text and image rows report taps on the whole row to the listener stored by
 * setOnItemClickListener; video rows attach no click handler here.
 */
package com.melrovio.bmt.adapter.rv.headline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.video.NiceVideoPlayer;
import com.melrovio.bmt.video.TxVideoPlayerController;

import java.util.List;

public class HeadlineRecommendRVAdapter extends RecyclerView.Adapter {
    private static final String TAG = HeadlineRecommendRVAdapter.class.getName();
    private Context context;
    private List<HeadlineBean> list;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;

    public HeadlineRecommendRVAdapter(Context context, List<HeadlineBean> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is parsed on every call, so "2" gives view type 2. A null or non-numeric
        // type makes parseInt throw NumberFormatException.
        return Integer.parseInt(list.get(position).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 select the text, right-image and bottom-image rows; any other number,
        // such as 0 or 4, falls to the video row.
        if (viewType == 1) {
            return new TextVh(mInflater.inflate(R.layout.item_rv_headline_recommend_text, parent, false));
        } else if (viewType == 2) {
            return new ImgRVh(mInflater.inflate(R.layout.item_rv_headline_recommend_img_r, parent, false));
        } else if (viewType == 3) {
            return new ImgBVh(mInflater.inflate(R.layout.item_rv_headline_recommend_img_b, parent, false));
        } else {
            VideoVh videoViewHolder = new VideoVh(mInflater.inflate(R.layout.item_rv_headline_recommend_video, parent, false));
            // Each video holder gets one controller when it is created. The controller stays with
            // the holder through recycling, and only its title, thumbnail and URL change on bind.
            TxVideoPlayerController mController = new TxVideoPlayerController(context);
            videoViewHolder.setController(mController);
            return videoViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by view type; a holder matching none of the four
        // classes is left unbound.
        if (holder instanceof TextVh) {
            ((TextVh) holder).setData(position);
        } else if (holder instanceof ImgRVh) {
            ((ImgRVh) holder).setData(position);
        } else if (holder instanceof ImgBVh) {
            ((ImgBVh) holder).setData(position);
        } else if (holder instanceof VideoVh) {
            ((VideoVh) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Text
     */
    public class TextVh extends RecyclerView.ViewHolder {
        /**
         * The holders are inner classes so they can read list, context and mOnItemClickListener
         * from the adapter.
         */
        public TextView tv_title, tv_top, tv_name, tv_time;

        public TextVh(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * The click listener is attached again on every bind, so a recycled row reports the
         * position it was last bound to.
         */
        void setData(final int position) {
            HeadlineBean entity = list.get(position);
            tv_title.setText(entity.getTitle());
            tv_name.setText(entity.getAuthor());
            tv_time.setText(entity.getCreateTime());
            if ("1".equals(entity.getTop())) {
                tv_top.setVisibility(View.VISIBLE);
            } else {
                tv_top.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the tap.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * ImgR
     */
    public class ImgRVh extends RecyclerView.ViewHolder {
        /**
         * Same text fields as the text row, plus an image shown to the right in its layout.
         */
        public TextView tv_title, tv_top, tv_name, tv_time;
        public ImageView iv;

        public ImgRVh(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }

        @SuppressLint("NewApi")
        void setData(final int position) {
            HeadlineBean entity = list.get(position);

            tv_title.setText(entity.getTitle());
            tv_name.setText(entity.getAuthor());
            tv_time.setText(entity.getCreateTime());
            if ("1".equals(entity.getTop())) {
                tv_top.setVisibility(View.VISIBLE);
            } else {
                tv_top.setVisibility(View.GONE);
            }
            // The image loads asynchronously, and a new load replaces any earlier request on this
            // recycled view.
            Glide.with(context).load(entity.getImage()).into(iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * ImgB
     */
    public class ImgBVh extends RecyclerView.ViewHolder {
        /**
         * Same fields as the right-image row, inflated from the bottom-image layout.
         */
        public TextView tv_title, tv_top, tv_name, tv_time;
        public ImageView iv;

        public ImgBVh(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }

        @SuppressLint("NewApi")
        void setData(final int position) {
            HeadlineBean entity = list.get(position);

            tv_title.setText(entity.getTitle());
            tv_name.setText(entity.getAuthor());
            tv_time.setText(entity.getCreateTime());
            if ("1".equals(entity.getTop())) {
                tv_top.setVisibility(View.VISIBLE);
            } else {
                tv_top.setVisibility(View.GONE);
            }
            // Glide fetches the item's image into the lower image view, cancelling any previous
            // load on it.
            Glide.with(context).load(entity.getImage()).into(iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Video
     */
    public class VideoVh extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        /**
         * There is no title view here; bindData sends the title to the controller instead.
         */
        public TextView tv_top, tv_name, tv_time;

        public VideoVh(View itemView) {
            super(itemView);
            // The controller is not attached here. setController must run before bindData, because
            // bindData reads mController.
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        void setData(int position) {
            HeadlineBean entity = list.get(position);
            tv_name.setText(entity.getAuthor());
            tv_time.setText(entity.getCreateTime());
            if ("1".equals(entity.getTop())) {
                tv_top.setVisibility(View.VISIBLE);
            } else {
                tv_top.setVisibility(View.GONE);
            }
            // Author, time and tag are set first, then the title, thumbnail and source go to the
            // player.
            bindData(position);
        }

        /**
         * Stores the controller and attaches it to the player; onCreateViewHolder calls this once,
         * before any bind.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(int position) {
            HeadlineBean entity = list.get(position);

            mController.setTitle(entity.getTitle());

            // Glide decodes a frame from the video URL itself. The frame option takes
            // microseconds, so 1000 means one millisecond in. The frame is center-cropped into the
            // controller's thumbnail view.
            Glide.with(context)
                    .load(entity.getUrl())
                    .apply(new RequestOptions().frame(1000).centerCrop())
                    .into(mController.imageView());

            // Points the player at the same URL that supplied the thumbnail.
            mVideoPlayer.setUp(entity.getUrl(), null);
        }
    }

    /**
     * Public, so it can be assigned directly or through setOnItemClickListener; only text and
     * image rows invoke it.
     */
    public OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped row view and the position that row was bound to.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
