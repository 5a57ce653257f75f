/*
 * Binds story items to raw_user_story rows. Each row shows a thumbnail from the item's first image
 * candidate, a video badge, a relative timestamp and an optional download checkbox. Checked state
 * is stored on the items themselves, so it survives view recycling. The isCheckVisible flag set
 * through setSelectedData decides whether the checkbox is shown. Tapping a thumbnail opens
 * ImageViewActivity with the whole list and the tapped position.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaItem;
import evvolix.storysaverapp.textview.CustomTextview;

public class AdapterStory extends RecyclerView.Adapter<AdapterStory.ViewHolder> {
	private List<ModelInstaItem> data;
	public Activity activity;
	public String strTitle, strUsername, downloadURL;
	public AdapterStory(Activity activity, List<ModelInstaItem> data, String strUsername,String strTitle){
		this.activity = activity;
		this.data = data;
		this.strUsername = strUsername;
		this.strTitle = strTitle;
		
	}
	
	
	/**
	 * Opens the viewer with the first image candidate's URL. The list goes as a parcelable extra,
	 * and the cast requires the list passed to the constructor to be an ArrayList. The position
	 * extra tells the viewer which item was tapped.
	 */
	private void startImageVideoPage(int position){
		downloadURL = data.get(position).getImage_versions2().getCandidates().get(0).getUrl();
		Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
		intent.putExtra("url", downloadURL);
		intent.putExtra("username", strUsername);
		intent.putExtra("title", strTitle);
		intent.putExtra("isDp", false);
		intent.putExtra("isStory", true);
		intent.putParcelableArrayListExtra("mylist", (ArrayList<? extends Parcelable>) data);
		intent.putExtra("hasMoreMedia", true);
		intent.putExtra("position", position);
		activity.startActivity(intent );
		activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
		
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext())
				.inflate(R.layout.raw_user_story, parent, false);
		return new ViewHolder(view);
	}
	/**
	 * Read only in onBindViewHolder, so a change made through setSelectedData shows only on items
	 * bound after it.
	 */
	boolean isCheckVisible = false;
	public void setSelectedData(boolean isSelectEnable,boolean isSelectALl){
		this.isCheckVisible = isSelectEnable;
		this.isSelectAll = isSelectALl;
	}
	boolean isSelectAll = false;
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		// This position is copied into finalPosition below, and the checkbox listener uses that
		// copy to write back to the model.
		position = holder.getAbsoluteAdapterPosition();

		{
			// Both branches load the same first-candidate URL; media type 2 only decides whether
			// the imgVideo overlay is shown.
			if(data.get(position).getMedia_type() == 2) {

				Glide.with(activity.getApplicationContext()).load(data.get(position).getImage_versions2().getCandidates().get(0).getUrl()).into(holder.image);
				holder.imageVideo.setVisibility(View.VISIBLE);
			}else{
				holder.imageVideo.setVisibility(View.GONE);
				Glide.with(activity.getApplicationContext()).load(data.get(position).getImage_versions2().getCandidates().get(0).getUrl()).into(holder.image);
			}
			holder.txtTimeAgo.setText(TimeCalculate.getTimeAgo(data.get(position).getTaken_at()));

			if (isCheckVisible) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// Drop the recycled holder's old listener so setChecked does not alter another item
			holder.checkBox.setOnCheckedChangeListener(null);
			if (data.get(position).isChecked()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// The listener writes the new state into the item so a later rebind restores it
			// through isChecked; both branches store the same value.
			final int finalPosition = position;
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {

						data.get(finalPosition).setChecked(isChecked);

					} else {

						data.get(finalPosition).setChecked(isChecked);

					}


				}
			});

		}
	}
	@Override
	public int getItemCount() {
		return data.size();
	}
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		AppCompatImageView image,imageVideo;
		CustomTextview txtTimeAgo;
		AppCompatCheckBox checkBox;
		ViewHolder(View itemView) {
			super(itemView);
			image = (AppCompatImageView) itemView.findViewById(R.id.img_story);
			imageVideo = (AppCompatImageView) itemView.findViewById(R.id.img_video);
			txtTimeAgo = (CustomTextview) itemView.findViewById(R.id.time_ago);
			checkBox = itemView.findViewById(R.id.checkbox_download);
			image.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Only the thumbnail has this listener. The adapter position is read at click time, so
			// inserts or removals made since binding are taken into account.
			if (R.id.img_story == v.getId()) {
				try {
					startImageVideoPage(getAbsoluteAdapterPosition());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
