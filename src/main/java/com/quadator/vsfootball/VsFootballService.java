/*
 * A started, unbound service that downloads animations in the background each time it is started.
 * It asks AnimationService for the list of animation ids, then fetches each animation by id. Each
 * animation is converted with AnimationMarshaller, appended to the shared ModelContext animation
 * list and handed to AnimationLoader. The service stops itself when the pass ends.
 */
package com.quadator.vsfootball;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.marshallers.AnimationMarshaller;
import com.quadator.vsfootball.net.response.AnimationIdsResult;
import com.quadator.vsfootball.net.response.AnimationResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.AnimationService;
import com.quadator.vsfootball.utils.AnimationLoader;

import java.util.List;

public class VsFootballService extends Service {

    private static final String TAG = "VsFootballService";

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadAnimation();
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service to rerun the download.
        return Service.START_NOT_STICKY;
    }

    private void downloadAnimation() {
        AsyncTask<String, Integer, String> downloadAntimationTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                AnimationService service = new AnimationService();
                Response result = null;
                result = service.getAnimationIds();

                // A null response or result skips all work silently, and an unsuccessful result
                // only logs its message. The cast expects a successful id response to carry an
                // AnimationIdsResult.
                if (result != null && result.getResponseResult() != null) {
                    if (result.getResponseResult().getSuccess()) {
                        List<Integer> ids = ((AnimationIdsResult) result.getResponseResult()).getAnimationIds();
                        AnimationLoader loader = new AnimationLoader(getApplicationContext());

                        for (int id : ids) {
                            result = service.getAnimationForId(id);
                            // Each id is fetched separately; ids whose response or result is null
                            // are skipped and the loop continues with the rest.
                            if (result != null && result.getResponseResult() != null) {

                                Animation animation = AnimationMarshaller.marshal((((AnimationResult) result
                                        .getResponseResult()).getAnimation()));
                                ModelContext.getInstance().getAnimations().add(animation);
                                loader.fetchAnimation(animation);
                            }
                        }
                    } else {
                        Log.d(TAG, result.getResponseResult().getMessage());
                    }
                }
                // Called from the background thread on every path that reaches here, so the
                // service ends after one pass; an exception thrown above skips it.
                stopSelf();
                return null;
            }
        };

        // The two null parameters are not read by doInBackground.
        downloadAntimationTask.execute(new String[] { null, null });
    }

}
