/*
 * Shows video rows with a title, a Glide thumbnail built from each video id, and a like button
 * that mirrors and saves the favorite flag. Binding a row also writes that thumbnail URL into the
 * model's image URL. Liking or unliking updates the model at the tapped row and stores the flag
 * through MyApplication's writable database. filter() narrows the shown list in place by a
 * case-insensitive title match against the arrayListAll snapshot, which setList and the
 * four-argument constructor refresh. Taps on the thumbnail or the title go to the ClickListener
 * with the adapter position.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;
    private Context context;
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private ArrayList<VideoModel> arrayListAll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int focusedItem = 0;

    /**
     * Starts with empty lists and no listener. setList and setClickListener are needed before rows
     * appear and before a tap can be handled.
     */
    public VideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shares the caller's list. arrayListAll is the snapshot that filter() rebuilds from. The
     * recyclerView argument is unused.
     */
    public VideoAdapter(Context context, ArrayList<VideoModel> list, RecyclerView recyclerView, ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        arrayListAll.addAll(arrayListVideos);
    }

    /**
     * Clears only the shown list, in place; arrayListAll keeps its items, so filter("") restores
     * them.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }

    public void setList(ArrayList<VideoModel> list) {
        // Takes a new filter snapshot and redraws every row.
        this.arrayListVideos = list;
        arrayListAll = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_video, parent, false);
        return new ViewVideoHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final VideoModel data = arrayListVideos.get(position);
        ViewVideoHolder viewHolder = (ViewVideoHolder) holder;

        viewHolder.name.setText(data.getTitle());

        // Set in both branches because holders are recycled; otherwise a reused row would keep the
        // prior video's like state.
        if(data.getIsFavorite() == 1)
        {
            viewHolder.favButtton.setLiked(true);
        }
        else
        {
            viewHolder.favButtton.setLiked(false);
        }

        // ic_loading is shown as a thumbnail request until the full image arrives, and
        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk.
        Glide.with(context)
                .load("http://img.youtube.com/vi/"+data.getId()+"/hqdefault.jpg")
                .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                .apply(new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(viewHolder.ivVideoImage);

        data.setImageUrl("http://img.youtube.com/vi/"+data.getId()+"/hqdefault.jpg");

    }

    /**
     * Returns the values in the SparseArray's ascending key order. A null input gives null, and an
     * empty one gives an empty list.
     */
    public static <C> List<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayListVideos != null ? arrayListVideos.size() : 0;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Case-insensitive substring search over arrayListAll: the query "fun" keeps "Funny Cats" and
     * "So Fun" but not "Fan". An empty query restores every item, and a null query throws
     * NullPointerException at toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        // The shown list is emptied in place, so a caller that passed its own list sees it
        // filtered too.
        arrayListVideos.clear();
        if (charText.length() == 0) {
            arrayListVideos.addAll(arrayListAll);
        } else {
            for (VideoModel model : arrayListAll) {
                if (model.getTitle().toLowerCase().contains(charText)) {
                    arrayListVideos.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Listeners are set once here, so each handler looks up its model by the current adapter
     * position at tap time rather than holding one from bind.
     */
    class ViewVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ImageView ivVideoImage;
        private LikeButton favButtton;

        public ViewVideoHolder(View itemLayoutView) {
            super(itemLayoutView);

            name = itemLayoutView.findViewById(R.id.tv_name);
            ivVideoImage = itemLayoutView.findViewById(R.id.iv_video_image);

            favButtton = itemLayoutView.findViewById(R.id.like_button);

            favButtton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    // Uses the current adapter position; a tap at NO_POSITION (-1) is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Toast.makeText(context,"Added to Favorite", Toast.LENGTH_SHORT).show();
                    // The index refers to the shown, possibly filtered, list, which is the one
                    // whose rows are on screen.
                    VideoModel videoModel = arrayListVideos.get(getAdapterPosition());
                    videoModel.setIsFavorite(1);
                    // The database receives 0 or 1 and the video id. The model is updated first,
                    // so a rebind shows the same state.
                    MyApplication.getWritableDatabase().setFavoriteVideo(1,videoModel.getId());

                }

                @Override
                public void unLiked(LikeButton likeButton) {

                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Toast.makeText(context,"Removed from Favorite", Toast.LENGTH_SHORT).show();
                    VideoModel videoModel = arrayListVideos.get(getAdapterPosition());
                    videoModel.setIsFavorite(0);
                    MyApplication.getWritableDatabase().setFavoriteVideo(0,videoModel.getId());
                }
            });

            ivVideoImage.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the thumbnail and the title reach here. The position may be NO_POSITION (-1) if
            // the row is being removed.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
