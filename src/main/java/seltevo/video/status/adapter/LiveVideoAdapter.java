/*
 * Shows video rows in a RecyclerView, each with a title, a Glide thumbnail built from the video
 * id, and a like button that mirrors the model's isFavorite flag. Binding a row also starts a
 * YouTubeExtractor request for that id. When the request completes, the first stream 360, 480 or
 * 720 pixels high, in VideoComparator's sort order, becomes the model's video URL, and the
 * medium-quality image URL is stored with it. Liking or unliking updates the model and saves the
 * flag through MyApplication's writable database. filter() narrows the shown list by title using
 * the arrayListAll snapshot, and taps on the image or the title go to the ClickListener with the
 * adapter position.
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

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.components.VideoComparator;
import seltevo.video.status.models.VideoModel;

/**
 * arrayListVideos is what the RecyclerView shows, and arrayListAll is the snapshot that filter()
 * reads. The four-argument constructor and setList keep the two in step, while the one-argument
 * constructor leaves both empty.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;
    private Context context;
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private ArrayList<VideoModel> arrayListAll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int focusedItem = 0;

    /**
     * Starts with both lists empty and no listener. setList must be called before any rows appear,
     * and setClickListener before any row is tapped, because onClick calls the listener directly.
     */
    public LiveVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later edits here also change the caller's list;
     * arrayListAll is a separate copy that filter() rebuilds from. The recyclerView argument
     * is not stored.
     */
    public LiveVideoAdapter(Context context, ArrayList<VideoModel> list, RecyclerView recyclerView, ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        // Snapshot for filter(); setList takes a new one.
        arrayListAll.addAll(arrayListVideos);
    }

    /**
     * Empties the shown list in place, so a caller's list passed by reference is emptied too.
     * arrayListAll is untouched, so a later filter("") brings every row back.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown list by reference and takes a fresh copy for filtering, so filter()
     * afterwards searches only the new items.
     */
    public void setList(ArrayList<VideoModel> list) {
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

        // position must be below getItemCount. The model is captured final, so the extraction
        // callback writes into this model even if the holder is rebound to another item before
        // extraction finishes.
        final VideoModel data = arrayListVideos.get(position);
        ViewVideoHolder viewHolder = (ViewVideoHolder) holder;

        viewHolder.name.setText(data.getTitle());

        // The like state is set on every bind because holders are recycled; without the else
        // branch a reused row would keep the previous video's liked state.
        if(data.getIsFavorite() == 1)
        {
            viewHolder.favButtton.setLiked(true);
        }
        else
        {
            viewHolder.favButtton.setLiked(false);
        }

        Glide.with(context)
                .load("http://img.youtube.com/vi/"+data.getId()+"/hqdefault.jpg")
                .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                .apply(new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(viewHolder.ivVideoImage);

        // A new extraction starts on every bind, including when the same row is rebound after
        // scrolling. The result arrives later in onExtractionComplete and changes only the model,
        // not the row's views.
        new YouTubeExtractor(context) {

            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {

                // A null result leaves the model's video and image URLs as they were.
                if (ytFiles != null) {

                    // The SparseArray is copied to a list so it can be sorted; its keys are
                    // dropped.
                    List<YtFile> myList = asList(ytFiles);
                    Collections.sort(myList, new VideoComparator());
                    // Take the first stream in sorted order that is 360p, 480p or 720p
                    for (int i = 0; i < myList.size(); i++) {
                        YtFile ytFile = myList.get(i);
                        // If no stream has one of those heights, the loop ends without setting
                        // anything. The loop stops at the first match of any of the three heights:
                        // sorted heights 1080, 720, 360 pick the 720 entry.
                        if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 360) {


                            data.setVideoUrl(myList.get(i).getUrl());
                            // The image URL comes from the extraction metadata, not from the
                            // thumbnail URL built above.
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        }
                        else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 480) {
                            data.setVideoUrl(myList.get(i).getUrl());
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        }
                        else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 720) {
                            data.setVideoUrl(myList.get(i).getUrl());
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        }
                    }
                }
            }
        }.extract(data.getId(), true, false);

    }

    /**
     * Copies the values in index order, which for a SparseArray is ascending key order. A null
     * input gives null, and an empty one gives an empty list.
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

    /**
     * Receives the tapped view, either the thumbnail or the title, and the adapter position. The
     * position can be NO_POSITION (-1) if the row is being removed.
     */
    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Case-insensitive substring match against arrayListAll. An empty query restores the full
     * snapshot. A null query throws.
     */
    public void filter(String charText) {
        // toLowerCase uses the default locale on both sides, so the query and the titles are
        // folded the same way.
        charText = charText.toLowerCase();
        // Clears in place, so a caller's list held by reference changes too, while arrayListAll
        // keeps every item. With titles "Rain Song" and "Sun", the query "RAIN" leaves only "Rain
        // Song".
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
     * Listeners are attached once per holder, not per bind, so each handler looks up its model by
     * the holder's adapter position at the moment of the tap.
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

                    // A tap while the holder has no position (NO_POSITION, -1) is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Toast.makeText(context,"Added to Favorite", Toast.LENGTH_SHORT).show();
                    // The position indexes the shown list, so after filter() it refers to the
                    // filtered list, which is the one on screen.
                    VideoModel videoModel = arrayListVideos.get(getAdapterPosition());
                    videoModel.setIsFavorite(1);
                    // The model flag is set before the database call, so a later bind of this row
                    // shows the new state. The database receives the flag and the video id.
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
            // Both the thumbnail and the title route here, so the listener can tell them apart by
            // v.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
