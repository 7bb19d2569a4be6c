/*
 * RecyclerView adapter for dashboard banners, one ItemModel per row. Each bind loads an image into
 * the row's banner, using a drawable resource id when the model has one and its picture URL
 * otherwise. Taps on the banner go to the ClickListener with the row's adapter position.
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
import seltevo.video.status.models.ItemModel;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ClickListener clickListener;
    private ArrayList<ItemModel> arrayListVideos = new ArrayList<>();
    private ArrayList<ItemModel> arrayListAll = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private RecyclerView mRecyclerView;
    private int focusedItem = 0;

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    List<RecyclerView.ViewHolder> holders = new ArrayList<>();

    public ItemAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * The list is held by reference, and its current entries are also copied into arrayListAll.
     */
    public ItemAdapter(final Context context, ArrayList<ItemModel> list,
                       RecyclerView recyclerView, final ClickListener clickListener) {
        this.context = context;
        this.arrayListVideos = list;
        this.clickListener = clickListener;
        arrayListAll.addAll(arrayListVideos);
    }


    /**
     * Empties the caller's list in place and redraws all rows.
     */
    public void clearAdapter() {
        arrayListVideos.clear();
        notifyDataSetChanged();
    }


    /**
     * Replaces the shown list only; arrayListAll keeps the entries copied in the constructor.
     */
    public void setList(ArrayList<ItemModel> list) {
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
                R.layout.layout_row_dashboard_item, parent, false);
        return new ViewVideoHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //setting data to view holder elements
        final ItemModel data = arrayListVideos.get(position);
        final ViewVideoHolder vHolder = (ViewVideoHolder) holder;
        // A picture id of 0 means no bundled drawable, so the URL branch is used. Android resource
        // ids are never 0.
        if (data.getPictureId() != 0) {
            Glide.with(context)
                    .load(data.getPictureId())
                    .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                    .into(vHolder.ivBanner);
        }else {
            // Remote banners are disk-cached as the decoded result only, with the raw loading
            // resource shown until they arrive.
            Glide.with(context)
                    .load(data.getPictureUrl())
                    .thumbnail(Glide.with(context).load(R.raw.ic_loading))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(vHolder.ivBanner);
        }
    }






    @Override
    public int getItemCount() {
        return arrayListVideos != null ? arrayListVideos.size() : 0;
    }

    /**
     * Holds the banner view of one row, and the banner is also the click target.
     */
    class ViewVideoHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ImageView ivBanner;

        public ViewVideoHolder(View itemView) {
            super(itemView);
            //Filling the elements
            ivBanner =itemView.findViewById(R.id.iv_banner);
            ivBanner.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is passed on unchecked, so the listener can get NO_POSITION (-1) while
            // an update is pending and must handle it.
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    public void filter(String charText) {}
}
