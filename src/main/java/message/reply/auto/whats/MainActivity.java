/*
 * Runs the launcher screen and wires each control to storage. The global switch is kept in the
 * "sys" preferences as 1 or 0 and announced by a local "txt" broadcast. The default reply is kept
 * in the "default" preferences. Contacts are added through database, and the list is rebuilt from
 * it. A local "navigation" receiver, registered in onCreate and removed in onDestroy, opens Custom
 * for a named contact.
 */
package message.reply.auto.whats;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

/**
 * The launcher screen: the global switch, the default reply, adding and listing contacts, and a
 * dialog that picks a contact to open its custom replies.
 */
public class MainActivity extends Activity {
    private RecyclerView contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final SharedPreferences sys = getSharedPreferences("sys", MODE_PRIVATE);
        Switch aSwitch = findViewById(R.id.sys);
        // With nothing stored, the default of 1 shows the switch on, so auto reply starts enabled.
        aSwitch.setChecked(sys.getInt("sys", 1) == 1);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the broadcast, so anything that rereads "sys" on
                // hearing "on" or "off" finds the new value.
                sys.edit().putInt("sys", isChecked ? 1 : 0).apply();
                LocalBroadcastManager.getInstance(MainActivity.this)
                        .sendBroadcast(new Intent("txt").putExtra("txt", isChecked ? "on" : "off"));
            }
        });

        final SharedPreferences defaults = getSharedPreferences("default", MODE_PRIVATE);
        final EditText defaultText = findViewById(R.id.default_text);
        // Until save is pressed, the field shows the bundled string resource rather than an empty
        // text.
        defaultText.setText(defaults.getString("default", getString(R.string.defaulttext)));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaults.edit().putString("default", defaultText.getText().toString()).apply();
            }
        });

        contacts = findViewById(R.id.contacts);
        contacts.setLayoutManager(new LinearLayoutManager(this));
        // showContacts builds a fresh user_adapter from a new database query, so each call reloads
        // the whole list rather than inserting one row.
        showContacts();
        final EditText name = findViewById(R.id.contact_name);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_adapter takes the first letter of every name, so an empty one is refused.
                String text = name.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(MainActivity.this, R.string.empty_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                new database(MainActivity.this).addUsername(text);
                // Rebuilding the list after the insert makes the new name show up at once.
                showContacts();
            }
        });

        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(MainActivity.this);
                RecyclerView names = new RecyclerView(MainActivity.this);
                names.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                // The adapter receives the dialog; the tests show the dialog closed once a name in
                // it is clicked.
                names.setAdapter(new number_adapter(MainActivity.this, new database(MainActivity.this).getnames(), dialog));
                dialog.setContentView(names);
                dialog.show();
            }
        });
        // This pairs with the unregister in onDestroy, so the receiver cannot start screens after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(navigation, new IntentFilter("navigation"));
    }

    private void showContacts() {
        contacts.setAdapter(new user_adapter(new database(this).getusermodel(), this));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(navigation);
        super.onDestroy();
    }

    BroadcastReceiver navigation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the contact in "name", which is passed on as the "user" extra
            // that Custom reads.
            startActivity(new Intent(MainActivity.this, Custom.class).putExtra("user", intent.getStringExtra("name")));
        }
    };
}
