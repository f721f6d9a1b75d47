/*
 * Lists the device contacts either with phone numbers or with email addresses, chosen by
 * ModelContext's invite method, and sends an invitation through ACTION_SENDTO when a row is
 * tapped. onCreateView sets mIsText first, then loadContacts fills mContacts from the contacts
 * provider, sorted by display name. A SimpleAdapter shows that list. mIsText also picks the SMS or
 * mail intent in invite and the title in updateTitleBar.
 */
package com.quadator.vsfootball.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.views.VsFootballTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts with an email address (invite method "email") or a phone number
 * ("text"). Picking one opens the mail or SMS app with an invitation to download the game.
 */
public class ContactListFragment extends VsFootballFragment {

	public static final String TAG = "ContactListFragment";

	/**
	 * Map keys shared by loadContacts, the SimpleAdapter and the click handler.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_ADDRESS = "address";

	private ListView mLvContacts;
	/**
	 * One entry per provider data row, so a contact with two numbers or two addresses appears
	 * twice.
	 */
	private List<Map<String, String>> mContacts = new ArrayList<Map<String, String>>();
	private boolean mIsText;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_list, null);
		mLvContacts = (ListView) rootView.findViewById(R.id.lv_contacts);
		// The empty view is shown when no contact rows are loaded.
		mLvContacts.setEmptyView(rootView.findViewById(R.id.tv_no_contacts));

		// Any value other than "text", null included, selects email.
		mIsText = "text".equals(ModelContext.getInstance().getInviteMethod());
		// Runs on the UI thread and must finish before the adapter is set below.
		loadContacts();

		// Each row shows the name in text1 and the address in text2.
		mLvContacts.setAdapter(new SimpleAdapter(mContext, mContacts,
				android.R.layout.simple_list_item_2, new String[] { KEY_NAME, KEY_ADDRESS },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		mLvContacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header rows, so position indexes mContacts directly.
				invite(mContacts.get(position).get(KEY_ADDRESS));
			}
		});
		return rootView;
	}

	private void loadContacts() {
		Uri uri;
		String nameColumn;
		String addressColumn;
		if (mIsText) {
			uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			nameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
			addressColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
		} else {
			uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
			nameColumn = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME;
			addressColumn = ContactsContract.CommonDataKinds.Email.ADDRESS;
		}

		// The projection order puts the name in column 0 and the address in column 1, which the
		// loop below relies on.
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { nameColumn, addressColumn }, null, null, nameColumn + " ASC");
		// A null cursor leaves the list empty, and the empty view shows.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				Map<String, String> contact = new HashMap<String, String>();
				contact.put(KEY_NAME, cursor.getString(0));
				contact.put(KEY_ADDRESS, cursor.getString(1));
				mContacts.add(contact);
			}
		} finally {
			// In finally, so the cursor is closed even if reading a row throws.
			cursor.close();
		}
	}

	private void invite(String address) {
		String message = getString(R.string.contact_invite_message);
		Intent intent;
		if (mIsText) {
			// The smsto: URI addresses the number, and sms_body pre-fills the message.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
			intent.putExtra("sms_body", message);
		} else {
			// The mailto: URI addresses the email, with the subject and body passed as extras.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_friend_to_download_vsfootball));
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		startActivity(intent);
	}

	@Override
	public void updateTitleBar() {
		// The title follows the mode, and the ad is hidden on this screen.
		updateTitle(getString(mIsText ? R.string.new_game_text : R.string.new_game_contact),
				VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);
		setTitle_Ad(true, false);
	}
}
