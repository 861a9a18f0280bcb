/*
 * Drives IniActivity through Robolectric: the start list and its taps, the floating button that
 * toggles the actions panel, the search over the bearing table, the chained measure spinners, back
 * navigation and the options menu. carga fills the database with six fixed rows through Sumi_BD,
 * so searches have known answers. texto and filas read the result grid and are also used by
 * ActualizaTest. Spinner changes are handled through posted work, so espera advances the main
 * looper after each selection before the next list is checked.
 */
package com.fenmenix.rodamientos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IniActivityTest {

    //Arranque: lista de inicio, medidas por defecto y panel oculto
    @Test
    public void inicio() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        RecyclerView grid = act.findViewById(R.id.gr_lista);
        // At start the grid uses the button adapter, with one row per start option.
        assertEquals(BtnAdapter.class, grid.getAdapter().getClass());
        assertEquals(2, grid.getChildCount());
        String[] textos = {"Noticias web del proveedor", "Buscar rodamientos"};
        int[] imagenes = {R.drawable.fenmenix18_alto_mrg, R.drawable.medir_rodamiento};
        for (int i = 0; i < 2; i++) {
            View fila = grid.getChildAt(i);
            assertEquals(textos[i], ((TextView) fila.findViewById(R.id.texto)).getText().toString());
            ImageView img = fila.findViewById(R.id.flym_img);
            // Checks which drawable resource each row's image was created from.
            assertEquals(imagenes[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        // Default measures are exterior 52, interior 25 and width 15.
        assertEquals("52", ((EditText) act.findViewById(R.id.ei_ext)).getText().toString());
        assertEquals("25", ((EditText) act.findViewById(R.id.ei_int)).getText().toString());
        assertEquals("15", ((EditText) act.findViewById(R.id.ei_anc)).getText().toString());
        assertEquals(View.GONE, act.Acciones.getVisibility());
    }

    //Rodamientos de prueba en Sumin, por las llamadas de la app. La importación de la primera
    //vez no llega a correr: ninguna prueba sale de este equipo.
    static void carga(Activity act) {
        // Drops AsyncTask work, so the first-time import triggered by opening the database never
        // runs and only the rows below exist.
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        Sumi_BD bd = new Sumi_BD(act, "suministros", null, 1);
        // Eight header names set the columns; each row below holds the brand first, then eight
        // values in the same order.
        bd.DameCabeceras(new String[]{"CODIGO", "REFERENCIA", "DESCRIPCION", "CATEGORIA", "SECCION", "EXTERIOR", "INTERIOR", "ANCHO"});
        String[][] filas = {
                {"SKF", "6205", "6205-2RS", "Bolas 2RS", "Bolas", "Industria", "52", "25", "15"},
                {"FAG", "32205", "32205-A", "Conico", "Rodillos", "Auto", "52", "25", "18"},
                {"FAG", "6205", "6205-C-2Z", "Bolas 2Z", "Bolas", "Industria", "52", "25", "15"},
                {"NSK", "6005", "6005-ZZ", "Bolas ZZ", "Bolas", "Motores", "47", "25", "12"},
                {"NSK", "6004", "6004-ZZ", "Bolas ZZ", "Bolas", "Motores", "42", "20", "12"},
                {"SKF", "6206", "6206-2RS", "Bolas 2RS", "Bolas", "Industria", "62", "30", "16"}};
        for (String[] f : filas) {
            // Worked example: a 9-entry row splits into the brand f[0] and the values f[1..8],
            // which line up with the eight headers.
            bd.InsertaSumin(Arrays.copyOfRange(f, 1, f.length), f[0]);
        }
    }

    //Texto de la vista id en la fila de gr_lista, tras medir y colocar la lista
    static String texto(Activity act, int fila, int id) {
        RecyclerView grid = act.findViewById(R.id.gr_lista);
        // Measuring and laying out make the RecyclerView create its child views; without this,
        // getChildAt can return null. The 2000 px height leaves room for every test row.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        return ((TextView) grid.getChildAt(fila).findViewById(id)).getText().toString();
    }

    static int filas(Activity act) {
        // Uses the adapter's item count, so rows that are not laid out on screen still count.
        return ((RecyclerView) act.findViewById(R.id.gr_lista)).getAdapter().getItemCount();
    }

    private static void pon(Activity act, int id, String valor) {
        ((EditText) act.findViewById(id)).setText(valor);
    }

    private static String[] valores(Spinner sp) {
        String[] v = new String[sp.getAdapter().getCount()];
        for (int i = 0; i < v.length; i++) {
            v[i] = sp.getAdapter().getItem(i).toString();
        }
        return v;
    }

    private static void espera() {
        // Advances the main looper by 100 ms so posted selection callbacks run and the next
        // spinner is refilled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    //Lista de inicio: la fila 0 abre las noticias del proveedor, la 1 muestra el panel
    @Test
    public void listaInicio() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        RecyclerView grid = act.findViewById(R.id.gr_lista);
        for (int i = 0; i < 2; i++) {
            View fila = grid.getChildAt(i);
            // Taps the centre of each row with a down event and an up event 50 ms apart, both
            // dispatched to the grid.
            float x = fila.getX() + fila.getWidth() / 2f, y = fila.getY() + fila.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            if (i == 0) {
                Intent web = shadowOf(act).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, web.getAction());
                assertEquals("https://www.proveedor.example/noticias/", web.getDataString());
                // Row 0 fires a view intent and leaves the panel hidden; only row 1 shows the
                // panel.
                assertEquals(View.GONE, act.Acciones.getVisibility());
            }
        }
        assertEquals(View.VISIBLE, act.Acciones.getVisibility());
    }

    //Botón flotante: muestra y oculta el panel de acciones
    @Test
    public void botonFlotante() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        act.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, act.Acciones.getVisibility());
        act.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, act.Acciones.getVisibility());
    }

    //Buscar: solo las filas que casan, por idmarca y descripcion; ancho opcional
    @Test
    public void buscar() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        carga(act);
        act.findViewById(R.id.btn_buscar).performClick();
        // With 52/25/15, only the two 6205 rows match, and they come back ordered by brand.
        assertEquals(2, filas(act));
        // Expected text of lista1 to lista6 for the first row: brand, code, category, section,
        // description, then interior / exterior / width.
        String[] fila0 = {"FAG", "6205", "Bolas", "Industria", "Bolas 2Z", "25 / 52 / 15"};
        int[] ids = {R.id.lista1, R.id.lista2, R.id.lista3, R.id.lista4, R.id.lista5, R.id.lista6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(fila0[i], texto(act, 0, ids[i]));
        }
        assertEquals("SKF", texto(act, 1, R.id.lista1));

        pon(act, R.id.ei_anc, "");
        act.findViewById(R.id.btn_buscar).performClick();
        // With the width empty, the 52/25/18 row also matches; it comes second because within its
        // brand 'Bolas 2Z' sorts before 'Conico'.
        assertEquals(3, filas(act));
        assertEquals("Conico", texto(act, 1, R.id.lista5));
        assertEquals("SKF", texto(act, 2, R.id.lista1));

        pon(act, R.id.ei_ext, "99");
        act.findViewById(R.id.btn_buscar).performClick();
        assertEquals(0, filas(act));
        // A value that carries quotes and an always-true clause must still find no rows.
        pon(act, R.id.ei_ext, "52' or '1'='1");
        act.findViewById(R.id.btn_buscar).performClick();
        assertEquals(0, filas(act));
    }

    //Listas de medidas: interior, luego exterior para él, luego ancho para ambos
    @Test
    public void listasMedidas() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        carga(act);
        act.findViewById(R.id.btn_rsti).performClick();
        espera();
        Spinner spInt = act.findViewById(R.id.spin_int);
        Spinner spExt = act.findViewById(R.id.spin_ext);
        Spinner spAnc = act.findViewById(R.id.spin_anc);
        // The interiors are the distinct values 20, 25 and 30 from the six rows, in ascending
        // order.
        assertEquals(Arrays.asList("20", "25", "30"), Arrays.asList(valores(spInt)));
        spInt.setSelection(1);
        espera();
        assertEquals("25", ((EditText) act.findViewById(R.id.ei_int)).getText().toString());
        // After interior 25 is chosen, the exteriors for it are 52 (three rows) and 47, each
        // listed once in ascending order.
        assertEquals(Arrays.asList("47", "52"), Arrays.asList(valores(spExt)));
        spExt.setSelection(1);
        espera();
        assertEquals("52", ((EditText) act.findViewById(R.id.ei_ext)).getText().toString());
        // The widths for 25/52 are 15 (twice) and 18, each listed once.
        assertEquals(Arrays.asList("15", "18"), Arrays.asList(valores(spAnc)));
        spAnc.setSelection(1);
        espera();
        assertEquals("18", ((EditText) act.findViewById(R.id.ei_anc)).getText().toString());

        //Atrás: vuelve a llenar los interiores y muestra el panel
        Object antes = spInt.getAdapter();
        act.onBackPressed();
        // Back builds a new adapter for the interiors, holding the same three values.
        assertNotSame(antes, spInt.getAdapter());
        assertEquals(3, spInt.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.Acciones.getVisibility());
    }

    //Menú: mimp una vez solo avisa; versión, buscar, inicio y salir
    @Test
    public void menu() {
        IniActivity act = Robolectric.setupActivity(IniActivity.class);
        shadowOf(act).clickMenuItem(R.id.mimp);
        // A single mimp click only warns and opens no dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Esta opci\u00f3n importar\u00e1"));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(act).clickMenuItem(R.id.cambia);
        // The cambia item shows the version text.
        assertEquals("1.0", ShadowToast.getTextOfLatestToast());

        carga(act);
        shadowOf(act).clickMenuItem(R.id.mbusca);
        // mbusca searches with the default measures, just as the search button does.
        assertEquals(2, filas(act));
        shadowOf(act).clickMenuItem(R.id.minicio);
        assertEquals(BtnAdapter.class, ((RecyclerView) act.findViewById(R.id.gr_lista)).getAdapter().getClass());
        assertEquals(View.GONE, act.Acciones.getVisibility());
        shadowOf(act).clickMenuItem(R.id.msalir);
        assertTrue(act.isFinishing());
    }
}
