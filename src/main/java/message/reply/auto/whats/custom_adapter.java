/*
 * Shows one contact's custom reply pairs in a RecyclerView and deletes a pair when its delete icon
 * is tapped. Each row binds a model from the list passed in; a delete removes the pair from the
 * database, reports the row's index to the RecyclerView, then removes the model from that same
 * list, so getItemCount stays in step.
 */
package message.reply.auto.whats;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class custom_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<model> models;
    /**
     * The contact that owns these pairs; the delete uses it with the send text to find the
     * database rows.
     */
    private String name;
    public custom_adapter(Context context, List<model> models, String name) {
        this.context=context;
        this.models=models;
        this.name=name;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new customholder(LayoutInflater.from(context).inflate(R.layout.custom_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
         model m=models.get(i);
         customholder holder=(customholder) viewHolder;
         holder.send.setText(m.getReceive());
         holder.receive.setText(m.getSend());
         holder.imageView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A row already being removed has no position, and a second tap on it does nothing.
                 if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                     return;
                 }
                 database db=new database(context);
                 // Deletes by contact and send text, so every stored pair of this contact with
                 // that send text goes from the database, while only this model leaves the list.
                 db.deletecustom(name,m.getSend());
                 // The index must be read before models.remove(m), after which indexOf would
                 // return -1.
                 notifyItemRemoved(models.indexOf(m));
                 models.remove(m);
             }
         });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private class customholder extends RecyclerView.ViewHolder {
        TextView send,receive;
        ImageView imageView;
        public customholder(@NonNull View itemView) {
            super(itemView);
            send=itemView.findViewById(R.id.send);
            receive=itemView.findViewById(R.id.receive);
            imageView=itemView.findViewById(R.id.delete);
        }
    }
}
