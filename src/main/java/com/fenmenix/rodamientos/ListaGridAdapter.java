/*
 * Builds list rows from ItemGrid entries, each showing its name over a background chosen by its
 * color code. The hosting view asks for count, item and id by position and calls getView for each
 * visible row.
 */
package com.fenmenix.rodamientos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaGridAdapter extends BaseAdapter {

    protected Activity activity;
    /**
     * Positions passed to the methods below index straight into this list, so they must run from
     * zero to its size minus one.
     */
    protected ArrayList<ItemGrid> items;

    public ListaGridAdapter(Activity activity, ArrayList<ItemGrid> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row id comes from the item itself, not from its position.
        return items.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row already holds the lista_grid layout, so inflation happens only when none
        // is offered.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inf.inflate(R.layout.lista_grid, null);
        }

        ItemGrid dir = items.get(position);

//  cambiar el fondo de la linea segun su color
        LinearLayout ac = vi.findViewById(R.id.ly_fondo);
        if(dir.color.equals("R")) {
            ac.setBackgroundColor(0xddff0000);
        }else if(dir.color.equals("V")) {
            ac.setBackgroundColor(0xdd99ff99);
        }else if(dir.color.equals("A")) {
            ac.setBackgroundColor(0xdd9999ff);
        }else if(dir.color.equals("Y")){
            ac.setBackgroundColor(0xddffff99);
        }else if(dir.color.equals("B")){
            ac.setBackgroundColor(0xff333333);
        } else{
            ac.setBackgroundColor(0xdddddddd);
        }
        TextView l1 = vi.findViewById(R.id.lista1);
        l1.setText(dir.getNombre());
        return vi;
    }
}
