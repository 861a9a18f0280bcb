/*
 * Tests Sumi_BD on its own database: client inserts and updates through ActuCliente and
 * GrabaCliente, and reading brands with LeeMarcas. abre creates an IniActivity with AsyncTask work
 * dropped, so the first-time import never fills the tables. The tests then read results back with
 * plain SQL through cliente.
 */
package com.fenmenix.rodamientos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class Sumi_BDTest {

    private Sumi_BD bd;

    @Before
    public void abre() {
        //La importación de la primera vez no llega a correr
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        bd = new Sumi_BD(Robolectric.setupActivity(IniActivity.class), "suministros", null, 1);
    }

    private String[] cliente(String codigo) {
        // Reads the client by code with a bound argument; the row must exist, because the cursor
        // is read without checking the result of moveToFirst.
        Cursor c = bd.getReadableDatabase().rawQuery("Select * from Clientes where codigo=?", new String[]{codigo});
        c.moveToFirst();
        String[] fila = new String[22];
        // Skips column 0 and copies the next 22, which match the 22 values passed in.
        for (int i = 0; i < 22; i++) {
            fila[i] = c.getString(i + 1);
        }
        c.close();
        return fila;
    }

    //ActuCliente y su gemelo GrabaCliente: alta (true) y, con el mismo codigo, modificación (false)
    @Test
    public void actuCliente() {
        String[] codigos = {"C4301", "C4302"};
        // Each method gets its own code, so its first call is always a new insert.
        List<Function<String[], Boolean>> llamadas = Arrays.asList(bd::ActuCliente, bd::GrabaCliente);
        for (int n = 0; n < 2; n++) {
            String[] alta = {codigos[n], "Talleres O'Brien", "A", "Alta", "12", "Media", "C/ Mayor 1", "Zaragoza", "Zaragoza",
                    "R1", "0976000001", "0976000002", "info@obrien.es", "com@obrien.es", "tec@obrien.es", "Giro 30", "ES12",
                    "1", "1500", "2000", "30", "10"};
            assertTrue(llamadas.get(n).apply(alta));
            // The stored name comes back with the apostrophe turned into a backtick, so the
            // expected array is changed to match.
            alta[1] = "Talleres O`Brien";
            assertArrayEquals(alta, cliente(codigos[n]));

            String[] cambio = {codigos[n], "Rodamientos Ebro", "B", "Baja", "3", "Alta", "Av. Cataluña 9", "Huesca", "Huesca",
                    "R2", "0974000001", "0974000002", "info@ebro.es", "com@ebro.es", "tec@ebro.es", "Recibo", "ES34",
                    "2", "500", "700", "60", "20"};
            // With the same code again, the row is updated in place and the call returns false.
            assertFalse(llamadas.get(n).apply(cambio));
            assertArrayEquals(cambio, cliente(codigos[n]));
        }
    }

    //LeeMarcas: filas de Marcas, con filtro y orden o sin ellos
    @Test
    public void leeMarcas() {
        bd.getWritableDatabase().execSQL("INSERT INTO Marcas (idmarca, marca) VALUES ('SKF', 'Svenska'), ('FAG', 'Schaeffler'), ('NSK', 'Nippon')");
        // The filter and the order are passed as SQL text; excluding one of the three brands and
        // ordering by marca leaves two rows in that order.
        String[][] marcas = bd.LeeMarcas("idmarca<>'NSK'", "marca");
        assertArrayEquals(new String[][]{{"FAG", "Schaeffler"}, {"SKF", "Svenska"}}, marcas);
        // With both arguments empty, all three rows come back.
        assertEquals(3, bd.LeeMarcas("", "").length);
    }
}
