/*
 * Checks ItemGrid and ListaGridAdapter without a database. colores builds one item per colour
 * letter and asks the adapter for each row's view, checking its background and name. comparadores
 * sorts three items whose columns all hold the same number and reads back the order of the first
 * column.
 */
package com.fenmenix.rodamientos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemGridTest {

    //ListaGridAdapter: fondo de cada fila según su color, y su nombre en lista1
    @Test
    public void colores() {
        Activity act = Robolectric.setupActivity(Activity.class);
        String[] colores = {"R", "V", "A", "Y", "B", "G"};
        // Expected ARGB background for each letter, in the same order: B is fully opaque, and the
        // others share alpha 0xdd.
        int[] fondos = {0xddff0000, 0xdd99ff99, 0xdd9999ff, 0xddffff99, 0xff333333, 0xdddddddd};
        ArrayList<ItemGrid> items = new ArrayList<ItemGrid>();
        for (int i = 0; i < colores.length; i++) {
            items.add(new ItemGrid(i, "fila " + colores[i], colores[i]));
        }
        ListView lista = new ListView(act);
        lista.setAdapter(new ListaGridAdapter(act, items));
        for (int i = 0; i < colores.length; i++) {
            // Passing null as convertView asks the adapter for a fresh row view each time.
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(fondos[i], ((ColorDrawable) fila.findViewById(R.id.ly_fondo).getBackground()).getColor());
            assertEquals("fila " + colores[i], ((TextView) fila.findViewById(R.id.lista1)).getText().toString());
        }
    }

    private static List<String> ordena(Comparator<ItemGrid> comparador) {
        ArrayList<ItemGrid> items = new ArrayList<ItemGrid>();
        for (String v : new String[]{"9", "10", "3"}) {
            // Twelve columns all set to v, so any comparator index up to 11 reads the same value.
            String[] columnas = new String[12];
            Arrays.fill(columnas, v);
            items.add(new ItemGrid(0, columnas));
        }
        // Worked example: compared as text, 10, 3, 9 is ascending; compared as numbers in
        // descending order, it is 10, 9, 3.
        items.sort(comparador);
        List<String> orden = new ArrayList<String>();
        for (ItemGrid item : items) {
            orden.add(item.a_dt[0]);
        }
        return orden;
    }

    //Comparadores: A, texto ascendente; N, F y D, número descendente
    @Test
    public void comparadores() {
        for (Comparator<ItemGrid> c : Arrays.asList(ItemGrid.COMPARE_BY_A0, ItemGrid.COMPARE_BY_A1, ItemGrid.COMPARE_BY_A5,
                ItemGrid.COMPARE_BY_A6, ItemGrid.COMPARE_BY_A9)) {
            assertEquals(Arrays.asList("10", "3", "9"), ordena(c));
        }
        for (Comparator<ItemGrid> c : Arrays.asList(ItemGrid.COMPARE_BY_N2, ItemGrid.COMPARE_BY_N3, ItemGrid.COMPARE_BY_N5,
                ItemGrid.COMPARE_BY_N7, ItemGrid.COMPARE_BY_N8, ItemGrid.COMPARE_BY_F3, ItemGrid.COMPARE_BY_F5,
                ItemGrid.COMPARE_BY_D8, ItemGrid.COMPARE_BY_D11)) {
            assertEquals(Arrays.asList("10", "9", "3"), ordena(c));
        }
    }
}
