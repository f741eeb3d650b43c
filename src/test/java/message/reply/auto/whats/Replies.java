package message.reply.auto.whats;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Runs NotificationObserb, posts messenger notifications that carry a reply action to it, and reads
 * what it answered through that action.
 */
class Replies {
    private static final String ACTION = "message.reply.auto.whats.REPLY";
    private static final String KEY = "reply";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private NotificationObserb service;

    Replies() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                answers.add(results == null ? null : String.valueOf(results.getCharSequence(KEY)));
            }
        }, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        settle(() -> service = Robolectric.buildService(NotificationObserb.class).create().get());
    }

    /** Posts a notification of pack with title and text; returns the reply sent, or null for none. */
    String post(String pack, String title, String text) {
        PendingIntent reply = PendingIntent.getBroadcast(context, 0, new Intent(ACTION), PendingIntent.FLAG_MUTABLE);
        Notification.Action action = new Notification.Action.Builder(null, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder(KEY).build()).build();
        Notification notification = new Notification.Builder(context, "messages")
                .setContentTitle(title).setContentText(text)
                .extend(new Notification.WearableExtender().addAction(action)).build();
        answers.clear();
        service.onNotificationPosted(new StatusBarNotification(pack, pack, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 0L));
        ShadowLooper.idleMainLooper();
        return answers.isEmpty() ? null : answers.get(0);
    }

    /**
     * Runs step, delivers what it broadcast, and waits for the threads that started meanwhile: the
     * service reloads its contacts on one of its own.
     */
    static void settle(Runnable step) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        step.run();
        ShadowLooper.idleMainLooper();
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    thread.join(5000);
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
