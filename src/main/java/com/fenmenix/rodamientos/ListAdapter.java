/*
 * Feeds a list of ItemGrid rows to a RecyclerView, with each row inflated from the lista_grid
 * layout into a ViewHolder of six text views. The adapter keeps the caller's list itself rather
 * than a copy, so the count and binding follow later changes to that list. Binding picks one of
 * two displays by whether the row has cells.
 */
package com.fenmenix.rodamientos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    protected ArrayList<ItemGrid> datos;
    protected Activity activity;

    public ListAdapter(Activity activity, ArrayList<ItemGrid> datos){
        this.activity = activity;
        this.datos = datos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.lista_grid,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        System.out.print("/dato=" +position);
        // Rows with cells show cells 0, 1, 3, 4 and 5 (cell 2 is not shown); rows built without an
        // array fall to the else branch.
        if(datos.get(position).a_dt.length >0) {
            holder.l1.setText(datos.get(position).a_dt[0]);
            holder.l2.setText(datos.get(position).a_dt[1]);
            holder.l3.setText(datos.get(position).a_dt[3]);
            holder.l4.setText(datos.get(position).a_dt[4]);
            holder.l5.setText(datos.get(position).a_dt[5]);
            if(datos.get(position).a_dt.length >5) {
                // Joins cells 7, 6 and 8 in that order, e.g. "A", "B", "C" in cells 6 to 8 give "B
                // / A / C".
                String texto_linea = datos.get(position).a_dt[7] + " / " + datos.get(position).a_dt[6] ;
                texto_linea = texto_linea + " / " + datos.get(position).a_dt[8] ;
                holder.l6.setText(texto_linea);
            }
        }else{
            // With no cells, the first view shows the row position and the second its nombre.
            holder.l1.setText(String.valueOf(position));
            holder.l2.setText(datos.get(position).nombre);
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public static
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView l1,l2,l3,l4,l5,l6;
        /**
         * Looks up the six TextViews once per holder so binding can reuse them without searching
         * the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            l1 = itemView.findViewById(R.id.lista1);
            l2 =  itemView.findViewById(R.id.lista2);
            l3 = itemView.findViewById(R.id.lista3);
            l4 = itemView.findViewById(R.id.lista4);
            l5 = itemView.findViewById(R.id.lista5);
            l6 = itemView.findViewById(R.id.lista6);
        }
    }
}
