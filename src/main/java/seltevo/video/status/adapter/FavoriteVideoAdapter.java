/*
 * RecyclerView adapter for favourite YouTube videos. Each bind shows the title and the like state,
 * loads a thumbnail from img.youtube.com by video id, and starts a YouTubeExtractor whose callback
 * writes a playable stream URL and image URL into the model. Two lists share the state:
 * arrayListVideos is the list shown, and arrayListAll is a separate copy that filter rebuilds
 * from. Unliking a row clears the flag in the model and in the database, removes the row from both
 * lists, and switches between the RecyclerView and the warning text. Only the five-argument
 * constructor stores the RecyclerView and warning view, and unLiked needs both.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class FavoriteVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ClickListener clickListener;
    private ArrayList<VideoModel> arrayListAll = new ArrayList<>();
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private RecyclerView mRecyclerView;
    private int focusedItem = 0;

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private TextView tvWarning;

    public FavoriteVideoAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * The list is held by reference, so filter, clearAdapter and unliking all change the caller's
     * list. The recyclerView and tvWarning are used when the last favourite is removed.
     */
    public FavoriteVideoAdapter(final Context context, ArrayList<VideoModel> list,RecyclerView recyclerView, final ClickListener clickListener,TextView tvWarning) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        this.mRecyclerView = recyclerView;
        // A copy made at construction is the source for filter; unliking removes a row from both.
        arrayListAll.addAll(arrayListVideos);
        this.tvWarning= tvWarning;
    }



    /**
     * Clears only the shown list, so a later filter call brings the rows back from arrayListAll.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }


    /**
     * A list set here also becomes the filter source.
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
        //infalte your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_row_video, parent, false);
        return new ViewVideoHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model is final so the extractor callback can write URLs into it after this method
        // returns.
        final VideoModel data = arrayListVideos.get(position);
        final ViewVideoHolder vHolder = (ViewVideoHolder) holder;
        vHolder.name.setText(data.getTitle());
        // The like state is set on every bind because holders are reused across rows.
        if(data.getIsFavorite()==1){
            vHolder.favButtton.setLiked(true);
        }else {
            vHolder.favButtton.setLiked(false);
        }
        // A thumbnail URL is built from the video id, the raw loading resource shows until it
        // arrives, and the result is center-cropped and disk-cached.
        Glide.with(context)
                .load("http://img.youtube.com/vi/" + data.getId() + "/hqdefault.jpg")
                .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(vHolder.ivVideoImage);

        // A new extraction starts on every bind, so scrolling back to a row extracts again. Its
        // results go into the model, not into the views.
        YouTubeExtractor extractor = new YouTubeExtractor(context) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                if (ytFiles != null) {
                    List<YtFile> list = asList(ytFiles);
                    // The files are sorted with VideoComparator, so which match is found first
                    // depends on that order.
                    Collections.sort(list, new VideoComparator());
                    // The first file in sorted order with a height of 360, 480 or 720 wins, and
                    // the loop stops there; any other height is logged and skipped. For example,
                    // sorted heights 144, 720, 360 log once for 144, then take the 720 file.
                    for (int i = 0; i < list.size(); i++) {
                        YtFile ytFile = list.get(i);
                        if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 360) {
                            data.setVideoUrl(list.get(i).getUrl());
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        } else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 480) {
                            data.setVideoUrl(list.get(i).getUrl());
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        } else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 720) {
                            data.setVideoUrl(list.get(i).getUrl());
                            data.setImageUrl(vMeta.getMqImageUrl());
                            break;
                        } else {
                            Log.e("Mye", "something wrong");
                        }
                    }
                }
            }
        };
        // The bare video id is passed as the thing to extract.
        extractor.extract(data.getId(), true, false);
    }

    /**
     * Copies the values in ascending key order; null in gives null out.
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
     * Holds one row's views; the like button handles unfavouriting, and taps on the image or title
     * go to the ClickListener.
     */
    class ViewVideoHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView name;
        private ImageView ivVideoImage;
        private LikeButton favButtton;

        public ViewVideoHolder(View itemView) {
            super(itemView);
            //Filling the elements
            name = itemView.findViewById(R.id.tv_name);
            ivVideoImage = itemView.findViewById(R.id.iv_video_image);
            favButtton = itemView.findViewById(R.id.like_button);
            favButtton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The position is read once, for the row and its removal; a tap while a change
                    // is pending (NO_POSITION) is dropped.
                    int position = ViewVideoHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Toast.makeText(context,"Removed from Favorite",Toast.LENGTH_SHORT).show();
                    VideoModel videoModel =arrayListVideos.get(position);
                    // Clears the flag on the model and in the writable database, keyed by the
                    // video id.
                    videoModel.setIsFavorite(0);
                    MyApplication.getWritableDatabase().setFavoriteVideo(0,videoModel.getId());
                    // Removes by index from the shown list, but by object from arrayListAll, whose
                    // indices differ once a filter is applied.
                    arrayListVideos.remove(position);
                    arrayListAll.remove(videoModel);
                    notifyDataSetChanged();
                    //if there are no record ,show warning text
                    if(arrayListVideos.size()>0){
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvWarning.setVisibility(View.GONE);
                    }else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvWarning.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Only the image and the title forward taps; the rest of the row does not.
            ivVideoImage.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the row has no adapter position (NO_POSITION).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    /**
     * Matching is a lower-case substring test on the title, so "Cat" finds "My CAT clip", and
     * empty text restores every entry. arrayListAll is always a separate copy, so clearing the
     * shown list first never empties the source. The text must be non-null, because toLowerCase is
     * called on it.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
            arrayListVideos.clear();
            if (charText.length() == 0) {
                arrayListVideos.addAll(arrayListAll);
            } else {
                for (VideoModel wp : arrayListAll) {
                    if (wp.getTitle().toLowerCase().contains(charText)) {
                        arrayListVideos.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
    }
}
