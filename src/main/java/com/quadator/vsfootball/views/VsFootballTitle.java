/*
 * A title bar view that inflates its own layout and shows a title with one optional button on each
 * side, each side having its own divider. updateTitleBar first hides every button, divider and the
 * unread badge. It then sets the text and, for each side, shows the divider and the one button
 * picked by the BTN_ codes. The chat button reads unread state from ModelContext for the currently
 * selected game. The listener setters attach callbacks straight to the cached child views, so they
 * depend on init having already run.
 */
package com.quadator.vsfootball.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;

public class VsFootballTitle extends LinearLayout {
	
	
	/**
	 * Codes for updateTitleBar. The left side acts on BTN_NONE, BTN_NAVI and BTN_BACK, and the
	 * right side acts on BTN_NONE, BTN_ADD and BTN_CHAT. Any other code falls to default, which
	 * leaves that side's divider visible with no button.
	 */
	public static final int BTN_NONE = 0;
	public static final int BTN_NAVI = 1;
	public static final int BTN_BACK = 2;
	public static final int BTN_ADD  = 3;
	public static final int BTN_CHAT  = 4;
	
	/**
	 * Unread-message badge. displayChatBtn shows it when the current game has unread messages, and
	 * hideButtons hides it.
	 */
	private TextView tvMsgNotification;

	private Context mContext;
	
	private Button mBtnBack;
	private RelativeLayout mRlytChat;
	private AwesomeTextView mBtnAdd;
	private AwesomeTextView mBtnShowNaviList;
	private SketchRockwellTextView mTvTitleText;
	private ImageView mIvLeftDivider;
	private ImageView mIvRightDivider;
	
	/**
	 * These fields are kept only for the getters; each setter also wires its listener onto the
	 * matching child view.
	 */
	private OnClickListener onBackClickListener;
	private OnClickListener onChatClickListener;
	private OnClickListener onNaviClickListener;
	private OnClickListener onAddClickListener;

	public VsFootballTitle(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public VsFootballTitle(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Inflates the layout with this view as parent, so the children become its own, and caches
	 * them. Every other method uses these references, so this must run first, and both
	 * constructors do that.
	 */
	public void init() {
		LayoutInflater layoutInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflator.inflate(R.layout.view_vs_football_title, this);
		
		mBtnBack = (Button) findViewById(R.id.btn_titlebar_back);
		mRlytChat = (RelativeLayout) findViewById(R.id.rlyt_titlebar_msg);
		mBtnShowNaviList = (AwesomeTextView) findViewById(R.id.atv_titlebar_show_navi_list);
		mBtnAdd = (AwesomeTextView) findViewById(R.id.atv_titlebar_add);
		
		mTvTitleText = (SketchRockwellTextView) findViewById(R.id.tv_titlebar_title);
		
		mIvLeftDivider = (ImageView) findViewById(R.id.iv_divider_left);
		mIvRightDivider = (ImageView) findViewById(R.id.iv_divider_right);
		
		tvMsgNotification = (TextView)findViewById(R.id.tv_msg_notification);
	}
	
	/**
	 * Resets everything, then builds each side; the divider is shown first and hidden again only
	 * for BTN_NONE. Example: ("Games", BTN_BACK, BTN_NONE) leaves the back button and left divider
	 * visible and the right side empty.
	 */
	public void updateTitleBar(CharSequence titleText, int statusLeftBtn, int statusRightBtn){
		hideButtons();
		setTitleText(titleText);
		
		showLeftDivider();
		switch(statusLeftBtn){
		case BTN_NONE:
			hideLeftDivider();
			break;
		case BTN_NAVI:
			displayNaviBtn();
			break;
		case BTN_BACK:
			displayBackBtn();
			break;
		default:
			break;
		}
		
		showRightDivider();
		switch(statusRightBtn){
		case BTN_NONE:
			hideRightDivider();
			break;
		case BTN_ADD:
			displayAddBtn();
			break;
			
		case BTN_CHAT:
			displayChatBtn();
			break;
		default:
			break;
		}
		
		// Requests a new layout pass after the visibility changes.
		this.requestLayout();
	}

	/**
	 * Uses INVISIBLE rather than GONE, so hidden views still hold their space and the title keeps
	 * its place.
	 */
	public void hideButtons() {
		mBtnBack.setVisibility(View.INVISIBLE);
		mRlytChat.setVisibility(View.INVISIBLE);
		mBtnShowNaviList.setVisibility(View.INVISIBLE);
		mBtnAdd.setVisibility(View.INVISIBLE);
		
		mIvLeftDivider.setVisibility(View.INVISIBLE);
		mIvRightDivider.setVisibility(View.INVISIBLE);
		
		tvMsgNotification.setVisibility(View.INVISIBLE);
	}
	
	public void displayNaviBtn(){
		mBtnShowNaviList.setVisibility(View.VISIBLE);
	}
	
	public void displayAddBtn(){
		mBtnAdd.setVisibility(View.VISIBLE);
	}
	
	public void displayBackBtn(){
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	public void displayChatBtn(){
		// A selected game must exist in ModelContext whenever the chat button is shown. The badge
		// is only ever turned on here; turning it off is left to hideButtons.
		boolean have = ModelContext.getInstance().haveUnreadMsg(ModelContext.getInstance().getCurrentSelectedGame().getId());
		if(have){
			tvMsgNotification.setVisibility(View.VISIBLE);
		}
		mRlytChat.setVisibility(View.VISIBLE);
	}
	
	public void hideLeftDivider(){
		mIvLeftDivider.setVisibility(View.INVISIBLE);
	}
	
	public void showLeftDivider(){
		mIvLeftDivider.setVisibility(View.VISIBLE);
	}
	
	public void hideRightDivider(){
		mIvRightDivider.setVisibility(View.INVISIBLE);
	}
	
	public void showRightDivider(){
		mIvRightDivider.setVisibility(View.VISIBLE);
	}
	
	

	public OnClickListener getOnBackClickListener() {
		return onBackClickListener;
	}

	/**
	 * Stores the listener and attaches it to the back button; the chat, navigation and add setters
	 * do the same for their own views.
	 */
	public void setOnBackClickListener(OnClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
		this.mBtnBack.setOnClickListener(this.onBackClickListener);
	}

	
	public OnClickListener getOnChatClickListener() {
		return onChatClickListener;
	}

	public void setOnChatClickListener(OnClickListener onChatClickListener) {
		this.onChatClickListener = onChatClickListener;
		this.mRlytChat.setOnClickListener(this.onChatClickListener);
	}
	
	public OnClickListener getOnNaviClickListener() {
		return onNaviClickListener;
	}

	public void setOnNaviClickListener(OnClickListener onNaviClickListener) {
		this.onNaviClickListener = onNaviClickListener;
		this.mBtnShowNaviList.setOnClickListener(this.onNaviClickListener);
	}
	
	public OnClickListener getOnAddClickListener() {
		return onAddClickListener;
	}

	public void setOnAddClickListener(OnClickListener onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
		this.mBtnAdd.setOnClickListener(this.onAddClickListener);
	}
	

	public void setTitleText(CharSequence text){
		this.mTvTitleText.setText(text);
	}

	public TextView getTvMsgNotification() {
		return tvMsgNotification;
	}

	/**
	 * Only swaps the reference, so later visibility changes act on the given view, which is not
	 * added to this layout.
	 */
	public void setTvMsgNotification(TextView tvMsgNotification) {
		this.tvMsgNotification = tvMsgNotification;
	}
	
}
