/*
 * RecyclerView adapter that lists downloaded videos, one row per VideoModel, showing the title and
 * a frame taken from the video, with share and delete buttons. A tap on the row goes to the
 * ClickListener. The share and delete buttons build the file path from L.getDirectoryPath(), the
 * model id and ".mp4". The list is the caller's own object, not a copy, so clearAdapter and
 * deletions change it for the caller as well. With the one-argument constructor, setClickListener
 * must be called before any row is tapped, because onClick calls the listener without a null
 * check.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.VideoModel;

public class DownlaodedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ClickListener clickListener;
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private RecyclerView mRecyclerView;
    private int focusedItem = 0;

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();

    public DownlaodedVideoAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * The list is kept by reference, so later removals here also remove entries from the caller's
     * list.
     */
    public DownlaodedVideoAdapter(final Context context, ArrayList<VideoModel> list,
                                  RecyclerView recyclerView, final ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
    }


    /**
     * Empties the current list in place and redraws every row; a list passed to the constructor or
     * setList is emptied too.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }


    /**
     * Swaps in the new list object; a null list shows zero rows because getItemCount checks for
     * null.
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
        //infalte your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_row_video_downloaded, parent, false);
        return new ViewVideoHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //setting data to view holder elements
        VideoModel data = arrayListVideos.get(position);
        ViewVideoHolder vHolder = (ViewVideoHolder) holder;

        // Falls back to the app name when the title does not pass L.isNotNull.
        String appName= context.getString(R.string.app_name);
        if(L.isNotNull(data.getTitle())) appName=data.getTitle();

        vHolder.name.setText(appName);
        // The frame is decoded from the video URL on the calling thread, and only when both the
        // image and video URLs pass the check. When the check fails or decoding returns null, the
        // recycled ImageView keeps whatever bitmap an earlier bind left in it.
        if (L.isNotNull(data.getImageUrl()) && L.isNotNull(data.getVideoUrl())) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(data.getVideoUrl(),
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            if (thumbnail != null) {
                vHolder.ivVideoImage.setImageBitmap(thumbnail);
                vHolder.ivVideoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Copies the values in SparseArray index order, which is ascending key order; a null array
     * gives null and an empty one gives an empty list.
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
     * Holds one row's views; all three click handlers read the live adapter position at tap time
     * instead of capturing the bind position.
     */
    class ViewVideoHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView name;
        private ImageView ivVideoImage;
        private ImageView ivShare,ivDelete;

        public ViewVideoHolder(View itemView) {
            super(itemView);
            //Filling the elements
            name = itemView.findViewById(R.id.tv_name);
            ivVideoImage = itemView.findViewById(R.id.iv_video_image);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivDelete = itemView.findViewById(R.id.iv_delete);


            // Taps on the row itself go to onClick below, while the two buttons have their own
            // handlers.
            itemView.setOnClickListener(this);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while a change is pending; the tap
                    // is then dropped.
                    int position = ViewVideoHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    VideoModel videoModel = arrayListVideos.get(position);
                    shareVideo(context,videoModel.getId());
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ViewVideoHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    VideoModel videoModel = arrayListVideos.get(position);
                    deleteVideo(context,videoModel.getId(),position);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // A tap is ignored while the row has no adapter position, that is NO_POSITION (-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    /**
     * Deletion tries up to three ways: the path as built, then its canonical form, then
     * Context.deleteFile with only the file name, which looks in the app's private files
     * directory. For example, id "x" targets the file "x.mp4" in the download directory.
     */
    private void deleteVideo(Context context,String name,int position) {
        try {
            String path= L.getDirectoryPath().getAbsolutePath()+"/" + name + ".mp4";
            File fileToDelete = new File(path);
            fileToDelete.delete();
            if (fileToDelete.exists()) {
                fileToDelete.getCanonicalFile().delete();
                if (fileToDelete.exists()) {
                    context.getApplicationContext().deleteFile(fileToDelete.getName());
                }
            }
            // The row is removed whether or not the file is gone. If an exception is thrown
            // earlier, it is only logged and the row stays.
            arrayListVideos.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            Log.e("mye","deleteVideo"+e);
        }
    }

    private void shareVideo(Context context,String name){
        try {
            String path= L.getDirectoryPath().getAbsolutePath()+"/" + name + ".mp4";
            File videoFile = new File(path);
            if (videoFile.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Video");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                share.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy the Video");
                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        }catch (Exception e){
            Log.e("mye","shareVideo "+e);

        }
    }

}
