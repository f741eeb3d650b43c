/*
 * Shows one contact's custom reply pairs and adds new ones. The contact comes from the "user"
 * extra, and its pairs are loaded from database once into models, the same list the adapter
 * displays. A click on add stores the pair and appends it to that list, so the new row appears
 * without reloading.
 */
package message.reply.auto.whats;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * The custom replies of one contact, the extra "user": a list of its pairs and a form that adds one.
 */
public class Custom extends Activity {
    private String user;
    private List<model> models;
    private custom_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        user = getIntent().getStringExtra("user");
        ((TextView) findViewById(R.id.user)).setText(user);
        models = new database(this).getCustom(user);
        adapter = new custom_adapter(this, models, user);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        final EditText incoming = findViewById(R.id.incoming);
        final EditText reply = findViewById(R.id.reply);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply field fills send and the incoming field fills receive, matching
                // model's constructor order of send, then receive.
                String send = reply.getText().toString();
                String receive = incoming.getText().toString();
                new database(Custom.this).addcustom(user, send, receive);
                // The pair also goes into models because the adapter was built over this list and
                // does not reread the database.
                models.add(new model(send, receive));
                // Only the appended last row is announced; for example, after two earlier pairs
                // the new one is index 2.
                adapter.notifyItemInserted(models.size() - 1);
            }
        });
    }
}
