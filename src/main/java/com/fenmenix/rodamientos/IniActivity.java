/*
 * Main screen for finding bearings by outer diameter, inner diameter and width. It switches
 * between a start mode, where the list shows two image entries handled by MenuOpciones, and a
 * search mode with the actions panel visible; _verInicio and the panel visibility track which mode
 * is active. Buscar turns the three text fields into an SQL condition, queries Sumi_BD and fills
 * the list through ListAdapter. The interior, exterior and width spinners fill one another from
 * the database in that order. The options menu starts the server import in Actualiza, which needs
 * two taps in a row.
 */
package com.fenmenix.rodamientos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class IniActivity extends AppCompatActivity {

    /**
     * Opened once in onCreate; every spinner fill and every search query goes through it.
     */
    private Sumi_BD _BD;
    /**
     * The requested visibility of the actions panel, toggled by the floating button and cleared
     * after each search.
     */
    private Boolean _verAcc = false;
    /**
     * True while the start list is shown; list taps run MenuOpciones only in this mode.
     */
    private Boolean _verInicio = true;
    public LinearLayout Acciones;
    /**
     * Adapter position under the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private int IlistaDown = -1;
    /**
     * Set by the first tap on the import option. Every other menu option clears it, so only two
     * import taps in a row start the import.
     */
    private Boolean _verificamenu=false;

    /**
     * Holds the latest search or message adapter; VerInicial builds its own local BtnAdapter and
     * leaves this field unchanged.
     */
    private ListAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ini);

        // The permissive thread policy lets disk and network work run on the main thread. The
        // storage write permission, which the download folder needs, is requested at start with
        // request code 1 if it is not already granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            //Permiso para escribir en el almacenamiento externo:
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
            // Same database name and version that Actualiza opens for the import.
            _BD =  new Sumi_BD(this,"suministros",null,1);
            Button btn_i = findViewById(R.id.btn_buscar);
             //Siguiente
             btn_i.setOnClickListener(click_Ibuscar);

            //Rsti_int
            findViewById(R.id.btn_rsti).setOnClickListener(click_rst_int);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _verAcc = !_verAcc;
                // Each press flips the flag, so the panel alternates between shown and hidden;
                // VerAcciones also leaves start mode first.
                VerAcciones(_verAcc);
            }
        });

        //panel de acciones:
        Acciones = findViewById(R.id.panel);

        RecyclerView grid = findViewById(R.id.gr_lista);
        grid.setLayoutManager(new LinearLayoutManager(this));

        // This one-entry list is replaced almost at once by VerInicial(true) below.
        ArrayList<ItemGrid> datos =  new ArrayList<ItemGrid>();
        datos.add(new ItemGrid( 0 , "Buscar Rodamiento", "B" ));
        madapter = new ListAdapter(this,datos);
        //Asociar adapter al componente
        grid.setAdapter(madapter);

        grid.addOnItemTouchListener(SeleccLista);
           // Both calls look up views, so they must come after setContentView. VerInicial also
           // uses Acciones, which is why the panel is found before it.
           Defecto();
         VerInicial(true);
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ini, menu);
        return true;
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Toast toast;

        // Every branch except exit and the first import tap clears _verificamenu, so an unrelated
        // choice cancels a pending import confirmation.
        switch (id) {
            case R.id.minicio:
                VerInicial(true);
                _verInicio = true;
                _verificamenu=false;
                break;
            case R.id.mbusca:
                Buscar(0);
                _verificamenu=false;
                break;
            case R.id.cambia:
                PackageInfo packageInfo ;
                String versionName = "";
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                CharSequence text1=versionName;
                int duration = Toast.LENGTH_LONG;

                toast = Toast.makeText(this, text1, duration);
                toast.show();
                _verificamenu=false;
                break;
            case R.id.msalir:
                finish();
                break;
            case R.id.mimp:
                // Example: the first tap on mimp shows the warning toast and sets the flag;
                // tapping mimp again runs ActualizaDatos and clears the flag.
                if ( _verificamenu  ) {  //<comprobación para doble click
                  _verificamenu = false;
                  ActualizaDatos();
                }else{
                    toast = Toast.makeText(this, "Esta opci\u00f3n importar\u00e1 las medidas de rodamientos del servidor. El proceso tarda un poco, si est\u00e1s seguro que quires realizarlo, vuelve a pulsar la opci\u00f3n del men\u00fa.", Toast.LENGTH_LONG);
                    toast.show();
                  _verificamenu = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity. Instead it reloads the interior
        // spinner without a filter and shows the actions panel.
        System.out.println("Atr\u00e1s....");
            ValoresInt("");
            VerInicial(false);
    }

  //Métodos:

    final void Buscar(int inicial) {
         // With inicial 0, the condition is built from the fields; any other value leaves texto
         // empty for LeeSumin. The results replace the list, and the actions panel is then hidden.
         try {
             RecyclerView grid = findViewById(R.id.gr_lista);
             System.out.println("ver lista:");
             //Buscamos valores seleccionados:
             EditText _Eext = findViewById(R.id.ei_ext);
             EditText _Eint = findViewById(R.id.ei_int);
             EditText _Eanc = findViewById(R.id.ei_anc);
             String texto = "";
             String[][] a_Lis;

             //Modo Buscar (comillas simples escapadas para el literal SQL):
             if ( inicial == 0 ) {
                 // Single quotes are doubled so each value stays inside its SQL string literal.
                 // Example: exterior 52, interior 25 and an empty width give " exterior='52' and
                 // interior='25'"; the width term is added only when that field is not empty.
                 texto = " exterior='" + _Eext.getText().toString().replace("'", "''") + "'";
                 texto +=" and interior='" + _Eint.getText().toString().replace("'", "''") + "'";
                 if ( !_Eanc.getText().toString().contentEquals("") ) {
                     texto += " and ancho='" +  _Eanc.getText().toString().replace("'", "''") + "'";
                 }
             }

             // Each row of a_Lis becomes one list item tagged "G", in the order LeeSumin returns.
             a_Lis = _BD.LeeSumin(texto, "idmarca,descripcion");

             //Cargar IN _BD:
             ArrayList<ItemGrid> datos = new ArrayList<ItemGrid>();
             for (int i = 0; i < a_Lis.length; i++) {
                 datos.add(new ItemGrid( i , a_Lis[i] , "G"));
                 //Test:
                 System.out.print(", i=" + i);
              }

             System.out.println("<*-*>");

             //Adapter para rellenar la lista desplegable
             madapter = new ListAdapter(this, datos);

             //Asociar adapter al componente
             grid.setAdapter(madapter);

             System.out.println("n\u00ba reg=" + madapter.getItemCount());
             madapter.notifyDataSetChanged();
             grid.invalidate();
             // The assignment also resets _verAcc, so the next floating-button press shows the
             // panel again.
             VerAcciones(_verAcc= false );
         } catch (NullPointerException e) {
             // Only a NullPointerException is caught and logged; in that case the list keeps its
             // previous content.
             e.printStackTrace();
         }
    }


     //Test ---------------------------------------------
    final void Lista_Valores(String[] a_valores) {
        // Shows the given texts as list items, each tagged in order from Etiq. More than five
        // values would index past the end of Etiq and throw an exception that is not caught here.
        try {
            RecyclerView grid = findViewById(R.id.gr_lista);
            System.out.println("ver lista:");
            String[] Etiq = {"R", "A", "Y", "V", "B"};
            int i;
            //Cargar IN _BD:
            ArrayList<ItemGrid> datos = new ArrayList<ItemGrid>();
            for (i =0; i < a_valores.length; i++) {
                datos.add(new ItemGrid( i , a_valores[i] , Etiq[i]));

                //Test:
                System.out.print(", i=" + i);
            }
            System.out.println("<*-*>");
            //Adapter para rellenar la lista desplegable
            madapter = new ListAdapter(this, datos);
            //Asociar adapter al componente
            grid.setAdapter(madapter);
            System.out.println("n\u00ba reg=" + madapter.getItemCount());
            madapter.notifyDataSetChanged();
            grid.invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

     //Test ---------------------------------------------
    final void Ver_lista() {
        // Fills the list with five fixed sample words, each with a tag from Etiq, using the same
        // steps as Lista_Valores.
        try {
            RecyclerView grid = findViewById(R.id.gr_lista);
            System.out.println("ver lista:");
            String[] valores = {"uno", "dos", "Tres", "Quatro", "Cinc"};
            String[] Etiq = {"R", "A", "Y", "V", "B"};
            int i;
            //Cargar IN _BD:
            ArrayList<ItemGrid> datos = new ArrayList<ItemGrid>();
            for (i = 0; i < valores.length; i++) {
                 datos.add(new ItemGrid( i , valores[i] , Etiq[i]));

                //Test:
                System.out.print(", i=" + i);
            }
            System.out.println("<*-*>");
            //Adapter para rellenar la lista desplegable
            madapter = new ListAdapter(this, datos);
            //Asociar adapter al componente
            grid.setAdapter(madapter);
            System.out.println("n\u00ba reg=" + madapter.getItemCount());
            madapter.notifyDataSetChanged();
            grid.invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    final void ActualizaDatos() {

        // The dialog is built on this activity and cannot be cancelled by the user, so it stays up
        // until onPostExecute dismisses it.
        ProgressDialog pdlg = new ProgressDialog(IniActivity.this);
        pdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdlg.setCancelable(false);
        // execute returns at once, so the message list below appears while the task is still
        // running; any error is reported later as a toast.
        new Actualiza.ProgresoCargando(pdlg).execute("Actualizando Datos");
        Lista_Valores(new String[]{"Datos Actualizados"});

    }

    final void Defecto() {
         EditText _Eext = findViewById(R.id.ei_ext);
         EditText _Eint = findViewById(R.id.ei_int);
         EditText _Eanc = findViewById(R.id.ei_anc);
        // Default sizes, so a search works before any spinner has been touched.
        _Eext.setText("52");
        _Eint.setText("25");
        _Eanc.setText("15");
    }


final void ValoresExt(String filtro){

    Spinner spinner = findViewById(R.id.spin_ext);
    // Fills the exterior spinner from the exterior column for rows matching filtro. Android
    // reports the first item as selected once a new adapter is laid out, so SelecExterior runs and
    // fills the width spinner in turn.
    String[] a_extr = _BD.DameValores("exterior",filtro, "exterior");
    spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, a_extr));
    spinner.setOnItemSelectedListener(SelecExterior);
}

final void ValoresInt(String filtro){
    Spinner spinner = findViewById(R.id.spin_int);
    // An empty filtro is passed from Back and from the reset button; a new selection then fills
    // the exterior spinner through SelecInterior.
    String[] a_inter = _BD.DameValores("interior",filtro, "interior");
    spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, a_inter));
    spinner.setOnItemSelectedListener(SelecInterior);
}

final void ValoresAnc(String filtro){
    Spinner spinner = findViewById(R.id.spin_anc);
    // The last link in the chain; SelecAncho only copies the chosen width into its text field.
    String[] a_anc = _BD.DameValores("ancho",filtro, "ancho");
    spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, a_anc));
    spinner.setOnItemSelectedListener(SelecAncho);
}
/*********** ----------- EVENTOS: ----------- *************/
final RecyclerView.OnItemTouchListener SeleccLista =
    new RecyclerView.OnItemTouchListener() {
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            // Returning false on ACTION_DOWN lets the row receive the press. ACTION_UP over a row
            // returns true, which takes the gesture away from the row.
            boolean handled = false;
            try {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    switch (e.getAction()) {
                        //ACTION_DOWN y ACTION_UP son disparados cuando el usuario presiona el botón táctil.
                        //ACTION_MOVE es disparado cuando el usuario arrastra
                        case MotionEvent.ACTION_DOWN:
                            int position = recyclerView.getChildAdapterPosition(childView);
                            IlistaDown = position;
                            break;
                        case MotionEvent.ACTION_UP:
                            int position2 = recyclerView.getChildAdapterPosition(childView);
                            // A release over the same position as the press counts as a tap, and
                            // only in start mode does it run MenuOpciones.
                            if (IlistaDown == position2) {
                              if (_verInicio) { //Menu:
                                    MenuOpciones(position2);
                                }
                            }
                            handled = true;
                            break;
                    }
                }
            }
            catch (Exception ex) {
            ex.printStackTrace();
            }
            return handled;
        }
     };

    final View.OnClickListener click_Ibuscar =
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clicki");
                // Runs the search with the current text field values.
                Buscar(0);

            }
        };

    final View.OnClickListener click_rst_int =
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clicki:rst");
                // Reloads every interior value, which also refills the exterior and width spinners
                // through the selection listeners.
                ValoresInt("");

            }
        };

    final AdapterView.OnItemClickListener Sel_grid_Lista =
        new AdapterView.OnItemClickListener() {
            //Click:
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Posicion, long id) {

            }
    }; //(click item)

final AdapterView.OnItemSelectedListener SelecInterior =
        new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String Elemento ;
                Spinner comboBox = findViewById(R.id.spin_int);
                // The chosen interior is copied into its text field before it is used as the
                // exterior filter.
                Elemento = comboBox.getSelectedItem().toString();

               //Ponemos el seleccionado:
                ((EditText) findViewById(R.id.ei_int)).setText(Elemento);
                //Seleccionamos los exterior:
                String L_filtro = "interior='"+Elemento.replace("'", "''")+"'";
                // Example: choosing 25 gives the filter interior='25', so only exterior values
                // found with that interior are offered.
                ValoresExt(L_filtro);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

final AdapterView.OnItemSelectedListener SelecExterior =
        new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String Elemento ;
        Spinner comboBox = findViewById(R.id.spin_ext);
        Elemento = comboBox.getSelectedItem().toString();

        //Ponemos el seleccionado:
        ((EditText) findViewById(R.id.ei_ext)).setText(Elemento);

        //Entrar los ancho posibles con los filtros:
        String L_filtro = "exterior='"+Elemento.replace("'", "''")+"'";
        // The width filter combines both diameters; for example, exterior 52 and interior 25 give
        // "exterior='52' and interior='25'".
        String Elemento2 = ((Spinner) findViewById(R.id.spin_int)).getSelectedItem().toString();
        L_filtro+=" and interior='"+Elemento2.replace("'", "''")+"'";

        ValoresAnc(L_filtro);
    }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
};

   final AdapterView.OnItemSelectedListener SelecAncho =
        new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String Elemento;
        Spinner comboBox = findViewById(R.id.spin_anc);
        // Only copies the chosen width into the width field, which Buscar reads.
        Elemento = comboBox.getSelectedItem().toString();
        //Ponemos el seleccionado:
        ((EditText) findViewById(R.id.ei_anc)).setText(Elemento);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
};


//Menu de listas superior
public void MenuOpciones( int accionEnPosicion ) {
 // Positions match the two entries that VerInicial builds: 0 opens a web page, and 1 leaves start
 // mode with the actions panel shown; any other position does nothing.
 switch( accionEnPosicion ) {
     //Noticias:
     case 0:
         String url = "https://www.proveedor.example/noticias/";
         // ACTION_VIEW hands the address to whichever app on the device handles web links.
         Intent i = new Intent(Intent.ACTION_VIEW);
         i.setData(Uri.parse(url));

         startActivity(i);
         break;
      //Buscar:
     case 1:
         VerInicial(false);
         break;

    };

} //<<<f>...MenuOpciones

public void VerAcciones(Boolean _lLlamada) {
// Leaving start mode first shows the panel; the lines below then set the final visibility from
// _lLlamada.
if( _verInicio ) {VerInicial(false); _verInicio=false;}
    if( _lLlamada ) { Acciones.setVisibility(View.VISIBLE);
    }else{ Acciones.setVisibility(View.GONE);
    }
}


public void VerInicial( Boolean pLforzar ) {
    // The flag is set before the branch, so later list taps follow the new mode.
    _verInicio = pLforzar;
    if (pLforzar) { //Si Forzar Mostrar el panel de Inicio (Ocultar Botones)
        Acciones.setVisibility(View.GONE);
        RecyclerView grid = findViewById(R.id.gr_lista);
        ArrayList<ItemGrid> datos = new ArrayList<ItemGrid>();
        // The order here fixes each entry's position, and those positions must match the cases in
        // MenuOpciones.
        datos.add(new ItemGrid( 0 , "Noticias web del proveedor", R.drawable.fenmenix18_alto_mrg ));
        datos.add(new ItemGrid( 1 , "Buscar rodamientos", R.drawable.medir_rodamiento ));

        //Adapter para rellenar la lista desplegable
        BtnAdapter madapter = new BtnAdapter(this, datos);

        //Asociar adapter al componente
        grid.setAdapter(madapter);
        System.out.println("n\u00ba reg=" + madapter.getItemCount());
        madapter.notifyDataSetChanged();
        grid.invalidate();

    } else { //Ocultar el panel de inicio
        // The list is not changed here, so whatever it last showed stays visible under the panel.
        Acciones.setVisibility(View.VISIBLE);
    }
}

}
