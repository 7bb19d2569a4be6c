/*
 * Shows video thumbnails in a RecyclerView whose first row is a header built from a different
 * layout. Position 0 always takes the header layout and is never bound, so the list's first
 * element is never drawn. Each later position loads the YouTube thumbnail for that element's id
 * and records the URL on the model. Clicks on any row's banner image, the header's included, go to
 * the ClickListener with the adapter position.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.models.VideoModel;

public class DashboardVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private static final int HEADER_VIEW = 0, CONTENT_VIEW = 1;
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    /**
     * A copy of the list is taken only by the four-argument constructor; setList and clearAdapter
     * leave it unchanged.
     */
    private ArrayList<VideoModel> arrayListAll = new ArrayList<>();
    private int focusedItem = 0;
    private RecyclerView mRecyclerView;

    /**
     * Clears in place, which also empties the list given to setList or to the constructor, since
     * neither of them copies it.
     */
    public void clearAdapter() {
        this.arrayListVideos.clear();
        this.notifyDataSetChanged();
    }
    /**
     * Swaps in the caller's list without copying it and redraws every row.
     */
    public void setList(ArrayList<VideoModel> list) {
        this.arrayListVideos = list;
        this.notifyDataSetChanged();
    }

    public DashboardVideoAdapter(Context context) {
        this.context = context;
    }

    public DashboardVideoAdapter(Context context, ArrayList<VideoModel> arrayListVideos, RecyclerView recyclerView, ClickListener listener) {
        this.context = context;
        this.arrayListVideos = arrayListVideos;
        this.clickListener = listener;
        this.arrayListAll.addAll(this.arrayListVideos);
    }

    public void filter(String query) {
     }
    public void setClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item count equals the list size, so a list of 5 models shows the header plus four
        // thumbnails for elements 1 to 4.
        if (position == 0) {
            return HEADER_VIEW;
        }
        return CONTENT_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View headerView = null;
        switch (i) {
            case HEADER_VIEW:
                headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_latest, viewGroup, false);
                break;
            case CONTENT_VIEW:
                headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_dashboard_video, viewGroup, false);
                break;
        }
        // Both layouts are wrapped in ViewVideoHolder, so the header layout must also contain an
        // iv_banner view, or the holder's setOnClickListener call fails.
        return new ViewVideoHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // the header row at position 0 has nothing to bind
        if (i != 0) {
            VideoModel model = arrayListVideos.get(i);
            final ViewVideoHolder viewVideoHolder = (ViewVideoHolder) viewHolder;
            Glide.with(context).load("http://img.youtube.com/vi/"+ model.getId()+"/hqdefault.jpg")
                    .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewVideoHolder.ivBanner);
            // Only rows that have been bound get their image URL set on the model.
            model.setImageUrl("http://img.youtube.com/vi/"+ model.getId()+"/hqdefault.jpg");
        }
    }

    @Override
    public int getItemCount() {
        return this.arrayListVideos != null ? this.arrayListVideos.size() : 0;
    }

    class ViewVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivBanner;

        public ViewVideoHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            ivBanner.setOnClickListener(this);
           }

        @Override
        public void onClick(View view) {
            // There is no null check here, so with the one-argument constructor setClickListener
            // must be called before any banner is tapped.
            clickListener.DashboardItemClicked(view, getAdapterPosition());
        }
    }

    public interface ClickListener {
        void DashboardItemClicked(View view, int position);
    }
}
