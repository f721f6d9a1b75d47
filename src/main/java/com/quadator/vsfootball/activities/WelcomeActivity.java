package com.quadator.vsfootball.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;

/**
 * The guided tour: a few pages of text with next and skip. Shown on the first start before the
 * login, and from the menu.
 */
public class WelcomeActivity extends VsFootballActivity {

	private TextView mTvText;
	private TextView mTvPage;
	private Button mBtnNext;

	private String[] mPages;
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		mTvText = (TextView) findViewById(R.id.tv_welcome_text);
		mTvPage = (TextView) findViewById(R.id.tv_welcome_page);
		mBtnNext = (Button) findViewById(R.id.btn_welcome_next);
		mPages = getResources().getStringArray(R.array.welcome_pages);

		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPage < mPages.length - 1) {
					showPage(mPage + 1);
				} else {
					endTour();
				}
			}
		});

		findViewById(R.id.btn_welcome_skip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endTour();
			}
		});

		showPage(0);
	}

	private void showPage(int page) {
		mPage = page;
		mTvText.setText(mPages[page]);
		mTvPage.setText(getString(R.string.welcome_page, page + 1, mPages.length));
		mBtnNext.setText(page == mPages.length - 1 ? R.string.welcome_done : R.string.welcome_next);
	}

	/**
	 * The tour is not shown at start any more. A signed-in user (tour opened from the menu) goes
	 * back to the game; otherwise the login comes next.
	 */
	private void endTour() {
		SharedPreferences.Editor editor = getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE)
				.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();

		if (TextUtils.isEmpty(ModelContext.getInstance().getGuid())) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
