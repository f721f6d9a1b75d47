/*
 * Checks the contact-invite path of the new game screen. A ContentProvider under the contacts
 * authority serves one contact with an email and a phone number. The test opens the new game
 * screen from the game list, picks the email or the text choice, then the single contact, and
 * checks the ACTION_SENDTO intent that results. The email choice must give a mailto intent with
 * the invite message as EXTRA_TEXT, and the text choice an smsto intent with it as sms_body.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ContactListFragmentTest {

	/** The device's contacts: Ann, with an email address and a phone number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// addRow needs exactly as many values as columns, so the app's query must request two
			// columns, laid out name first as in these rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				cursor.addRow(new Object[] { "Ann", "ann@example.com" });
			} else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				cursor.addRow(new Object[] { "Ann", "555-0100" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Rule
	public TestServer server = new TestServer();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// The provider is registered before the activity starts, so the app's contact queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		activity = ScreenDriver.startAs(TestServer.signUp("me@example.com", "secret"), "me@example.com");
		// The item at position 1 opens StartNewGameFragment, which the wait confirms.
		ScreenDriver.gameList(activity).performItemClick(null, 1, 1);
		ScreenDriver.waitForScreen(activity, StartNewGameFragment.class);
	}

	/** Picks a choice of the new game screen (by its text), then Ann in the contact list. */
	private Intent inviteAnnThrough(int choice) throws Exception {
		ListView choices = (ListView) activity.findViewById(R.id.lv_new_opponents);
		// Every item whose text matches is clicked; with no match, the contact screen never
		// appears for the next step.
		for (int i = 0; i < choices.getCount(); i++) {
			if (activity.getString(choice).equals(choices.getItemAtPosition(i))) {
				choices.performItemClick(null, i, i);
			}
		}
		ScreenDriver.waitForScreen(activity, ContactListFragment.class);
		ListView contacts = (ListView) activity.findViewById(R.id.lv_contacts);
		// The provider's single contact must show as exactly one row.
		assertEquals(1, contacts.getCount());
		contacts.performItemClick(null, 0, 0);
		// Tapping the contact starts the invite intent, which is read back from the activity's
		// shadow.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void contactIsInvitedByEmail() throws Exception {
		Intent intent = inviteAnnThrough(R.string.new_game_contact);

		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:ann@example.com", intent.getDataString());
		assertEquals(activity.getString(R.string.contact_invite_message), intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactIsInvitedByText() throws Exception {
		Intent intent = inviteAnnThrough(R.string.new_game_text);

		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:555-0100", intent.getDataString());
		// On the text path the message goes in the sms_body extra instead of EXTRA_TEXT.
		assertEquals(activity.getString(R.string.contact_invite_message), intent.getStringExtra("sms_body"));
	}
}
