/*
 * An adapter that turns a list of Chat messages into rows. Each getView call wraps a freshly
 * inflated left or right item layout in a new LinearLayout, chosen by the message's isWho flag. It
 * then fills in the avatar, name, text and time.
 */
package com.quadator.vsfootball.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Chat;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
	private ArrayList<Chat> chatOs;
	private Context context;

	public ChatAdapter(Context context, ArrayList<Chat> chatOs) {
		this.context = context;
		this.chatOs = chatOs;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Chat chatO = chatOs.get(position);
		LinearLayout layout = new LinearLayout(this.context);
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// isWho true picks the right-side item layout and false picks the left one. Both layouts
		// must contain the four ids looked up below.
		if (chatO.isWho() == true)
			vi.inflate(R.layout.chat_right_item, layout, true);
		else
			vi.inflate(R.layout.chat_left_item, layout, true);
		
		
		ImageView chat_head = (ImageView)layout.findViewById(R.id.chat_head_image);
		// Every row shows the launcher icon as its avatar, whatever the message.
		chat_head.setImageResource(R.drawable.ic_launcher);
		TextView chat_name = (TextView)layout.findViewById(R.id.chat_head_name);
		chat_name.setText(chatO.getName());
		TextView chat_text = (TextView)layout.findViewById(R.id.chat_content);
		chat_text.setText(chatO.getText());
		TextView chat_time = (TextView)layout.findViewById(R.id.chat_time);
		chat_time.setText(chatO.getTime());
		

		return layout;
	}

	public int getCount() {
		return chatOs.size();
	}

	public Object getItem(int position) {
		return chatOs.get(position);
	}

	/**
	 * Ids are the positions, so they shift if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}
}
