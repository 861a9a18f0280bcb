package com.fenmenix.rodamientos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniActivityTest {

    //Arranque: lista de inicio, medidas por defecto y panel oculto
    @Test
    public void inicio() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        RecyclerView grid = act.findViewById(R.id.gr_lista);
        assertEquals(BtnAdapter.class, grid.getAdapter().getClass());
        assertEquals(2, grid.getChildCount());
        String[] textos = {"Noticias web del proveedor", "Buscar rodamientos"};
        int[] imagenes = {R.drawable.fenmenix18_alto_mrg, R.drawable.medir_rodamiento};
        for (int i = 0; i < 2; i++) {
            View fila = grid.getChildAt(i);
            assertEquals(textos[i], ((TextView) fila.findViewById(R.id.texto)).getText().toString());
            ImageView img = fila.findViewById(R.id.flym_img);
            assertEquals(imagenes[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        assertEquals("52", ((EditText) act.findViewById(R.id.ei_ext)).getText().toString());
        assertEquals("25", ((EditText) act.findViewById(R.id.ei_int)).getText().toString());
        assertEquals("15", ((EditText) act.findViewById(R.id.ei_anc)).getText().toString());
        assertEquals(View.GONE, act.Acciones.getVisibility());
    }
}
