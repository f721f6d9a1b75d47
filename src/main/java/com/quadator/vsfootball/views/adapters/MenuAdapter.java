package com.quadator.vsfootball.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the sliding menu. Each item is its label, which the menu matches against string
 * resources when it is tapped.
 */
public class MenuAdapter extends BaseAdapter {

	private List<String> mMenuList;

	private Context mContext;

	public MenuAdapter(Context context, List<String> menuList) {
		this.mContext = context;
		this.mMenuList = menuList;
	}

	public void setmMenuList(List<String> menuList) {
		this.mMenuList = menuList;
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mMenuList.get(position));
		return convertView;
	}
}
