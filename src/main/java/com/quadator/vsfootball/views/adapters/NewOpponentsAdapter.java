/*
 * Shows each way of starting a new game as a row with its label, a description and an icon. The
 * label string alone decides the description and the icon: it is compared with five string
 * resources, so the list must hold those exact localized strings. Rows are recycled through a
 * holder kept in the view's tag.
 */
package com.quadator.vsfootball.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadator.vsfootball.R;

import java.util.List;

public class NewOpponentsAdapter extends BaseAdapter {

	private List<String> mList;

	private Context mContext;

	/**
	 * The list holds option labels rather than games, despite the parameter name.
	 */
	public NewOpponentsAdapter(Context context, List<String> gameList) {
		this.mList = gameList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		// A reused row keeps its holder in the tag, so findViewById runs only once per inflated
		// row.
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_new_opponents, null);
			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.tv_start_game_with);
			mViewHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			mViewHolder.mDesc = (TextView) convertView
					.findViewById(R.id.tv_start_game_desc);
			convertView.setTag(mViewHolder);
		}

		mViewHolder.mTextView.setText(mList.get(position));
		// Each check loads the resource string again and compares it with the label. The first
		// three options share one description and differ only by icon.
		if (mContext.getString(R.string.new_game_facebook)
				.equals(mList.get(position))) {
			mViewHolder.mDesc.setText(mContext
					.getString(R.string.start_a_game_against_a_friend));
			mViewHolder.mIcon.setImageResource(R.drawable.icon_facebook);
		} else if (mContext.getString(R.string.new_game_email).equals(mList.get(position))) {
			mViewHolder.mDesc.setText(mContext.getString(R.string.start_a_game_against_a_friend));
			mViewHolder.mIcon.setImageResource(R.drawable.icon_email);
		} else if (mContext.getString(R.string.new_game_contact).equals(mList.get(position))) {
			mViewHolder.mDesc.setText(mContext.getString(R.string.start_a_game_against_a_friend));
			mViewHolder.mIcon.setImageResource(R.drawable.icon_contact);
		} else if (mContext.getString(R.string.new_game_text).equals(mList.get(position))) {
			mViewHolder.mDesc.setText(mContext
					.getString(R.string.invite_friend_to_download_vsfootball));
			mViewHolder.mIcon.setImageResource(R.drawable.icon_message);
		} else if (mContext.getString(R.string.new_game_random).equals(
				mList.get(position))) {
			mViewHolder.mDesc.setText(mContext
					.getString(R.string.start_a_game_against_random_opponent));
			// A label that matches none of the five options leaves the description and icon as
			// they were on the recycled row.
			mViewHolder.mIcon.setImageResource(R.drawable.icon_random_opponent);
		}

		return convertView;
	}

	static final class ViewHolder {
		TextView mTextView;
		ImageView mIcon;
		TextView mDesc;
	}
}
