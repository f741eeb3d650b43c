/*
 * Drives MainActivity under Robolectric and checks its effects in three places. These are the
 * preferences, the database and the replies that a NotificationObserb, run through Replies,
 * actually sends. The static helpers open, rows and started are shared with CustomTest. Steps that
 * make the service reload go through Replies.settle so its background work ends before the
 * asserts.
 */
package message.reply.auto.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final database db = new database(context);

    static MainActivity open() {
        // setup and visible run the activity through its creation and make its views laid out, so
        // list rows exist.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The text of view id in each row that list shows. */
    static List<String> rows(RecyclerView list, int id) {
        // Pending and delayed UI tasks run first, so adapter changes are bound before the rows are
        // read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        List<String> texts = new ArrayList<>();
        // Only the children currently attached to the list are read, so this reflects the rows on
        // screen, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Taking the next started Intent consumes it, so each call checks one navigation.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void globalSwitchTurnsAutoReplyOffAndOn() {
        db.addUsername("Ann");
        Replies replies = new Replies();
        View toggle = open().findViewById(R.id.sys);

        // The click goes through settle because the service reloads on its own thread after the
        // switch changes.
        Replies.settle(toggle::performClick);
        // The fallback of 1 makes the assertion fail unless 0 was really written.
        assertEquals(0, context.getSharedPreferences("sys", Context.MODE_PRIVATE).getInt("sys", 1));
        // A null result means the service fired no reply action at all.
        assertNull(replies.post("com.whatsapp", "Ann", "Hi"));

        Replies.settle(toggle::performClick);
        // Here the fallback is 0, so only a stored 1 passes.
        assertEquals(1, context.getSharedPreferences("sys", Context.MODE_PRIVATE).getInt("sys", 0));
        assertEquals(context.getString(R.string.defaulttext), replies.post("com.whatsapp", "Ann", "Hi"));
    }

    @Test
    public void savedDefaultReplyAnswersUnmatchedMessages() {
        db.addUsername("Ann");
        Replies replies = new Replies();
        MainActivity main = open();
        EditText text = main.findViewById(R.id.default_text);
        assertEquals(context.getString(R.string.defaulttext), text.getText().toString());

        text.setText("Driving, call you later");
        main.findViewById(R.id.save).performClick();

        // The new default reaches the service without any restart, after only the save click.
        assertEquals("Driving, call you later", replies.post("com.whatsapp", "Ann", "Hi"));
        assertEquals("Driving, call you later",
                ((EditText) open().findViewById(R.id.default_text)).getText().toString());
    }

    @Test
    public void addsANamedContactAndRefusesAnEmptyName() {
        MainActivity main = open();
        EditText name = main.findViewById(R.id.contact_name);
        View add = main.findViewById(R.id.add);

        // With the name field empty, the click must show the toast and store nothing.
        add.performClick();
        assertEquals(context.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getnames().isEmpty());

        name.setText("Ann");
        add.performClick();
        assertEquals(Collections.singletonList("Ann"), rows(main.findViewById(R.id.contacts), R.id.name));
        assertEquals(Collections.singletonList("Ann"), db.getnames());
    }

    @Test
    public void contactRowSwitchesRepliesOpensCustomAndDeletes() {
        db.addUsername("Ann");
        db.addcustom("Ann", "Yes", "Coming?");
        Replies replies = new Replies();
        MainActivity main = open();
        RecyclerView contacts = main.findViewById(R.id.contacts);
        assertEquals(Collections.singletonList("Ann"), rows(contacts, R.id.name));
        View row = contacts.getChildAt(0);

        Replies.settle(row.findViewById(R.id.switch1)::performClick);
        // The row switch turns this contact off, so even its matching custom pair gets no answer.
        assertNull(replies.post("com.whatsapp", "Ann", "Coming?"));
        Replies.settle(row.findViewById(R.id.switch1)::performClick);
        // Switching on again restores the custom reply "Yes" for "Coming?".
        assertEquals("Yes", replies.post("com.whatsapp", "Ann", "Coming?"));

        row.findViewById(R.id.main).performClick();
        assertEquals("Ann", started(main, Custom.class).getStringExtra("user"));

        View delete = row.findViewById(R.id.delete);
        // The test clicks delete twice inside one settle so that the service's reload has finished
        // before the checks.
        Replies.settle(() -> {
            delete.performClick();
            delete.performClick();
        });
        assertTrue(rows(contacts, R.id.name).isEmpty());
        assertTrue(db.getnames().isEmpty());
        // Deleting the contact also removes its custom pairs, and the service stops answering its
        // title.
        assertTrue(db.getCustom("Ann").isEmpty());
        assertNull(replies.post("com.whatsapp", "Ann", "Coming?"));
    }

    @Test
    public void recycledRowKeepsTheEarlierContactsSwitch() {
        db.addUsername("Ann");
        db.addUsername("Bob");
        // updateuser with 0 and "Bob" is the only change to the stored contacts before the screen
        // opens.
        db.updateuser(0, "Bob");
        RecyclerView contacts = open().findViewById(R.id.contacts);
        user_adapter adapter = (user_adapter) contacts.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(contacts, 0);

        // Binding one holder to row 0 and then row 1 imitates recycling; the first contact's
        // stored switch must still be 1 afterwards.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(1, db.getusermodel().get(0).getEnabled());
    }

    @Test
    public void chosenContactOpensItsCustomReplies() {
        db.addUsername("Ann");
        db.addUsername("Bob");
        MainActivity main = open();

        main.findViewById(R.id.choose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // setContentView puts the RecyclerView as the only child of the dialog's content frame,
        // which is how the test finds it.
        RecyclerView names = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Ann", "Bob"), rows(names, R.id.number));
        names.getChildAt(1).findViewById(R.id.contact).performClick();
        // Idling the main looper lets the click's queued work, the dismiss and the activity start,
        // run before the asserts.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals("Bob", started(main, Custom.class).getStringExtra("user"));
    }
}
