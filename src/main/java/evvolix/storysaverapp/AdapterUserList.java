/*
 * Lists tray entries, each with full name, username and profile picture. Tapping a row opens the
 * user's stories, or the profile picture viewer in isDp mode. Outside isDp mode, a heart icon adds
 * or removes a favourite row in the database, and tapping the picture zooms it into an overlay
 * owned by the host screen. The zoom relies on shared state. zoomImage loads the bitmap, then
 * openPic computes startBounds and startScale while animating outward. The overlay's click
 * listener later reuses those two values to animate back.
 */
package evvolix.storysaverapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import evvolix.storysaverapp.modelinsta.Tray;

public class AdapterUserList extends RecyclerView.Adapter<AdapterUserList.DataObjectHolder> {
	private List<Tray> mData;
	public Activity activity;
	/**
	 * Views of the host screen, passed in and shared by every row: mImgUser is the zoom target,
	 * userProfileView its container, and txtUserName a label that opens the full viewer.
	 */
	ImageView mImgUser;
	RelativeLayout userProfileView;
	TextView txtUserName;
	/**
	 * Last profile bitmap delivered by Glide in zoomImage; openPic draws this field, so it has to
	 * be set first.
	 */
	Bitmap bitmap;
	/**
	 * One ContentValues reused for every favourite insert; each insert puts the same six keys, so
	 * earlier values are overwritten.
	 */
	ContentValues contentValues = new ContentValues();
	DataBaseHelper dataBaseHelper;
	boolean isDp;
	public AdapterUserList(Activity activity, List<Tray> data,ImageView imageView, RelativeLayout view,TextView textView,DataBaseHelper dataBase,boolean isDp){
		this.activity = activity;
		this.mData = data;
		this.mImgUser = imageView;
		this.userProfileView = view;
		this.txtUserName = textView;
		this.dataBaseHelper = dataBase;
		this.isDp = isDp;
	}
	private int mShortAniEffect = 200;
	/**
	 * Thumbnail rectangle in overlay coordinates. openPic fills it, and the collapse animation
	 * reads it again together with startScale.
	 */
	final Rect startBounds = new Rect();
	/**
	 * Animator now running for the zoom, if any; each new animation cancels it first, and the end
	 * and cancel callbacks reset it to null.
	 */
	private Animator mCurrentAniEffect;
	float startScale;


	public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView txtName,txtUserName;
		ImageView imgUser,imgFav;
		/**
		 * Mirrors the bound tray's fav flag, so the heart click knows whether to insert or delete.
		 */
		boolean isBookmarked = false;
		public DataObjectHolder(View view) {
			super(view);
			txtName = (TextView) view.findViewById(R.id.txtname);
			txtUserName = (TextView) view.findViewById(R.id.txtusername);
			imgUser = view.findViewById(R.id.img_user);
			imgFav = view.findViewById(R.id.img_fav);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			try {
				// Story mode hides the zoom overlay if its image is showing. It then opens
				// ActivityStory with the username as both username and title, plus the tray id and
				// user pk.
				if (!isDp) {
					if (mImgUser.isShown()) {
						userProfileView.setVisibility(View.GONE);
					}
					Intent intent = new Intent(activity,
							ActivityStory.class);
					intent.putExtra("username", mData.get(getAbsoluteAdapterPosition()).getUser().getUsername());
					intent.putExtra("title", mData.get(getAbsoluteAdapterPosition()).getUser().getUsername());
					intent.putExtra("reelId", mData.get(getAbsoluteAdapterPosition()).getId());
					intent.putExtra("userid", mData.get(getAbsoluteAdapterPosition()).getUser().getPk());
					intent.putExtra("isHighlight", false);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
					intent.putExtra("url", mData.get(getAbsoluteAdapterPosition()).getUser().getProfilePicUrl());
					intent.putExtra("username", mData.get(getAbsoluteAdapterPosition()).getUser().getUsername());
					intent.putExtra("title", mData.get(getAbsoluteAdapterPosition()).getUser().getUsername());
					intent.putExtra("isDp", true);
					intent.putExtra("userid", mData.get(getAbsoluteAdapterPosition()).getUser().getPk());
					activity.startActivity(intent);
				}
			}catch (Exception e){}
		}
	}
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext())
				.inflate(R.layout.raw_users_list, parent, false);
		return new DataObjectHolder(view);
	}
	@Override
	public void onBindViewHolder(final DataObjectHolder holder, final int i) {
		// Kept final so the listeners set below act on the tray bound here.
		final int position = holder.getAbsoluteAdapterPosition();
		try {
			holder.txtName.setText(mData.get(position).getUser().getFullName());
			holder.txtUserName.setText(mData.get(position).getUser().getUsername());
			Glide.with(activity.getApplicationContext()).load(mData.get(position).getUser().getProfilePicUrl()).into(holder.imgUser);
			// In isDp mode the heart is hidden and no picture or heart listener is attached below.
			if (!isDp) {
				if (mData.get(position).isFav()) {
					holder.isBookmarked = true;
					holder.imgFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fav_checked));
				} else {
					holder.isBookmarked = false;
					holder.imgFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fav_unchecked));
				}
			}else{
				holder.imgFav.setVisibility(View.GONE);
			}
		}catch (Exception e){

		}
		if(!isDp) {
			holder.imgUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (mImgUser != null) {
							zoomImage(holder.imgUser, mData.get(position).getUser().getProfilePicUrl(),mData.get(position).getUser().getUsername(),mData.get(position).getUser().getPk());
						}
					} catch (Exception e) {

					}
				}
			});

			// Logged-in user's id, saved into the status column of each favourite row inserted
			// below.
			String uniqId = Utils.getStringPref(activity, "userid");
			holder.imgFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!holder.isBookmarked) {
							contentValues.put("uid", mData.get(position).getUser().getPk());
							contentValues.put("name", mData.get(position).getUser().getFullName());
							contentValues.put("username", mData.get(position).getUser().getUsername());
							contentValues.put("dp", mData.get(position).getUser().getProfilePicUrl());
							contentValues.put("status", uniqId);
							contentValues.put("reelId", mData.get(position).getId());

							// The new row id is kept on the tray through setDbID; the delete
							// branch uses it to find the row again.
							long id = dataBaseHelper.insertData(contentValues);
							mData.get(position).setFav(true);
							mData.get(position).setDbID(id);
							holder.isBookmarked = true;

							holder.imgFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fav_checked));

						} else {

							// Removes the row whose id was recorded at insert time, then clears
							// the flag and resets the icon.
							dataBaseHelper.dml("delete from fav where id = '" + mData.get(position).getDbID() + "'");
							mData.get(position).setFav(false);

							holder.isBookmarked = false;
							holder.imgFav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fav_unchecked));
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}
	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Needs bitmap set and the views laid out. startBounds is the thumbnail's visible rect and
	 * finalBounds the overlay's. Both are shifted by the overlay's global offset so they share its
	 * coordinate space.
	 */
	public void openPic(final ImageView expandedImage, final ImageView thumbImage){
		expandedImage.setImageBitmap(bitmap);
		Rect finalBounds = new Rect();
		Point globalOffset = new Point();
		thumbImage.getGlobalVisibleRect(startBounds);
		userProfileView.getGlobalVisibleRect(finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);
		// Widens the start rect to the final aspect ratio so scaling stays uniform. Example: a
		// 100x100 thumbnail and a 1000x500 overlay give a ratio of 2, which beats 1. So startScale
		// = 100/500 = 0.2, startWidth = 200 and deltaWidth = 50, and startBounds grows to 200x100,
		// also 2:1. The compound assignment truncates the float delta to int.
		if (((float) finalBounds.width() / finalBounds.height()) > ((float) startBounds.width() / startBounds.height())) {
			startScale = (float) startBounds.height()
					/ finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			startScale = (float) startBounds.width()
					/ finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		userProfileView.setVisibility(View.VISIBLE);
		expandedImage.setVisibility(View.VISIBLE);
		txtUserName.setVisibility(View.VISIBLE);
		// The pivot is the top-left corner, so scaling grows from the same point that the X and Y
		// animators move from startBounds to finalBounds.
		expandedImage.setPivotX(0f);
		expandedImage.setPivotY(0f);
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(expandedImage, View.X,startBounds.left, finalBounds.left))
				.with(ObjectAnimator.ofFloat(expandedImage,View.Y,startBounds.top,finalBounds.top))
				.with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f)).with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
		set.setDuration(mShortAniEffect);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAniEffect = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAniEffect = null;
			}
		});
		set.start();
		// Stored after start so a later zoom or collapse can cancel this set.
		mCurrentAniEffect = set;
	}
	private void zoomImage(final ImageView thumbImage, final String userImg, final String username, final String userid) {

		ImageView expandedImageView = mImgUser;
		// Cancels an expand or collapse still running before starting over.
		if (mCurrentAniEffect != null) {
			mCurrentAniEffect.cancel();
			mCurrentAniEffect = null;
		}
		// The bitmap arrives asynchronously, and openPic runs only once Glide delivers a non-null
		// bitmap.
		Glide.with(activity)
				.asBitmap()
				.load(userImg)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						bitmap = resource;
						try{
							if(bitmap != null) {
								openPic(expandedImageView, thumbImage);
							}
						}catch (Exception e){}
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {

					}
				});

		final ImageView finalExpandedImageView = expandedImageView;
		// These listeners are replaced on each zoom so they refer to this thumbnail, URL and user.
		// Tapping the name opens the full viewer and hides the overlay at once, without a collapse
		// animation.
		txtUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
				intent.putExtra("url", userImg);
				intent.putExtra("username", username);
				intent.putExtra("title", username);
				intent.putExtra("isDp", true);
				intent.putExtra("userid", userid);
				activity.startActivity(intent);


				thumbImage.setAlpha(1f);
				finalExpandedImageView.setVisibility(View.GONE);
				userProfileView.setVisibility(View.GONE);
				mCurrentAniEffect = null;



			}

		});
		userProfileView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCurrentAniEffect != null) {
					mCurrentAniEffect.cancel();
				}
				txtUserName.setVisibility(View.GONE);
				AnimatorSet set = new AnimatorSet();
				// Each single-value ofFloat animates from the view's current value back to the
				// startBounds and startScale saved by openPic, shrinking the image onto the
				// thumbnail.
				set.play(ObjectAnimator
						.ofFloat(finalExpandedImageView, View.X, startBounds.left))
						.with(ObjectAnimator
								.ofFloat(finalExpandedImageView,
										View.Y,startBounds.top))
						.with(ObjectAnimator
								.ofFloat(finalExpandedImageView,
										View.SCALE_X, startScale))
						.with(ObjectAnimator
								.ofFloat(finalExpandedImageView,
										View.SCALE_Y, startScale));
				set.setDuration(mShortAniEffect);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					// End and cancel both restore the thumbnail's alpha and hide the overlay, so
					// an interrupted collapse still leaves the overlay closed.
					@Override
					public void onAnimationEnd(Animator animation) {
						thumbImage.setAlpha(1f);
						finalExpandedImageView.setVisibility(View.GONE);
						userProfileView.setVisibility(View.GONE);
						mCurrentAniEffect = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						thumbImage.setAlpha(1f);
						finalExpandedImageView.setVisibility(View.GONE);
						userProfileView.setVisibility(View.GONE);
						mCurrentAniEffect = null;
					}
				});
				set.start();
				mCurrentAniEffect = set;
			}
		});
	}

}
