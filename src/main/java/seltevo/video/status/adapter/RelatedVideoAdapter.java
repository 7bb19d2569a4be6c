/*
 * Lists related videos as rows of a thumbnail and a title, with each thumbnail fetched by Glide
 * from a URL built from the video id. Binding a row also writes that URL into the model's image
 * URL, so the model carries it once the row has been shown. Only taps on the thumbnail reach the
 * ClickListener, together with the row's adapter position. The shown list is held by reference and
 * replaced wholesale by setList.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.models.VideoModel;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type. getItemViewType returns it for every position, so the cast in
     * onBindViewHolder always meets a ViewVideoHolder.
     */
    private final static int CONTENT_VIEW = 1;
    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;
    private Context context;
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private ArrayList<VideoModel> arrayListAll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int focusedItem = 0;

    public RelatedVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list by reference and makes a copy in arrayListAll that nothing in
     * this class reads. The recyclerView argument is ignored.
     */
    public RelatedVideoAdapter(Context context, ArrayList<VideoModel> list, RecyclerView recyclerView, ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        arrayListAll.addAll(arrayListVideos);

    }

    /**
     * Clears the held list in place, which also empties the caller's list when it was passed by
     * reference.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; arrayListAll keeps the copy taken in the constructor.
     */
    public void setList(ArrayList<VideoModel> list) {
        this.arrayListVideos = list;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_related_video, parent, false);

        return new ViewVideoHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // A null entry in the list is allowed here; the check below handles it.
        final VideoModel data = arrayListVideos.get(position);

        ViewVideoHolder viewHolder = (ViewVideoHolder) holder;

        // Rows with a null model or a null id are shown empty.
        if (data != null && data.getId() != null) {
                Glide.with(context)
                    .load("http://img.youtube.com/vi/" + data.getId() + "/hqdefault.jpg")
                    .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.ivBanner);


            data.setImageUrl("http://img.youtube.com/vi/"+data.getId()+"/hqdefault.jpg");

            viewHolder.tvName.setText(data.getTitle());
        } else {
            // Clearing cancels any pending load into this recycled view, so an image meant for a
            // previous item cannot land in the empty row.
            Glide.with(context).clear(viewHolder.ivBanner);
            viewHolder.tvName.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return arrayListVideos != null ? arrayListVideos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_VIEW;
    }

    /**
     * Called with the thumbnail view and the adapter position, which can be NO_POSITION (-1) while
     * a row is being removed.
     */
    public interface ClickListener {
        void ItemClicked(View view, int position);
    }

    class ViewVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivBanner;
        private TextView tvName;

        public ViewVideoHolder(View itemLayoutView) {
            super(itemLayoutView);

            ivBanner = itemLayoutView.findViewById(R.id.iv_banner);
            // Only the banner gets the click listener, so tapping the title does nothing.
            ivBanner.setOnClickListener(this);

            tvName = itemLayoutView.findViewById(R.id.tv_name);

        }

        @Override
        public void onClick(View v) {
            clickListener.ItemClicked(v, getAdapterPosition());
        }
    }
}
