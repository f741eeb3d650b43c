/*
 * Watches posted notifications and sends an automatic reply through the notification's own reply
 * action when one comes from the com.whatsapp package and carries remote inputs. onCreate starts
 * loading the stored contacts and reads the on/off flag, then registers a local receiver on the
 * "txt" action, through which other code asks for a reload ("update") or switches replies "on" or
 * "off". For each matching notification the title is looked up among the stored contact names. If
 * that contact is enabled, its custom receive/send pairs are loaded: a message equal to a stored
 * receive string gets the paired send string, and any other message gets the default text. The
 * static bundle, notification and remoteInputs fields carry the current notification from
 * onNotificationPosted into sendMsg.
 */
package message.reply.auto.whats;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NotificationObserb extends NotificationListenerService {
    /**
     * bundle is overwritten for every posted notification, while notification and remoteInputs are
     * set only for com.whatsapp ones; sendMsg reads all three instead of taking them as
     * parameters.
     */
    static Bundle bundle;
    static Notification notification;
    static ArrayList<RemoteInput> remoteInputs;
    private Context context;
    /**
     * Rebuilt by updateList; users and enabled hold each contact row's name and flag (1 on, 0
     * off).
     */
    private List<usermodel> list;
    private ArrayList<String> users;
    private ArrayList<Integer> enabled;
    /**
     * 1 means auto reply is on. It is 0 until updatesys runs, and the "on"/"off" broadcasts change
     * only this field, not the stored preference.
     */
    private int system = 0;
    /**
     * Parallel lists for one contact: receive.get(k) is the incoming text to match and send.get(k)
     * its reply. addcustom fills them and each reply clears them.
     */
    private ArrayList<String> send=new ArrayList<>();
    private ArrayList<String> receive=new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        list=new ArrayList<>();
        users=new ArrayList<>();
        enabled=new ArrayList<>();
        updateList();
        updatesys();
        // The "txt" action is the one that database and user_adapter broadcast on; onDestroy
        // unregisters this receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter("txt"));
    }
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    private void updatesys() {
        SharedPreferences sharedPreferences=getSharedPreferences("sys",MODE_PRIVATE);
        // The default 1 turns replies on when no value has been saved under sys yet.
        system=sharedPreferences.getInt("sys",1);
    }
    private void updateList() {
        // The database read runs off the main thread. users and enabled are filled from the same
        // loop, so index k in one matches index k in the other. The service's lock, which
        // onNotificationPosted holds too, keeps a notification from reading them half filled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NotificationObserb.this) {
                    list.clear();
                    users.clear();
                    enabled.clear();
                    // Reassigning list drops the cleared one. getusermodel swallows its own
                    // errors, so a failed read leaves all three lists empty and no contact
                    // matches.
                    list = new database(context).getusermodel();
                    for(usermodel model:list){
                        users.add(model.getName());
                        enabled.add(model.getEnabled());
                    }
                    for(int i=0;i<list.size();i++){
                        Log.d("listlog","user "+users.get(i)+"   int "+enabled.get(i));
                    }
                }
            }
        }).start();
    }


    @Override
    public synchronized void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        bundle = sbn.getNotification().extras;
        if (bundle != null) {
            String pack = sbn.getPackageName();
            String title = bundle.getString(Notification.EXTRA_TITLE);
            String txt = bundle.getString(Notification.EXTRA_TEXT);
            Log.d("sbnlog","pack -" + pack + "\n title " + title + "\n text " + txt);
           // Only com.whatsapp notifications go further; the title serves as the contact name and
           // the text as the message to match.
           if(pack.equals("com.whatsapp")){
                Log.d("sbnlog", "package is com.whatsapp");
                notification = sbn.getNotification();
                if (notification != null) {
                    Log.d("sbnlog", "notification not null");
                    // getRemoteInputs reads only the wearable extender actions, so a notification
                    // whose inputs exist only in notification.actions yields an empty list and is
                    // skipped.
                    remoteInputs = getRemoteInputs(notification);
                    Log.d("sbnlog", "size " + remoteInputs.size());
                    if (remoteInputs != null && remoteInputs.size() > 0) {
                        Log.d("sbnlog", "auto reply triggered");
                        // Three gates in order: replies switched on, the title is a stored contact
                        // name, and that contact's flag is 1.
                        if (system == 1) {
                            if (users.contains(title)) {
                                Log.d("finlog","contains title "+enabled.get(users.indexOf(title)));
                                // indexOf gives the first row with this name, so if a name were
                                // stored twice the first row's flag would decide.
                                if(enabled.get(users.indexOf(title))==1){
                                    addcustom(title);
                                    for(String rec:receive){
                                        Log.d("sendlog",rec+txt);
                                    }
                                    for(String sen:send){
                                        Log.d("sendlog","send "+sen+txt);
                                    }
                                    // Whole-text, case-sensitive match. Example: receive
                                    // ["hi","bye"] and send ["hello","see you"]; an incoming "bye"
                                    // is index 1 and gets "see you", while "Hi" matches nothing
                                    // and gets the default text.
                                    if(receive.contains(txt)) {
                                        Toast.makeText(getApplicationContext(), "cont", Toast.LENGTH_SHORT).show();
                                        sendMsg(title, send.get(receive.indexOf(txt)));
                                        // Clearing both lists after every reply matters because
                                        // addcustom appends; without it the next message would see
                                        // this contact's pairs twice.
                                        send.clear();
                                        receive.clear();
                                    }else {
                                        Toast.makeText(getApplicationContext(), "not", Toast.LENGTH_SHORT).show();
                                        sendMsg(title, getDefaultText());
                                        send.clear();
                                        receive.clear();
                                    }
                                }
                            }
                        }
                    }
                    } else {
                    Log.d("sbnlog", "Notification null");
                }

            }
    }
}
    /**
     * Returns the text saved under key default in the default preferences, or the defaulttext
     * string resource when none is saved.
     */
    private String getDefaultText() {
         SharedPreferences sharedPreferences=getSharedPreferences("default",MODE_PRIVATE);
         return sharedPreferences.getString("default", getString(R.string.defaulttext));
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

    }
    /**
     * Gathers the inputs of every wearable extender action that has any; the result is empty,
     * never null, when there are none.
     */
    private ArrayList<RemoteInput> getRemoteInputs(Notification notification) {
        ArrayList<RemoteInput> arrayList = new ArrayList<>();
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(notification);
        List<NotificationCompat.Action> actions = wearableExtender.getActions();
        for (NotificationCompat.Action act : actions) {
            if (act != null && act.getRemoteInputs() != null) {
                arrayList.addAll(Arrays.asList(act.getRemoteInputs()));
            }
        }
        return arrayList;
    }

    // Fills every remote input with the reply text and fires the reply action
    private void sendMsg(String title, String reply) {
        // Every remote input gets the same reply text under its own result key. bundle
        // holds the extras of the last posted notification, so those keys are written into it too.
        RemoteInput[] remIp = new RemoteInput[remoteInputs.size()];
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int c = 0;
        for (RemoteInput r : remoteInputs) {
            remIp[c] = r;
            bundle.putCharSequence(remIp[c].getResultKey(), reply);
            c++;
        }
        // Attaches the filled results to the intent, where the reply action reads them as the
        // typed reply.
        RemoteInput.addResultsToIntent(remIp, i, bundle);
        try {
            // requireNonNull throws when no action accepts free-form input; a cancelled
            // PendingIntent is caught and no reply goes out.
            Objects.requireNonNull(replyAction(notification)).actionIntent.send(NotificationObserb.this, 0, i);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /**
     * Checks wearable extender actions first, then the notification's own actions, and returns the
     * first that accepts free-form text, or null.
     */
    private NotificationCompat.Action replyAction(Notification notification) {
        List<NotificationCompat.Action> actions = new NotificationCompat.WearableExtender(notification).getActions();
        for (NotificationCompat.Action act : actions) {
            if (isAllowFreeFormInput(act)) {
                return act;
            }
        }

        if (notification != null && notification.actions != null) {
            for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
                NotificationCompat.Action act = NotificationCompat.getAction(notification, i);

                if (isAllowFreeFormInput(act)) {
                    return act;
                }
            }
        }

        return null;
    }

    /**
     * True when any remote input of the action allows free-form input; an action with no inputs
     * gives false.
     */
    private boolean isAllowFreeFormInput(NotificationCompat.Action act) {
        if (act.getRemoteInputs() == null) {
            return false;
        }
        for (RemoteInput remoteInput : act.getRemoteInputs()) {
            if (remoteInput.getAllowFreeFormInput()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Extras other than update, on and off are ignored. A missing extra makes txt null, and the
     * NullPointerException from equals is caught and dropped.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d("broadcast", "received");
                String txt = intent.getStringExtra("txt");
                Log.d("broadcast", "received " + txt);
                if (txt.equals("update")) {
                    updateList();
                }
                if(txt.equals("off")){
                        system=0;
                }
                if(txt.equals("on")){
                    system=1;
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Appends this contact's rows from the custom table to send and receive; the query runs on the
     * calling thread.
     */
    private void addcustom(String title) {
        database db=new database(context);
        List<model> models=db.getCustom(title);
        for (model m:models){
            send.add(m.getSend());
            receive.add(m.getReceive());
        }
    }
}
