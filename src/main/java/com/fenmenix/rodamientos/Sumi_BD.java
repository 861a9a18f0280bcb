/*
 * Keeps an SQLite database with three tables: Sumin for articles with reference, brand,
 * description, category, section, sizes and price; Marcas for brands; and Clientes for customers.
 * The class extends SQLiteOpenHelper, so onCreate or onUpgrade builds the tables and starts an
 * import task the first time a database is requested. createDataBase can instead copy a bundled
 * asset file to the database path when no file exists there. DameCabeceras must run before
 * InsertaSumin, because it fills an_campos with the column positions that InsertaSumin reads from
 * each row. Most data methods open the database through the helper, run one statement and close it
 * before returning.
 */
package com.fenmenix.rodamientos;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// ---------------------------------------------------------------------------------------
//
// Gestión de la base de datdos Sumin
//
// ---------------------------------------------------------------------------------------
public class Sumi_BD extends SQLiteOpenHelper {

	/**
	 * Static, so every constructor call overwrites it and the last name given decides the file
	 * path used by checkDataBase, copyDataBase and openDataBase.
	 */
	private static String DB_NAME = "";
	/**
	 * The database file path is always this fixed directory plus DB_NAME.
	 */
	private static String DB_PATH = "/data/data/com.fenmenix.rodamientos/databases/";
	/**
	 * Set only by openDataBase; close() releases it together with the helper's own connection.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;


	// --- tabla Sumin
	String SQLiteSumin = "CREATE TABLE Sumin (_id INTEGER PRIMARY KEY, idarticulo STRING, idreferencia STRING, idmarca STRING, descripcion STRING, categoria STRING, seccion STRING, exterior INTEGER, interior INTEGER, ancho INTEGER, pvp INTEGER)";

	// --- tabla Marcas
	String SQLiteMarcas = "CREATE TABLE Marcas (_id INTEGER PRIMARY KEY, idmarca STRING, marca STRING)";

	// --- tabla Clientes
	String SQLiteClientes = "CREATE TABLE Clientes (_id INTEGER PRIMARY KEY, codigo TEXT, nombre TEXT, clasif TEXT, prevision TEXT, visitas TEXT, poten TEXT, domicilio TEXT, municipio TEXT, provincia TEXT, rutacom TEXT, telefono TEXT, fax TEXT, email1 TEXT, emailcom TEXT, emailtec TEXT, formadepago TEXT, sepa TEXT, r_grupo_cesce INTEGER, riesgo_cyc INTEGER, riesgo_fenmenix INTEGER, r_diascobro INTEGER, r_diasrdoc INTEGER, marca TEXT)";


	/**
	 * Index-aligned with ac_campos: each entry is the position of that header in a source row.
	 * Entries start at 0 and keep their last value, so a header that DameCabeceras never matches
	 * reads column 0.
	 */
	int [] an_campos = {0,0,0,0,0,0,0,0,0,0,0,0};

	/**
	 * Upper-case header names to look for; the index of a name is its slot in an_campos, so
	 * "REFERENCIA" at index 1 sets an_campos[1].
	 */
	String[] ac_campos = {"CODIGO", "REFERENCIA", "CATEGORIA", "DESCRIPCION", "SECCION", "INTERIOR", "EXTERIOR",
			"ANCHO", "PVP", "PESO", "EXTRA"};

	
	
	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 **/
	public Sumi_BD(Context context, String nombre, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The helper creates or upgrades the file lazily; onCreate and onUpgrade run on the first
		// getReadableDatabase or getWritableDatabase call, not here.
		super(context, nombre, factory, version);
		DB_NAME = nombre;
		myContext = context;
	}

	
	/**
	 * Builds a horizontal, non-cancellable progress dialog on the stored context and passes it to
	 * an Actualiza.ProgresoCargando task, started with a label string. It is reached from onCreate
	 * and onUpgrade, so it starts while the helper is opening the database.
	 */
	final  void ImportaDatos(){
		ProgressDialog mProgressDialog = new ProgressDialog(myContext);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressDialog.setCancelable(false);
    	Actualiza.ProgresoCargando asyncTask=new Actualiza.ProgresoCargando(mProgressDialog);
        asyncTask.execute("Actualizando Datos");
	}
	
	
	
	/**
	 * Copies the bundled file only when checkDataBase finds nothing at the path. Any exception
	 * ends the method without telling the caller.
	 */
	public void createDataBase() {
		try {
			boolean dbExist = checkDataBase();
			if (!dbExist) {
				// Opening through the helper creates the databases directory and an empty file,
				// running onCreate, so that copyDataBase can then overwrite that file at the path.
				this.getReadableDatabase();
				copyDataBase();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tests for an existing database by opening it read-only. A failed open leaves checkDB null
	 * and the method returns false; a successful open is closed at once and the method returns
	 * true.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}

		return (checkDB == null ? false : true);
	}

	private void copyDataBase() {
		try {
			// The asset must have the same name as DB_NAME. It is copied byte for byte in
			// 1024-byte chunks until read returns -1 at the end of the stream.
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the file read-write, outside the helper, and keeps the handle in myDataBase so that
	 * close() can release it. It throws SQLException if the file cannot be opened.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the tables before ImportaDatos, so the import task starts with all three tables
		// in place.
		db.execSQL(SQLiteSumin);
		db.execSQL(SQLiteMarcas);
		db.execSQL(SQLiteClientes);
		ImportaDatos();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds every table whatever the old and new versions are, so all stored rows
		// are gone before the import starts again.
		db.execSQL("DROP TABLE Sumin");
		db.execSQL("DROP TABLE Marcas");
		db.execSQL("DROP TABLE Clientes");
		db.execSQL(SQLiteSumin);
		db.execSQL(SQLiteMarcas);
		db.execSQL(SQLiteClientes);
		ImportaDatos();
	}

	// ---abre conexion con base de datos
	public Boolean abrirBD() {
		// Only forces the helper to open, creating or upgrading the database if needed; any open
		// error is thrown, otherwise the result is true.
		SQLiteDatabase db = this.getReadableDatabase();
		return true;
	}

	// ---cierra conexion con base de datos
	public Boolean cerrarBD() {
		return true;
	}

	/**
	 * Inserts one article for brand ls_marca, taking each value from datos at the position
	 * DameCabeceras recorded. For example, headers {"Referencia","Codigo"} give an_campos[1]=0 and
	 * an_campos[0]=1, so idarticulo comes from datos[1] and idreferencia from datos[0]. It returns
	 * false if the statement fails.
	 */
	public Boolean InsertaSumin(String[] datos, String ls_marca) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql;

		String ls_campos = "idmarca,idarticulo,idreferencia";
		ls_campos = ls_campos + ",categoria,seccion,descripcion";
		ls_campos = ls_campos + "," + "exterior,interior,ancho";
		sql = "INSERT INTO Sumin (" + ls_campos + ")";
		sql = sql + " VALUES (?,?,?,?,?,?,?,?,?)";
		// Values follow the column list: CODIGO, REFERENCIA, CATEGORIA, SECCION (slot 4),
		// DESCRIPCION (slot 3), EXTERIOR (slot 6), INTERIOR (slot 5) and ANCHO. They are bound as
		// ? parameters, so quotes in the data need no escaping.
		Object[] valores = { ls_marca,
				datos[an_campos[0]],
				datos[an_campos[1]],
				datos[an_campos[2]],
				datos[an_campos[4]],
				datos[an_campos[3]],
				datos[an_campos[6]],
				datos[an_campos[5]],
				datos[an_campos[7]] };

		Boolean resultado = true;
		try {

			db.execSQL(sql, valores);

		} catch (Exception e) {
			resultado = false;
			e.getStackTrace();
		}
		// Cierre de la base de datos.
		db.close();

		return resultado;

	} 

	
	/**
	 * Filtro and orden are appended to the SQL text as given; an empty Filtro leaves out the WHERE
	 * clause. The result has one row per record with the nine columns in select order, or a 0x0
	 * array when nothing matches.
	 */
	public String[][] LeeSumin(String Filtro, String orden) {
		String[][] info = new String[0][0];
		int campos = 9;
		Integer _i = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		String ls_campos = "idmarca,idarticulo,idreferencia";
		ls_campos = ls_campos + ",categoria,seccion,descripcion";
		ls_campos = ls_campos + "," + "exterior,interior,ancho";
		String sql = "Select " + ls_campos;
		sql = sql + " from Sumin";
		if (!Filtro.contentEquals("")) {
			sql = sql + " Where " + Filtro;
		}
		sql = sql + " order by " + orden;

		Cursor c = db.rawQuery(sql, null);

		if (c.getCount() >= 1) {

			// Sized from the cursor count, so _i can never pass the last row.
			info = new String[c.getCount()][campos];
			c.moveToFirst();
			_i = 0;
			while (!c.isAfterLast()) {
				for (int g = 0; g < campos; g++) {
					// Column g of the cursor is the g-th name in ls_campos, starting at idmarca.
					info[_i][g] = c.getString(g);
				}
				_i = _i + 1;
				c.moveToNext();
			}

		}
		c.close();
		db.close();
		System.out.print("LeeSumin/_i=" + _i + "/campos=" + campos);
		return info;

	} 

	/**
	 * Returns the distinct values of one Sumin column, using GROUP BY on that column. For example,
	 * ls_campo "idmarca" gives one entry per brand. The result is an empty array when nothing
	 * matches.
	 */
	public String[] DameValores(String ls_campo, String Filtro, String orden) {
		String[] valores = new String[0];
		Integer _i = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Select " + ls_campo;
		sql = sql + " from Sumin";
		if (!Filtro.contentEquals("")) {
			sql = sql + " Where " + Filtro;
		}
		sql = sql + " Group by " + ls_campo;

		sql = sql + " order by " + orden;

		Cursor c = db.rawQuery(sql, null);

		if (c.getCount() >= 1) {

			valores = new String[c.getCount()];
			c.moveToFirst();
			_i = 0;
			while (!c.isAfterLast()) {
				valores[_i] = c.getString(0);
				_i = _i + 1;
				c.moveToNext();
			}

		}
		c.close();
		db.close();
		return valores;

	} 

	/**
	 * Removes every article of one brand; the brand code is bound as a parameter. It returns false
	 * if the delete fails.
	 */
	public Boolean BorraSumin(String cod_marca) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql;
		sql = "DELETE from Sumin ";
		sql = sql + "where idmarca=?";
		Boolean resultado = true;
		try {

			db.execSQL(sql, new Object[] { cod_marca });

		} catch (Exception e) {
			resultado = false;
			e.getStackTrace();
		}

		db.close();
		return resultado;

	} 

	/**
	 * Compares each header, upper-cased, with ac_campos and stores the header's position in the
	 * first matching slot. For example, {"codigo","Descripcion","X"} sets an_campos[0]=0 and
	 * an_campos[3]=1 and returns 2. A repeated header overwrites the slot with its later position.
	 */
	public int DameCabeceras(String[] acab) {
		int gs_count = 0;
		int _ca = 0;
		int _cb = 0;

		gs_count = 0;
		for (_ca = 0; _ca < acab.length; _ca++) {
			for (_cb = 0; _cb < ac_campos.length; _cb++) {
				if (acab[_ca].toUpperCase().contentEquals(ac_campos[_cb])) {
					an_campos[_cb] = _ca;
					gs_count = gs_count + 1;
					break;
				}
			}
		}
		System.out.println("Lee: cabeceras= " + gs_count);
		return gs_count;
	} 

	/**
	 * Both the filter and the ordering are optional here; the result has two columns, idmarca and
	 * marca.
	 */
	public String[][] LeeMarcas(String Filtro, String orden) {
		String[][] info = new String[0][0];
		int campos = 2;
		Integer _i = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		String ls_campos = "idmarca,marca";
		String sql = "Select " + ls_campos;
		sql = sql + " from Marcas";
		if (!Filtro.contentEquals("")) {
			sql = sql + " Where " + Filtro;
		}
		if (!orden.contentEquals("")) {
			sql = sql + " order by " + orden;
		}

		Cursor c = db.rawQuery(sql, null);

		if (c.getCount() >= 1) {

			info = new String[c.getCount()][campos];
			c.moveToFirst();
			_i = 0;
			while (!c.isAfterLast()) {
				for (int g = 0; g < campos; g++) {
					info[_i][g] = c.getString(g);
				}
				_i = _i + 1;
				c.moveToNext();
			}

		}
		c.close();
		db.close();
		System.out.print("LeeMarcas/_i=" + _i + "/campos=" + campos);
		return info;

	} // fin function

	// Devuelve true solo si se ha insertado un cliente nuevo
	public Boolean GrabaCliente(String[] datos) {
		SQLiteDatabase db = this.getReadableDatabase();

		Boolean vi_nuevo = true;
		String sql = "Select codigo from clientes where codigo='" + datos[0] + "'";
		try {
			Cursor c = db.rawQuery(sql, null);
			if (c.getCount() <= 0) {
				vi_nuevo = true;
			} else {
				vi_nuevo = false;
			}
			c.close();
		} catch (Exception e) {
			e.getStackTrace();
			vi_nuevo = false;
		}
		int _i = 0;

		String ls_campos = "codigo,nombre,clasif,prevision,visitas,poten";

		// Values are placed inside single quotes in the SQL text, so apostrophes in these three
		// fields become backticks to keep the statement valid. The other fields are not changed.
		String ls_nombre = datos[1].replace("'", "`");
		String ls_domicilio = datos[6].replace("'", "`");
		String ls_municipio = datos[7].replace("'", "`");

		ls_campos = ls_campos
				+ ",domicilio,municipio,provincia,rutacom,telefono,fax,email1,emailcom,emailtec,formadepago,sepa";

		ls_campos = ls_campos
				+ ",r_grupo_cesce,riesgo_cyc,riesgo_fenmenix,r_diascobro,r_diasrdoc";

		if (vi_nuevo) {
			sql = "INSERT INTO Clientes (" + ls_campos;
			sql = sql + ",marca)";
			sql = sql + " VALUES (";
			sql = sql + "'" + datos[0] + "'";
			sql = sql + ",'" + ls_nombre + "'";
			sql = sql + ",'" + datos[2] + "'";
			sql = sql + ",'" + datos[3] + "'";
			sql = sql + ",'" + datos[4] + "'";
			sql = sql + ",'" + datos[5] + "'";
			sql = sql + ",'" + ls_domicilio + "'";
			sql = sql + ",'" + ls_municipio + "'";
			for (_i = 8; _i <= 16; _i++) {
				sql = sql + ",'" + datos[_i] + "'";
			}
			for (_i = 17; _i <= 21; _i++) {
				// The five risk and day fields go in without quotes to match the INTEGER columns,
				// so each must already be a numeric literal.
				sql = sql + "," + datos[_i];
			}

			// A new customer gets an empty marca; the UPDATE branch never changes marca.
			sql = sql + ",'" + "" + "'";
			sql = sql + ")";
		} else {
			// Splitting the column list gives names indexed the same way as datos; for example,
			// acampos[8] is provincia and acampos[21] is r_diasrdoc. Index 0 (codigo) is used only
			// in the WHERE clause.
			String[] acampos = ls_campos.split(",");

			sql = "UPDATE Clientes SET ";
			sql = sql + acampos[1] + "='" + ls_nombre + "'";
			sql = sql + "," + acampos[2] + "='" + datos[2] + "'";
			sql = sql + "," + acampos[3] + "='" + datos[3] + "'";
			sql = sql + "," + acampos[4] + "='" + datos[4] + "'";
			sql = sql + "," + acampos[5] + "='" + datos[5] + "'";
			sql = sql + "," + acampos[6] + "='" + ls_domicilio + "'";
			sql = sql + "," + acampos[7] + "='" + ls_municipio + "'";
			for (_i = 8; _i <= 16; _i++) {
				sql = sql + "," + acampos[_i] + "='" + datos[_i] + "'";
			}
			for (_i = 17; _i <= 21; _i++) {
				sql = sql + "," + acampos[_i] + "=" + datos[_i];
			}

			sql = sql + " Where codigo='" + datos[0] + "'";
		}

		try {

			db.execSQL(sql);

		} catch (Exception e) {
			vi_nuevo = false;
			e.getStackTrace();
		}

		db.close();
		return vi_nuevo;

	} // fin function

	// Devuelve true solo si se ha insertado un cliente nuevo
	public Boolean ActuCliente(String[] datos) {
		SQLiteDatabase db = this.getReadableDatabase();

		Boolean vi_nuevo = true;
		String sql = "Select codigo from clientes where codigo='" + datos[0] + "'";
		try {
			Cursor c = db.rawQuery(sql, null);
			if (c.getCount() <= 0) {
				vi_nuevo = true;
			} else {
				vi_nuevo = false;
			}
			c.close();
		} catch (Exception e) {
			e.getStackTrace();
			vi_nuevo = false;
		}
		int _i = 0;

		String ls_campos = "codigo,nombre,clasif,prevision,visitas,poten";

		String ls_nombre = datos[1].replace("'", "`");
		String ls_domicilio = datos[6].replace("'", "`");
		String ls_municipio = datos[7].replace("'", "`");

		ls_campos = ls_campos
				+ ",domicilio,municipio,provincia,rutacom,telefono,fax,email1,emailcom,emailtec,formadepago,sepa";

		ls_campos = ls_campos
				+ ",r_grupo_cesce,riesgo_cyc,riesgo_fenmenix,r_diascobro,r_diasrdoc";

		if (vi_nuevo) {
			sql = "INSERT INTO Clientes (" + ls_campos;
			sql = sql + ",marca)";
			sql = sql + " VALUES (";
			sql = sql + "'" + datos[0] + "'";
			sql = sql + ",'" + ls_nombre + "'";
			sql = sql + ",'" + datos[2] + "'";
			sql = sql + ",'" + datos[3] + "'";
			sql = sql + ",'" + datos[4] + "'";
			sql = sql + ",'" + datos[5] + "'";
			sql = sql + ",'" + ls_domicilio + "'";
			sql = sql + ",'" + ls_municipio + "'";
			for (_i = 8; _i <= 16; _i++) {
				sql = sql + ",'" + datos[_i] + "'";
			}
			for (_i = 17; _i <= 21; _i++) {
				sql = sql + "," + datos[_i];
			}

			sql = sql + ",'" + "" + "'";
			sql = sql + ")";
		} else {
			String[] acampos = ls_campos.split(",");

			sql = "UPDATE Clientes SET ";
			sql = sql + acampos[1] + "='" + ls_nombre + "'";
			sql = sql + "," + acampos[2] + "='" + datos[2] + "'";
			sql = sql + "," + acampos[3] + "='" + datos[3] + "'";
			sql = sql + "," + acampos[4] + "='" + datos[4] + "'";
			sql = sql + "," + acampos[5] + "='" + datos[5] + "'";
			sql = sql + "," + acampos[6] + "='" + ls_domicilio + "'";
			sql = sql + "," + acampos[7] + "='" + ls_municipio + "'";
			for (_i = 8; _i <= 16; _i++) {
				sql = sql + "," + acampos[_i] + "='" + datos[_i] + "'";
			}
			for (_i = 17; _i <= 21; _i++) {
				sql = sql + "," + acampos[_i] + "=" + datos[_i];
			}

			sql = sql + " Where codigo='" + datos[0] + "'";
		}

		try {

			db.execSQL(sql);

		} catch (Exception e) {
			vi_nuevo = false;
			e.getStackTrace();
		}

		db.close();
		return vi_nuevo;

	} // fin function

} // fin Class
