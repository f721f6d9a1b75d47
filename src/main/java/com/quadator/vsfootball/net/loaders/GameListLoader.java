/*
 * Gathers a player's games on the calling thread. It first fetches pending invitations and turns
 * each into a Game, then downloads every listed game id on a pool of five threads, and finally
 * reports to the listener once. Both routes add to one shared list through a synchronized method,
 * while failed downloads are tallied in an atomic counter. queueTask blocks until every download
 * task has ended; then checkStatus compares the list size with the expected count to choose
 * onSuccess or onError on the caller's thread.
 */
package com.quadator.vsfootball.net.loaders;

import android.util.Log;

import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.marshallers.GameMarshaller;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.GameService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GameListLoader {
    private static final String TAG = "GameListLoader";
    /**
     * Invitation conversions on the caller thread and downloads on pool threads both write here,
     * always through addToGameList. The list is read only after the pool has terminated.
     */
    private List<Game> mGameList = new ArrayList<Game>();
    private List<Integer> mGameIds;
    /**
     * Stays empty unless the invitation request succeeds with a non-null list. Its size feeds the
     * expected count in checkStatus.
     */
    private List<InvitationListResult.Invitation> mInvitations = new ArrayList<InvitationListResult.Invitation>();
    private LoadResultListener<Game> mResultListener;
    private final AtomicInteger mBadGameCount;

    public GameListLoader(List<Integer> gameIds, LoadResultListener<Game> listener) {
        mGameIds = gameIds;
        mResultListener = listener;
        // Each loader counts its own failed loads; pool threads add to it at the same time.
        mBadGameCount = new AtomicInteger();
    }

    /**
     * Blocks the caller until the invitations and all game downloads are done, then calls the
     * listener exactly once.
     */
    public void queueTask() {
        ExecutorService executor = Executors.newFixedThreadPool(5);

        // With null or empty ids only the invitations are loaded.
        if (mGameIds == null || mGameIds.isEmpty()) {
            Log.d(TAG, "GameIds is null or empty!");
            mGameIds = new ArrayList<Integer>();
        }

        try {
            GameService service = new GameService();
            Response response = service.getInvitations(ModelContext.getInstance().getGuid());
            // Invitations are converted only when the request succeeded and the list is present.
            // Otherwise mInvitations keeps its empty list, so invitations add nothing to the
            // expected count.
            if (response.getResponseResult().getSuccess() && ((InvitationListResult) response.getResponseResult()).getInvitations() != null) {
                mInvitations = ((InvitationListResult) response.getResponseResult()).getInvitations();
                GameMarshaller marshaller = new GameMarshaller();
                for (InvitationListResult.Invitation invitation: mInvitations) {
                    addToGameList(marshaller.convertInvitation(invitation));
                }
            }
        } catch (NetException e) {
            // A network failure on the invitation request is only printed, and the game downloads
            // still run.
            e.printStackTrace();
        }

        // One task is queued per id; with five threads, at most five downloads run at once and the
        // rest wait in the queue.
        for (int gameId : mGameIds) {
            executor.execute(new GameDownloader(gameId));
        }

        // This will make the executor accept no new threads
        // and finish all existing threads in the queue
        executor.shutdown();

        // Wait until all threads are finish
        while (!executor.isTerminated()) {
        }
        Log.d(TAG, "All tasks finished!");
        checkStatus();
    }

    /**
     * Runs on a pool thread. A successful turn response becomes a Game marked as accepted and is
     * added to the list. An unsuccessful response, or a NullPointerException while reading the
     * response, counts as one bad game and adds nothing.
     */
    private void loadGame(int gameId) {
        GameService service = new GameService();
        Response response = service.getTurnByGameId(gameId, 2);
        try {
            if (response.getResponseResult().getSuccess()) {
                GameMarshaller marshaller = new GameMarshaller();
                Game game = marshaller.convert(((GameResult) response.getResponseResult()).getGame());
                game.setInviteAccepted(true);
                addToGameList(game);
            } else {
                mBadGameCount.incrementAndGet();
                Log.e(TAG, "Load game fail, game id" + gameId);
            }
        } catch (NullPointerException ex) {
            mBadGameCount.incrementAndGet();
            Log.e(TAG, "Load game exception, game id" + gameId, ex);
        }
    }

    /**
     * Synchronized on the loader, so adds from several pool threads and from the caller thread do
     * not interleave inside the ArrayList.
     */
    private synchronized void addToGameList(Game game) {
        mGameList.add(game);
    }

    private void checkStatus() {
        Log.d("Threads", "Now downloaded " + mGameList.size());

        // The expected count is ids plus invitations minus failures. For example, with 4 ids, 2
        // invitations and 1 failed download, success needs exactly 5 games in the list. A task
        // that ends with any other exception neither adds a game nor counts as bad, which leads to
        // onError.
        if (mGameList.size() == mGameIds.size() + mInvitations.size() - mBadGameCount.get()) {
            Log.d(TAG, "All games is loaded!");
            mResultListener.onSuccess(mGameList);
        } else {
            Log.d(TAG, "Load game meet an error!");
            // Exceptions thrown by onError are caught and logged so they do not leave queueTask;
            // onSuccess has no such guard.
            try {
                mResultListener.onError();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * A non-static inner class, so run can call the enclosing loader's loadGame with its stored
     * id.
     */
    class GameDownloader implements Runnable {
        private int mGameId;

        GameDownloader(int gameId) {
            mGameId = gameId;
        }

        @Override
        public void run() {
            loadGame(mGameId);
        }
    }
}
