/*
 * Turns an alarm broadcast into background work. The "notificationFor" extra is copied into the
 * input data of a one-time NotifierWorker request, which is then enqueued, so posting and
 * rescheduling happen outside the short-lived receiver.
 */
package app.selvevia.background.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.selvevia.background.worker.NotifierWorker;

import java.util.Collections;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        Log.d("NotifyReceiver", "NotifyReceiver received");
        intent.getAction();

        context.getSharedPreferences("prefAppSettings", Context.MODE_PRIVATE);

        // The alarm's salat name is handed on as the worker's "notificationFor" input.
        OneTimeWorkRequest fetchSalatWork = new OneTimeWorkRequest.Builder(NotifierWorker.class)
                .setInputData(new Data.Builder().putString("notificationFor",
                        intent.getStringExtra("notificationFor")).build())
                .build();

        // Each broadcast enqueues a new request with no unique-work name, so two broadcasts give
        // two independent worker runs.
        WorkManager.getInstance(context).enqueue(Collections.singletonList(fetchSalatWork));
    }
}
