package com.quadator.vsfootball.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadator.vsfootball.net.response.StatsOpponentsResult.Oppontent;

import java.util.List;

/**
 * Opponents for the head-to-head spinner, each shown by the name part of its email. The list is
 * the caller's, so changes to it show after notifyDataSetChanged.
 */
public class SpinnerAdapter extends BaseAdapter {

	private List<Oppontent> mList;

	private Context mContext;

	public SpinnerAdapter(Context context, List<Oppontent> opponents) {
		this.mContext = context;
		this.mList = opponents;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getEmail().split("@")[0]);
		return convertView;
	}
}
