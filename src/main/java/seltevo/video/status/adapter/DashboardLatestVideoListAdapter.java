/*
 * Feeds a RecyclerView with video rows, each showing a thumbnail and a title, and with spinner
 * rows wherever the list holds null. The constructor attaches a scroll listener to the given
 * RecyclerView. That listener calls the OnLoadMoreListener once the last row comes into view while
 * scrolling down. The loading flag then blocks further calls until the owner calls setLoaded.
 * Clicks on a row's image or title go to the ItemClickListener with that row's position.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.listeners.OnLoadMoreListener;
import seltevo.video.status.models.VideoModel;

public class DashboardLatestVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener mClickListener;
    private Context context;
    private ArrayList<VideoModel> models ;
    /**
     * Both are refreshed from the layout manager on each downward scroll and compared there.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more is triggered until setLoaded is called; it is set even when
     * no listener is registered.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 1;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here and used
     * on every scroll. The caller's list is kept as is, not copied.
     */
    public DashboardLatestVideoListAdapter(ArrayList<VideoModel> models, Context context, RecyclerView recyclerView) {
        this.models= new ArrayList<>();
            this.models = models;
            this.context = context;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. With 10 rows and a threshold of 1, last
                // visible position 9 gives 10 <= 10 and fires, while position 8 gives 10 <= 9 and
                // does not, so a load starts only once the final row shows.
                if (dy > 0) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            }
        });

    }

    /**
     * Clears the list in place, so the list the caller passed to the constructor is emptied too.
     */
    public void clearAdapter() {
        this.models.clear();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder=null;

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(viewGroup, inflater);
                break;
            case LOADING:

                View v2 = inflater.inflate(R.layout.layout_row_item_progress, viewGroup, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_latest_video, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            final VideoModel videoModel = this.models.get(i);
            // The thumbnail URL is built from the video id. The raw ic_loading resource shows
            // until the image arrives, and DiskCacheStrategy.ALL keeps both the original and the
            // cropped result on disk.
            Glide.with(context).load("http://img.youtube.com/vi/" + videoModel.getId() + "/hqdefault.jpg")
                    .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(vh.ivBanner);
            // A model's image URL is set only once its row has been bound, so a model never
            // scrolled into view keeps whatever value it had.
            videoModel.setImageUrl("http://img.youtube.com/vi/" + videoModel.getId() + "/hqdefault.jpg");
            vh.tvName.setText(videoModel.getTitle());

        } else {
            LoadingVH loadingVH = (LoadingVH) viewHolder;
            loadingVH.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return this.models!=null?this.models.size():0;
    }

    @Override
    public int getItemViewType(int position) {
            // A null entry in the list is drawn as a spinner row, and any other entry as a video
            // row.
            return this.models.get(position) != null ? ITEM : LOADING;
    }

    public VideoModel getItem(int pos) {
        return this.models.get(pos);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private ImageView ivBanner;

        ViewHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.iv_video_image);
            ivBanner.setOnClickListener(this);

            tvName = itemView.findViewById(R.id.tv_name);
            tvName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION if the data changed and no
            // layout has run since; the listener receives it unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    protected class LoadingVH extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingVH(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_load);
        }
    }
}
