/*
 * Checks the custom reply screen end to end under Robolectric. A stored contact is opened by
 * clicking its row in the main list, and the Intent that click started is used to build Custom.
 * The navigation is therefore tested together with adding pairs, showing them and deleting one
 * from both the list and the database.
 */
package message.reply.auto.whats;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addsAndDeletesCustomReplies() {
        database db = new database(context);
        db.addUsername("Ann");
        MainActivity main = MainActivityTest.open();
        RecyclerView contacts = main.findViewById(R.id.contacts);
        // Calling rows here runs the pending UI tasks, so the contact row is bound before it is
        // clicked.
        MainActivityTest.rows(contacts, R.id.name);
        contacts.getChildAt(0).findViewById(R.id.main).performClick();
        // Building Custom from the started Intent proves that the click passed the contact as
        // "user".
        Custom custom = Robolectric.buildActivity(Custom.class, MainActivityTest.started(main, Custom.class))
                .setup().visible().get();
        assertEquals("Ann", ((TextView) custom.findViewById(R.id.user)).getText().toString());

        // The helper's order is incoming, then reply.
        add(custom, "Coming?", "Yes");
        add(custom, "Late?", "No");
        RecyclerView list = custom.findViewById(R.id.list);
        // The view with id send in each row shows the incoming text, so the rows read the
        // questions in insertion order.
        assertEquals(Arrays.asList("Coming?", "Late?"), MainActivityTest.rows(list, R.id.send));

        View delete = list.getChildAt(0).findViewById(R.id.delete);
        delete.performClick();
        // The test clicks delete twice on the first row and expects exactly that one pair to be
        // gone.
        delete.performClick();
        assertEquals(Collections.singletonList("Late?"), MainActivityTest.rows(list, R.id.send));
        List<model> left = db.getCustom("Ann");
        assertEquals(1, left.size());
        assertEquals("No", left.get(0).getSend());
        // The remaining pair shows that the reply was stored as send and the incoming text as
        // receive.
        assertEquals("Late?", left.get(0).getReceive());
    }

    private static void add(Custom custom, String incoming, String reply) {
        ((EditText) custom.findViewById(R.id.incoming)).setText(incoming);
        ((EditText) custom.findViewById(R.id.reply)).setText(reply);
        custom.findViewById(R.id.add).performClick();
    }
}
