/*
 * Downloads a semicolon-separated data file over HTTP into a folder on external storage, then
 * reads it line by line into the Sumi_BD database while showing progress on one shared
 * ProgressDialog. ProgresoCargando runs the two steps in order on a background thread, and
 * Leer_fichero runs only after DescargaFic returns true. The static pdlg, Titulo, Mensaje and
 * MaxPro are shared by every method here. pdlg must be set through the ProgresoCargando
 * constructor before either static method is called, since both use it without a null check. The
 * task's result string decides whether a toast reports an error.
 */
package com.fenmenix.rodamientos;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Actualiza {

    /**
     * Folder under the external storage root; the download and the reader both build the path
     * CARPETA + "sumin.txt" from it, so they always read and write the same file.
     */
    private static String CARPETA = "sumin/";
    private static Sumi_BD _BD;
    private static String TIPOF = "UTF-8";


    /**
     * Shared by the task and both static methods; each new ProgresoCargando replaces it.
     */
    static ProgressDialog pdlg; //clase ProgresoCargando

    /**
     * Last maximum given to the dialog; onProgressUpdate applies it again whenever progress 0 is
     * published.
     */
    static int  MaxPro = 1000;
    static String Titulo = "";
    static String Mensaje = "";

    public static boolean DescargaFic() {
        try {

            // The address can be overridden through the system property proveedor.url; otherwise
            // the built-in default is used.
            URL url = new URL(System.getProperty("proveedor.url", "https://www.proveedor.example/android/sumin.txt"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // Iniciar la conexión
            urlConnection.connect();

            File tarjeta = Environment.getExternalStorageDirectory();

            //Creo o actualizo carpeta del dispositivo
            File newFolder = new File(tarjeta.getAbsolutePath(), "/" + CARPETA);
            // mkdirs also creates missing parent folders. Its result is not checked, so a folder
            // that cannot be made shows up as an IOException when the output stream opens below.
            boolean isDirectoryCreated = newFolder.exists();
            if (!isDirectoryCreated) newFolder.mkdirs();

            File newFicheroDownload = new File(tarjeta.getAbsolutePath(), CARPETA + "sumin.txt");
            // Opening the stream empties any earlier sumin.txt, so the old copy is gone from this
            // point on, even if the download then fails.
            FileOutputStream fileOutput = new FileOutputStream(newFicheroDownload);

            InputStream inputStream = urlConnection.getInputStream();
            int FileSize = urlConnection.getContentLength();
            int DescargaAcum = 0;
            byte[] buffer = new byte[1024];
            int descargado = 0;

            // The maximum is the byte count from the Content-Length header, and progress below is
            // counted in bytes as well, so the bar fills as data arrives.
            pdlg.setMax(FileSize);  //Total a descargar
            MaxPro = FileSize;

            // read returns -1 at end of stream, which ends the loop. Each chunk is at most 1024
            // bytes: a 2500-byte file arrives as 1024, 1024 and 452, giving progress 1024, 2048
            // and 2500.
            while ((descargado = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, descargado);
                DescargaAcum += descargado;
                actualizaProgreso(DescargaAcum);
            }
            fileOutput.close();
            inputStream.close();
            urlConnection.disconnect();
            System.out.println("Cierra descarga.");
            return true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught; doInBackground turns false into the download
        // error text.
        return false;
    }

    //Acciones a realizar con el progreso
    static final void actualizaProgreso(int progreso) {
        pdlg.setProgress( progreso );
        //Actualiza la barra Progreso>>>
    }


    public static boolean Leer_fichero() {
        // Opens the same database name and version as IniActivity, using the dialog's context, so
        // pdlg must already be set.
        _BD = new Sumi_BD(pdlg.getContext(), "suministros", null, 1);
        String ficherolee = CARPETA + "sumin.txt";
        String[] a_campos;
        String texto = "";
        String idmarca="000";
        int acum=0,n=0;

        File tarjeta = Environment.getExternalStorageDirectory();
        File file = new File(tarjeta.getAbsolutePath(),ficherolee);
        int i,n_campos;
        long x;
        try {
            BufferedReader fin =
                    new BufferedReader(
                            new InputStreamReader(
                                    new FileInputStream(file),TIPOF));

            // Decoded as UTF-8 through TIPOF.
            texto = fin.readLine();
            x = file.length();
            // The maximum is the file size in bytes, but progress below adds each line's character
            // count without its line break, so the bar stops slightly short of full.
            pdlg.setMax( (int) x );  //<<<<(!) Total a leer>>>>>
            MaxPro = (int) x ;
            // La primera línea lleva la marca entre < y >
            if ( texto != null ) {
                // Example: a first line "<042>" gives idmarca "042", and BorraSumin is called with
                // it before any row is inserted. Without both brackets in that order, idmarca
                // stays "000" and BorraSumin is not called.
                i = texto.indexOf("<");
                n = texto.indexOf(">");
                if( i >= 0 && n > i ) {
                    idmarca = texto.substring(i+1,n);
                    _BD.BorraSumin( idmarca );
                }
                texto=fin.readLine();
            }

            // The second line holds the field headers, and DameCabeceras returns a count. Data
            // rows are read only when that count is above 1, so a file with only one or two lines
            // inserts nothing.
            n_campos = 0;
            if ( texto != null ) {
                a_campos = texto.split(";");
                n_campos = _BD.DameCabeceras(a_campos);
                texto=fin.readLine();
            }

            if ( n_campos > 1 ) {
                while( texto != null ) {
                    // Each row is split on ";" and passed to InsertaSumin with idmarca; for
                    // example, the row "52;25;15" adds 8 to acum.
                    acum += texto.length();
                    pdlg.setProgress(acum);
                    a_campos = texto.split(";");
                    _BD.InsertaSumin(a_campos, idmarca);
                    texto = fin.readLine();
                }
            }
            fin.close();
        }catch (IOException e ) { return false; }
        return true;
    }



    //HILO ASINCRONO: ProgresoCargando
    public static class ProgresoCargando extends AsyncTask<String, Integer, String> {

     //Constructor
     ProgresoCargando(ProgressDialog pd){
        // Stores the dialog in the static field that the static methods use; this must happen
        // before execute.
        Actualiza.pdlg = pd;
     }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and shows the dialog with the download
            // texts.
            Titulo = "Descargando...";
            Mensaje = "espera un momento...";
            Actualiza.pdlg.setProgress(0);
            Actualiza.pdlg.setMax(Actualiza.MaxPro);
            Actualiza.pdlg.setTitle(Titulo);
            Actualiza.pdlg.setMessage(Mensaje);
            Actualiza.pdlg.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int progreso = values[0];

            // Progress 0 means the current shared title, message and maximum should be applied
            // again; doInBackground publishes it at the start and again after switching to the
            // import texts.
            if ( progreso == 0 ) {
                Actualiza.pdlg.setTitle(Titulo);
                Actualiza.pdlg.setMessage(Mensaje);
                Actualiza.pdlg.setMax(Actualiza.MaxPro);
                Actualiza.pdlg.setProgress(0);
            }else {
                Actualiza.pdlg.setProgress( progreso );
            }
        }

        @Override
        protected String doInBackground(String... cadena) {
        String resultado = "Finalizado.";
        this.publishProgress( 0 );
          System.out.println("Descarga...");
          // When the download fails, the method returns early and the import never starts.
          if ( !DescargaFic() ) return "Error en la descarga.";
          System.out.println("A Leer...");
          // Titulo and Mensaje change before the second publishProgress(0), so that
          // onProgressUpdate can show the import texts.
          Titulo = "Actualizando...";
          Mensaje = "Copiando datos al sistema: espera a finalizar el proceso...";
          this.publishProgress( 0 );
            if ( !Actualiza.Leer_fichero() ) resultado = "Error al leer el fichero.";
        System.out.println("(!)Saliendo hilo asincrono");
        return resultado;
        }

        @Override
        protected void onPostExecute(String s) {
            Actualiza.pdlg.setTitle("Finaliza");
            Actualiza.pdlg.setMessage("Cerrando...");
            Actualiza.pdlg.dismiss();
            // Any result other than exactly "Finalizado." is shown as a long toast after the
            // dialog closes.
            if ( !s.contentEquals("Finalizado.") ) Toast.makeText(Actualiza.pdlg.getContext(), s, Toast.LENGTH_LONG).show();
        }

    }
}
