/*
 * Shows status items backed by local files, and each row switches between an image panel and a
 * video panel based on the model's getImage flag. Image items are decoded straight from their file
 * path into a bitmap. Video items show the bitmap returned by L.retriveVideoFrameFromVideo for
 * that path. The status view, download and share icons of both panels all report taps to one
 * ClickListener with the adapter position, so the listener must tell them apart by the view it
 * receives.
 */
package seltevo.video.status.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.StatusModel;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;
    private Activity context;
    private ArrayList<StatusModel> arrayListVideos = new ArrayList<>();
    private ArrayList<StatusModel> arrayListAll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int focusedItem = 0;

    public StatusAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and copies it into arrayListAll. The recyclerView
     * argument is not stored.
     */
    public StatusAdapter(Activity context, ArrayList<StatusModel> list, RecyclerView recyclerView, ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        arrayListAll.addAll(arrayListVideos);
    }

    /**
     * Clears the held list in place, so a caller's list passed by reference is emptied too.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the reference without refreshing arrayListAll.
     */
    public void setList(ArrayList<StatusModel> list) {
        this.arrayListVideos = list;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_status_item, parent, false);
        return new ViewVideoHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Each bind sets the visibility of both panels, so a recycled holder never shows the panel
        // left over from a previous item.
        final StatusModel data = arrayListVideos.get(position);
        ViewVideoHolder viewHolder = (ViewVideoHolder) holder;

        if(data.getImage())
        {
            viewHolder.relImage.setVisibility(View.VISIBLE);
            viewHolder.relVideo.setVisibility(View.GONE);
            // decodeFile returns null when the file cannot be decoded, which leaves the image view
            // empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(data.getFilePath());
            viewHolder.ivStatusImage.setImageBitmap(myBitmap);
        }
        else
        {
            viewHolder.relImage.setVisibility(View.GONE);
            viewHolder.relVideo.setVisibility(View.VISIBLE);
            // A frame that cannot be read is logged and leaves the preview empty.
            try {
                viewHolder.ivStatusVideo.setImageBitmap(L.retriveVideoFrameFromVideo(data.getFilePath()));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Clearing the bitmap stops a recycled holder from keeping the previous item's
                // frame.
                viewHolder.ivStatusVideo.setImageBitmap(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return arrayListVideos != null ? arrayListVideos.size() : 0;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Views for both panels are looked up and wired once. Only one panel is visible per item, and
     * views set to GONE receive no taps, so only the visible panel's icons can be tapped.
     */
    class ViewVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivStatusImage;
        private ImageView ivStatusVideo;

        private ImageView ivDownloadImage;
        private ImageView ivDownloadVideo;

        private ImageView ivShareImage;
        private ImageView ivShareVideo;

        private RelativeLayout relImage;
        private RelativeLayout relVideo;

        public ViewVideoHolder(View itemLayoutView) {
            super(itemLayoutView);

            ivStatusImage = itemLayoutView.findViewById(R.id.iv_status_image);
            ivStatusVideo = itemLayoutView.findViewById(R.id.iv_status_video);

            ivDownloadImage = itemLayoutView.findViewById(R.id.iv_download);
            ivDownloadVideo = itemLayoutView.findViewById(R.id.iv_download_video);

            ivShareImage = itemLayoutView.findViewById(R.id.ic_share);
            ivShareVideo = itemLayoutView.findViewById(R.id.ic_share_video);

            relImage = itemLayoutView.findViewById(R.id.rel_imageView);
            relVideo = itemLayoutView.findViewById(R.id.rel_video);

            ivStatusVideo.setOnClickListener(this);
            ivStatusImage.setOnClickListener(this);

            ivDownloadImage.setOnClickListener(this);
            ivDownloadVideo.setOnClickListener(this);

            ivShareImage.setOnClickListener(this);
            ivShareVideo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) if the row is being removed, and the
            // listener receives it unchanged.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
