/*
 * Shows a list of types as rows, each with a drawable resource image and a title taken from its
 * TypeModel. The list is held by reference, no method replaces it, and item ids are the positions
 * themselves. Taps on the image report the adapter position to the ClickListener; the title is not
 * clickable.
 */
package seltevo.video.status.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.models.TypeModel;

public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RecyclerView mRecyclerView;

    private ArrayList<TypeModel> arrayList;
    private ClickListener clickListener;

    public TypeAdapter(Context context, ArrayList<TypeModel> list, RecyclerView recyclerView, ClickListener clickListener) {

        this.context = context;
        this.arrayList = list;
        this.mRecyclerView = recyclerView;
        this.clickListener = clickListener;

    }

    /**
     * Returns the model typed as Object, so callers must cast it. A position outside the list
     * throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_item, parent, false);
        return new ViewVideoHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final TypeModel model = arrayList.get(position);
        final ViewVideoHolder viewHolder = (ViewVideoHolder) holder;

        // getPicture is used as a drawable resource id, so it must name an existing resource.
        viewHolder.ivImage.setImageResource(model.getPicture());
        viewHolder.textView.setText(model.getTitle());

    }

    @Override
    public int getItemCount() {
        if(arrayList != null){
            return arrayList.size();
        }else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the item, if the list is reordered.
        // RecyclerView uses stable ids only after setHasStableIds(true), which this class never
        // calls.
        return position;
    }

    public interface ClickListener {
        void typeClicked(View view, int position);
    }

    class ViewVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView textView;
        private ImageView ivImage;

        public ViewVideoHolder(View itemLayoutView) {
            super(itemLayoutView);

            ivImage= itemLayoutView.findViewById(R.id.iv_image);
            ivImage.setOnClickListener(this);

            textView = itemLayoutView.findViewById(R.id.text_view);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) if the image is tapped while the row is being
            // removed.
            clickListener.typeClicked(v, getAdapterPosition());
        }
    }
}
