/*
 * Lists the stored contacts, each row with its name, first letter, an enabled switch, a tap target
 * and a delete icon. Flipping the switch stores 1 or 0 for that contact and broadcasts "update" so
 * the listener service reloads its flags. Tapping the row opens the Custom screen for that
 * contact's pairs. Delete removes the contact row and all its custom pairs from the database and
 * drops the model from this list.
 */
package message.reply.auto.whats;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

public class user_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<usermodel> list;
    private Context context;

    public user_adapter(List<usermodel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new holder(LayoutInflater.from(context).inflate(R.layout.layout_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder h = (holder) holder;
        usermodel model = list.get(position);
        String name = model.getName();
        h.name.setText(name);
        // Any nonzero stored value shows as on. The listener of the row's earlier contact goes first,
        // so setChecked writes nothing.
        h.aSwitch.setOnCheckedChangeListener(null);
        if (model.getEnabled() == 0) {
            h.aSwitch.setChecked(false);
        } else {
            h.aSwitch.setChecked(true);
        }
        h.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("checklog", "" + isChecked);
                if (isChecked) {
                    savetodb(1, name);
                } else {
                    savetodb(0, name);
                }
            }
        });
        // First character, upper-cased: "alice" shows "A". An empty name throws
        // StringIndexOutOfBoundsException here.
        String letter = name.substring(0, 1).toUpperCase();
        h.letter.setText(letter);
        h.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact name goes to Custom under the extra key user.
                context.startActivity(new Intent(context,Custom.class).putExtra("user",name));
            }
        });
        h.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the contact up by its current adapter position. The index is reported
                // before removal, then the contact's custom pairs are deleted as well. A row already
                // being removed has no position, and a second tap on it does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                usermodel m=list.get(holder.getAdapterPosition());
                database db=new database(context);
                db.deletename(m.getName());
                notifyItemRemoved(list.indexOf(m));
                list.remove(m);
                new database(context).deleteallcustom(name);
            }
        });
    }

    /**
     * updateuser sends nothing, so the broadcast here makes NotificationObserb rebuild its enabled
     * list; the new flag applies once that reload has finished.
     */
    private void savetodb(final int enabled, final String name) {
        new database(context).updateuser(enabled, name);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("txt").putExtra("txt", "update"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class holder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout linearLayout;
        Switch aSwitch;
        TextView letter;
        ImageView delete;

        public holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            linearLayout = itemView.findViewById(R.id.main);
            aSwitch = itemView.findViewById(R.id.switch1);
            letter = itemView.findViewById(R.id.letter);
            delete=itemView.findViewById(R.id.delete);
            // onBindViewHolder sets another listener on the same view, and a view keeps only its
            // last click listener, so the one that opens Custom is what runs.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
