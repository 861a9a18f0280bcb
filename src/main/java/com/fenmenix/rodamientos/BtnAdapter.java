/*
 * RecyclerView adapter that shows a list of ItemGrid entries, each inflated from btn_grid as a
 * text row with an optional image. The constructor keeps the list it is given rather than a copy,
 * so later changes to that list need a notify call before they appear.
 */
package com.fenmenix.rodamientos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BtnAdapter extends RecyclerView.Adapter<BtnAdapter.ViewHolder> {

    protected ArrayList<ItemGrid> datos;

    protected Activity activity;

    // Proporciona una referencia a las vistas para cada uno de los elementos de datos
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated row and reused each time the holder is bound.
         */
        private TextView texto;
        private ImageView imagen;

        public ViewHolder(View v) {
            super(v);
            texto = v.findViewById(R.id.texto);
            imagen= v.findViewById(R.id.flym_img);
        }
    }

// Constructor
public BtnAdapter(Activity pActivity, ArrayList<ItemGrid> pMenus) {
    activity = pActivity;
    datos = pMenus;
}

    // Crea nuevas vistas (invocado por el layout manager)
    @Override
    public BtnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Crear una nueva vista
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.btn_grid, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        System.out.print("/dato="+position);
        // Entries whose a_dt array has any elements show only their nombre. All other entries also
        // set imagen as a drawable resource id on the image view.
        if ( datos.get(position).a_dt.length > 0 ) {
            holder.texto.setText(datos.get(position).nombre);
        }else {
            holder.imagen.setImageResource(datos.get(position).imagen);
            holder.texto.setText(datos.get(position).nombre);
         }
    }

    //Devuelve el tamaño del dataset
    @Override
    public int getItemCount() {
        // The count comes from the stored list, so it follows any change made to that list.
        return datos.size();
    }
}
