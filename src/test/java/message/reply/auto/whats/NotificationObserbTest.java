/*
 * Checks which notifications NotificationObserb answers, posting them through Replies. A stored
 * contact's title gets its custom reply when the text equals a stored incoming text, and the
 * default text otherwise. Another package, or a title not stored as a contact, gets no reply.
 */
package message.reply.auto.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationObserbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void answersAStoredContactWithItsCustomReplyElseTheDefault() {
        database db = new database(context);
        db.addUsername("Ann");
        db.addcustom("Ann", "On my way", "Where are you?");
        Replies replies = new Replies();

        // The pair's receive text "Where are you?" is matched, and its send text is what goes
        // back.
        assertEquals("On my way", replies.post("com.whatsapp", "Ann", "Where are you?"));
        // Only the whole text matches a custom pair.
        assertEquals(context.getString(R.string.defaulttext), replies.post("com.whatsapp", "Ann", "Where are you"));
    }

    @Test
    public void answersNoOtherPackageAndNoUnknownTitle() {
        new database(context).addUsername("Ann");
        Replies replies = new Replies();

        // The same stored contact gets no answer when the notification comes from a package other
        // than com.whatsapp.
        assertNull(replies.post("org.telegram.messenger", "Ann", "Hi"));
        // "Bob" was never added, so a message with that title from the right package is ignored.
        assertNull(replies.post("com.whatsapp", "Bob", "Hi"));
    }
}
