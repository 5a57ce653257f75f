/*
 * Serves two view types from one shared list of Edge entries: a null entry is the loading row, and
 * any other entry is a media tile. Binding reads each Edge's Node for the thumbnail, video badge,
 * title and age, and a tap picks the next screen by type. The activity owns the list and adds or
 * removes the null row, so adapter positions index that same list.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.databinding.RawUserIgtvBinding;
import evvolix.storysaverapp.modeligtv.Edge;
import evvolix.storysaverapp.modeligtv.Node;

/**
 * Grid of a user's posts (type "post") or IGTV videos (type "igtv"). The list is shared with the
 * activity, which appends a null entry as the load-more row; that row shows a spinner. A post opens
 * the full-screen pager over the loaded posts, and an IGTV item opens the video player.
 */
public class AdapterPost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;
    /**
     * Held by reference, so the caller's appends and removals change what this adapter shows.
     */
    private final List<Edge> data;
    public Activity activity;
    public String strUsername, type;

    public AdapterPost(Activity activity, List<Edge> data, String strUsername, String type) {
        this.activity = activity;
        this.data = data;
        this.strUsername = strUsername;
        this.type = type;
    }

    /**
     * Appends a page to the shared list. The activity refreshes the grid itself afterwards.
     */
    public void add(List<Edge> edges) {
        data.addAll(edges);
    }

    /**
     * Removes one entry, such as the null loading row, and animates out only that position.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the loading view; every non-null entry maps to a media tile.
        return data.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // The loading row is a plain ProgressBar created in code, with no layout file.
            return new LoadingHolder(new ProgressBar(parent.getContext()));
        }
        return new ViewHolder(RawUserIgtvBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        RawUserIgtvBinding row = ((ViewHolder) holder).binding;
        Node node = data.get(position).getNode();
        Glide.with(activity.getApplicationContext()).load(node.getDisplayUrl()).into(row.imgStory);
        row.imgVideo.setVisibility(node.getIsVideo() ? View.VISIBLE : View.GONE);
        // Only IGTV videos carry a title.
        if (type.equals("igtv")) {
            row.igtvDesc.setText(node.getTitle());
            row.igtvDesc.setVisibility(View.VISIBLE);
        } else {
            row.igtvDesc.setVisibility(View.GONE);
        }
        // The taken-at timestamp is turned into relative text by TimeCalculate.
        row.timeAgo.setText(TimeCalculate.getTimeAgo(node.getTaken_at_timestamp()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Opens the pager over the loaded posts without the load-more row, at the tapped post.
     */
    private void startImageVideoPage(Edge edge) {
        // For example, with [A, B, null] and B tapped, the pager gets [A, B] and position 1.
        ArrayList<Edge> posts = new ArrayList<>();
        for (Edge item : data) {
            if (item != null) {
                posts.add(item);
            }
        }
        Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
        intent.putExtra("username", strUsername);
        intent.putExtra("title", strUsername);
        intent.putExtra("isStory", false);
        // putParcelableArrayListExtra needs an ArrayList of Parcelable items, which is why posts
        // is copied into an ArrayList of Edge.
        intent.putParcelableArrayListExtra("mylist", posts);
        intent.putExtra("hasMoreMedia", true);
        // edge comes from data, so it is found in posts by indexOf.
        intent.putExtra("position", posts.indexOf(edge));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
    }

    /**
     * The player looks the video URL up by the media id.
     */
    private void startVideoPage(Edge edge) {
        Intent intent = new Intent(activity.getApplicationContext(), ActivityVideoPlayer.class);
        intent.putExtra("type", "igtv");
        // The media id is the only value the player needs to find the video.
        intent.putExtra("id", edge.getNode().getId());
        intent.putExtra("username", strUsername);
        intent.putExtra("caption", edge.getNode().getTitle());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RawUserIgtvBinding binding;

        ViewHolder(RawUserIgtvBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A failure while starting the next screen is printed, and the tap does nothing.
            try {
                // The row's current adapter position, read at the moment of the tap.
                Edge edge = data.get(getAbsoluteAdapterPosition());
                if (type.equals("igtv")) {
                    startVideoPage(edge);
                } else {
                    startImageVideoPage(edge);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the ProgressBar only; onBindViewHolder returns early for it.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View view) {
            super(view);
        }
    }
}
