/*
 * Downloads plays by id on a pool of five threads, converts each to a Play and gathers them in one
 * list. queuePlaybook queues one task per id, waits for the pool to finish, and then calls
 * checkStatus on the calling thread. Tasks add results only through a synchronized method, and the
 * listener learns whether every id produced a play.
 */
package com.quadator.vsfootball.net.loaders;

import android.util.Log;

import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.marshallers.PlayMarshaller;
import com.quadator.vsfootball.models.transfer.PlayTO;
import com.quadator.vsfootball.net.response.PlaybookResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.PlaybookService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlaybookLoader {
    private static final String TAG = "PlaybookLoader";
    private List<Play> mPlayList = new ArrayList<Play>();
    private List<Integer> mPlayIds;
    private LoadResultListener<Play> mResultListener;

    public PlaybookLoader(List<Integer> playbookIds, LoadResultListener<Play> listener) {
        mPlayIds = playbookIds;
        mResultListener = listener;
    }

    /**
     * The loop reads mPlayIds directly, so it must not be null. An empty list queues nothing and
     * reports success with an empty list.
     */
    public void queuePlaybook() {
        ExecutorService executor = Executors.newFixedThreadPool(5);

        for (int playId : mPlayIds) {
            executor.execute(new PlayDownloader(playId));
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

    private void downLoadPlay(int playId) {
        PlaybookService service = new PlaybookService();
        Response response = service.getPlayForPlayId(playId);
        try {
            if (response.getResponseResult().getSuccess()) {
                // Only the first play in the returned playbook is used; any further entries are
                // ignored.
                PlayTO playTO = ((PlaybookResult) response.getResponseResult()).getPlayTO().get(0);
                addToPlayList(PlayMarshaller.marshal(playTO));
            } else {
                // A failed download is only logged and adds nothing, so the sizes differ in
                // checkStatus.
                Log.d(TAG, "Task Failed!");
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "Task Failed!");
        }
    }

    private synchronized void addToPlayList(Play play) {
        mPlayList.add(play);
    }

    private void checkStatus() {
        Log.d("Threads", "Now downloaded " + mPlayList.size());

        // Success needs one play per id. For example, with 3 ids and 1 failed download the list
        // holds 2, so onError is called and the 2 loaded plays are not passed on.
        if (mPlayList.size() == mPlayIds.size()) {
            Log.d(TAG, "All play book is loaded!");
            mResultListener.onSuccess(mPlayList);
        } else {
            Log.d(TAG, "Load playbook meet an error!");
            mResultListener.onError();
        }
    }

    class PlayDownloader implements Runnable {
        private int mPlayId;

        PlayDownloader(int playId) {
            mPlayId = playId;
        }

        @Override
        public void run() {
            downLoadPlay(mPlayId);
        }
    }
}
