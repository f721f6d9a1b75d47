package com.quadator.vsfootball.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.response.GameIdsResult;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H7Shots {
	static void pump(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) { ScreenDriver.waitUntil("x", new ScreenDriver.Check() { public boolean done() { return true; } }); Thread.sleep(50); }
	}
	@Test
	public void shots() throws Exception {
		GameServer server = TestServer.start();
		String me = TestServer.signUp("me@example.com", "secret");
		String ann = TestServer.signUp("ann@example.com", "secret");
		GameService games = new GameService();
		ModelContext.getInstance().setGuid(ann);
		games.createGame("me@example.com", "1", "Bears", "12", 0);
		int gameId = ((GameIdsResult) games.getGameIds(ann).getResponseResult()).getGameIds().get(0);
		games.acceptInvitation(me, gameId, "Lions");
		final MainActivity activity = ScreenDriver.startAs(me, "me@example.com");
		ScreenDriver.gameList(activity).performItemClick(null, 2, 0);
		ScreenDriver.waitForScreen(activity, PlaySelectionFragment.class);
		pump(3000);
		shot(activity.getWindow().getDecorView(), "h7-1-selection");
		LinearLayout plays = (LinearLayout) activity.findViewById(R.id.llyt_playbooks_right);
		plays.getChildAt(0).findViewById(R.id.rlyt_play_image).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		pump(2000);
		shot(d.getWindow().getDecorView(), "h7-2-dialog");
		d.findViewById(R.id.tv_dialog_play_left).performClick();
		shot(d.getWindow().getDecorView(), "h7-3-dialog-left");
		d.dismiss();
		((LinearLayout) activity.findViewById(R.id.llyt_playbooks_left)).getChildAt(1).findViewById(R.id.rlyt_play_image).performClick();
		d = ShadowDialog.getLatestDialog();
		pump(1000);
		shot(d.getWindow().getDecorView(), "h7-5-premium");
		d.dismiss();
		activity.findViewById(R.id.rlyt_titlebar_msg).performClick();
		final ChatFragment chat = ScreenDriver.waitForScreen(activity, ChatFragment.class);
		chat.getmEtInput().setText("Good luck");
		activity.findViewById(R.id.btn_chat_send).performClick();
		ScreenDriver.waitUntil("sent", new ScreenDriver.Check() { public boolean done() { return chat.getList().size() == 1; } });
		shot(activity.getWindow().getDecorView(), "h7-4-chat");
		server.stop();
	}

	private static void shot(View root, String name) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST)); root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
