/*
 * Lists strings in a dialog and reports the one tapped. A tap cancels the dialog passed in and
 * sends a local "navigation" broadcast whose "name" extra is the tapped string, for whatever
 * receiver listens on that action.
 */
package message.reply.auto.whats;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class number_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> numbers;
    private Context context;
    private Dialog dialog;

    public number_adapter(Context context, ArrayList<String> numbers,Dialog dialog) {
        this.context = context;
        // Kept by reference and only read; the adapter never adds to or removes from it.
        this.numbers = numbers;
        this.dialog=dialog;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new numberholder(LayoutInflater.from(context).inflate(R.layout.contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        numberholder h = (numberholder) holder;
        h.name.setText(numbers.get(position));
        h.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dialog.cancel();
                // The string is read by the holder's adapter position at tap time rather than the
                // position this row was bound with.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("navigation").putExtra("name",numbers.get(holder.getAdapterPosition())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    private class numberholder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout linearLayout;

        /**
         * Both views come from the contact layout; the clickable area is the LinearLayout with id
         * contact, not only the text.
         */
        public numberholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.number);
            linearLayout = itemView.findViewById(R.id.contact);

        }
    }
}
