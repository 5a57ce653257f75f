/*
 * Shows saved media paths as thumbnails and opens the full-screen pager when one is tapped. The
 * adapter keeps the caller's path list and inflates one row layout per item. Glide loads each path
 * into the thumbnail, and a play badge appears for paths that ActivitySavedPost.isVideoPath
 * reports as video. A tap sends the holder's adapter position to SavedPostPager, which indexes the
 * static ActivitySavedPost.imageList with it. The matching item therefore opens only while this
 * list and that static list keep the same order.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public class AdapterDownloads extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the given list object itself, so changes its owner makes appear here
     * once the adapter is notified.
     */
    private ArrayList<String> itemList;
    /**
     * Supplies the application context for Glide and is the activity that starts the pager and
     * plays its transition.
     */
    public Activity activity;

    public AdapterDownloads(Activity activity, ArrayList<String> itemList) {
        this.activity = activity;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_story, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ViewHolder) {
            // For an adapter that is not nested inside a ConcatAdapter, the holder's absolute
            // position equals the position argument.
            int pos = holder.getAbsoluteAdapterPosition();
            // Both branches load the same path and differ only in the play badge.
            if(!ActivitySavedPost.isVideoPath(itemList.get(pos))){
                ((ViewHolder) holder).imageVid.setVisibility(View.GONE);
                Glide.with(activity.getApplicationContext()).load(itemList.get(pos)).into(((ViewHolder) holder).image);
            }else{
                Glide.with(activity.getApplicationContext()).load(itemList.get(pos)).into(((ViewHolder) holder).image);
                ((ViewHolder) holder).imageVid.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).txtTimeAgo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as zero items.
            return itemList != null ? itemList.size() : 0;
        } catch (Exception ignore) {

        }
        return 0;
    }

    /**
     * Looks up the row's views once per holder, and only the thumbnail gets the click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image,imageVid, imgMulti;
        CustomTextview txtTimeAgo;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_story);
            imageVid = itemView.findViewById(R.id.img_video);
            txtTimeAgo = itemView.findViewById(R.id.time_ago);
            imgMulti = itemView.findViewById(R.id.img_multi);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (R.id.img_story == v.getId()) {
                Log.e("onClick", getAbsoluteAdapterPosition() + ":" + getBindingAdapterPosition());
                Bundle b = new Bundle();
                // The key "position" must match what SavedPostPager reads in onCreate, where a
                // missing key falls back to index 0.
                b.putInt("position", getAbsoluteAdapterPosition());
                Intent intent = new Intent(activity.getApplicationContext(), SavedPostPager.class);
                intent.putExtras(b);
                activity.startActivity(intent);
                // SavedPostPager's onBackPressed plays the reverse pair of this animation when the
                // pager closes.
                activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
            }
        }
    }
}
