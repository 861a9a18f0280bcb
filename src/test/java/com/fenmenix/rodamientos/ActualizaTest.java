/*
 * Tests the supplier import end to end on Robolectric: the menu download into external storage,
 * the file parser called directly, a failed download, and the import that runs when the database
 * is first created. Each test gets a fresh IniActivity from arranca. When no proveedor.url is
 * given, arranca also starts a local HTTP server over stubs/www and points the property at it.
 * para then stops that server and clears the property. Tests switch the AsyncTask executor between
 * a no-op and inline running to choose which background work actually happens.
 */
package com.fenmenix.rodamientos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import proveedor.ServidorProveedor;

@RunWith(RobolectricTestRunner.class)
public class ActualizaTest {

    /**
     * Set only when arranca started the local server; it stays null when proveedor.url came from
     * outside, so para leaves that value untouched.
     */
    private HttpServer servidor;
    private IniActivity act;

    @Before
    public void arranca() throws Exception {
        //Sin -Dproveedor.url, el proveedor es el sustituto de stubs/ en un puerto libre
        if (System.getProperty("proveedor.url") == null) {
            // Port 0 lets the server take any free port, and the port actually bound is read back
            // to build the URL.
            servidor = ServidorProveedor.Arranca("stubs/www", 0);
            System.setProperty("proveedor.url", "http://localhost:" + servidor.getAddress().getPort() + "/android/sumin.txt");
        }
        act = Robolectric.setupActivity(IniActivity.class);
    }

    @After
    public void para() {
        if (servidor != null) {
            servidor.stop(0);
            System.clearProperty("proveedor.url");
        }
    }

    /**
     * Counts the rows LeeSumin returns for an empty filter ordered by idmarca, from the same
     * suministros database the app uses.
     */
    private int filas() {
        return new Sumi_BD(act, "suministros", null, 1).LeeSumin("", "idmarca").length;
    }

    //Menú mimp dos veces: descarga con progreso, carga, y se encuentra lo cargado
    @Test
    public void importaDesdeMenu() {
        //La base ya existe: su importación de la primera vez no llega a correr
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        // Opening the measure lists creates the database while the executor drops every task, so
        // the first-time import is skipped; after that, tasks run inline on the calling thread.
        act.findViewById(R.id.btn_rsti).performClick();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        shadowOf(act).clickMenuItem(R.id.mimp);
        // The first mimp click only shows a warning toast; the second click starts the download
        // and import.
        shadowOf(act).clickMenuItem(R.id.mimp);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        // Checked before the looper idles: the dialog is still up and the first list row already
        // shows the completion text.
        assertEquals("Datos Actualizados", IniActivityTest.texto(act, 0, R.id.lista2));
        // Idling runs the posted main-thread work that dismisses the progress dialog.
        shadowOf(getMainLooper()).idle();
        assertFalse(dlg.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "sumin/sumin.txt").isFile());

        act.findViewById(R.id.btn_buscar).performClick();
        // The default measures 52/25/15 match two of the five imported rows.
        assertEquals(2, IniActivityTest.filas(act));
        assertEquals("SKF", IniActivityTest.texto(act, 0, R.id.lista1));
        assertEquals("25 / 52 / 15", IniActivityTest.texto(act, 0, R.id.lista6));

        //Otra vez: se borran antes las filas de la marca
        assertEquals(5, filas());
        shadowOf(act).clickMenuItem(R.id.mimp);
        shadowOf(act).clickMenuItem(R.id.mimp);
        shadowOf(getMainLooper()).idle();
        assertEquals(5, filas());
    }

    //La marca también al principio de la línea 1; menos de dos columnas conocidas en la línea 2: no se carga nada
    @Test
    public void marcaYCabecera() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        File fic = new File(Environment.getExternalStorageDirectory(), "sumin/sumin.txt");
        fic.getParentFile().mkdirs();
        // Built on this activity's dialog before Leer_fichero is called straight from the test
        // thread, without going through the menu.
        new Actualiza.ProgresoCargando(new ProgressDialog(act));
        Files.write(fic.toPath(), "<SKF>\nCODIGO;EXTERIOR;INTERIOR;ANCHO\n6205;52;25;15\n".getBytes(StandardCharsets.UTF_8));
        Actualiza.Leer_fichero();
        // Reading the same file twice still leaves one row, so a reload does not duplicate the
        // brand's rows.
        Actualiza.Leer_fichero();
        assertEquals(1, filas());
        Files.write(fic.toPath(), "Tarifa <SKF>\nCODIGO;PRECIO\n6205;6,10\n".getBytes(StandardCharsets.UTF_8));
        Actualiza.Leer_fichero();
        // The count ends at zero: the row loaded just before is gone too, even though this file
        // adds nothing.
        assertEquals(0, filas());
    }

    //Sin conexión con el proveedor: no se carga el fichero de la vez anterior y se avisa
    @Test
    public void descargaFallida() throws Exception {
        File fic = new File(Environment.getExternalStorageDirectory(), "sumin/sumin.txt");
        fic.getParentFile().mkdirs();
        // Leaves a file from an earlier download in place, to show that the failed run does not
        // load it.
        Files.copy(Paths.get("stubs/www/android/sumin.txt"), fic.toPath());
        String url = System.getProperty("proveedor.url");
        // Binds a free port and closes it at once, so nothing is listening there and the download
        // cannot connect.
        try (ServerSocket libre = new ServerSocket(0)) {
            System.setProperty("proveedor.url", "http://localhost:" + libre.getLocalPort() + "/android/sumin.txt");
        }
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        act.findViewById(R.id.btn_rsti).performClick();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(act).clickMenuItem(R.id.mimp);
        shadowOf(act).clickMenuItem(R.id.mimp);
        // The usual URL is put back only after the clicks that used the closed port.
        System.setProperty("proveedor.url", url);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, filas());
        assertEquals("Error en la descarga.", ShadowToast.getTextOfLatestToast());
    }

    //Primera vez: al crear la base, onCreate importa en su propio hilo
    @Test
    public void primeraVez() throws Exception {
        // There is no executor override here, so the import started by database creation runs on
        // its own thread.
        act.findViewById(R.id.btn_rsti).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Polls for up to 100 rounds of 100 ms, about 10 s in all, idling the main looper each
        // time so the dialog can be dismissed; it stops early once the dialog is hidden.
        for (int i = 0; i < 100 && dlg.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(5, filas());
    }
}
