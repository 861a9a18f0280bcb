/*
 * Holds one table row as an array of string cells, plus a name, a color code, an image value, a
 * column number, the Escabecera flag and a numeric id. Constructors that take an array store a
 * clone of it, and the others leave a_dt empty. The static comparators each order rows by a single
 * cell. A variants compare text in ascending order, N variants parse ints and put larger first,
 * and F and D variants parse floats, scale and truncate them, and put larger first. Every row
 * being sorted needs that cell present and parseable, or the sort throws.
 */
package com.fenmenix.rodamientos;

import java.util.Comparator;

public class ItemGrid {

    /**
     * Cell values for the row, empty unless an array constructor supplied them; ListAdapter uses
     * its length to choose how a row is shown.
     */
    protected	String[] a_dt;
    protected	String	nombre;
    protected	String	color;
    /**
     * Defaults to borde_tabla unless the (long, String, int) constructor supplies a value.
     */
    protected 	int		imagen;
    protected	int		columna;
    /**
     * Boxed Boolean: only the four-argument array constructor sets it from a parameter, so passing
     * null there stores null; every other constructor stores false.
     */
    protected	Boolean	Escabecera;

    protected long id;

    /**
     * Leaves id at 0 and gives an empty name, color "G" and column 0, the same defaults the other
     * constructors fall back on.
     */
    public ItemGrid() {
        super();
        this.a_dt = new String[0];
        this.nombre = "";
        this.color = "G";
        this.imagen = R.drawable.borde_tabla;
        this.columna = 0;
        this.Escabecera = false;
    }
    public ItemGrid(long id,  String nombre, int imagen) {
        super();
        this.a_dt = new String[0];
        this.id = id;
        this.nombre = nombre;
        this.color = "G";
        this.imagen = imagen;
        this.columna = 0;
        this.Escabecera = false;
    }
    public ItemGrid(long id,  String nombre, String color) {
        super();
        this.a_dt = new String[0];
        this.id = id;
        this.nombre = nombre;
        this.color = color;
        this.imagen = R.drawable.borde_tabla;
        this.columna = 0;
        this.Escabecera = false;
    }
    public ItemGrid(long id,  String[] valores) {
        super();
        this.id = id;
        // The clone keeps later edits to the caller's array out of this row, though the String
        // cells themselves are shared; a null valores throws NullPointerException.
        this.a_dt = valores.clone();
        this.nombre = "";
        this.color = "G";
        this.imagen = R.drawable.borde_tabla;
        this.columna = 0;
        this.Escabecera = false;
    }
    public ItemGrid(long id,  String[] valores, String color) {
        super();
        this.id = id;
        this.a_dt = valores.clone();
        this.nombre = "";
        this.color = color;
        this.imagen = R.drawable.borde_tabla;
        this.columna = 0;
        this.Escabecera = false;
    }
    public ItemGrid(long id,  String[] valores, String color, Boolean cabecera) {
        super();
        this.id = id;
        this.a_dt = valores.clone();
        this.nombre = "";
        this.color = color;
        this.imagen = R.drawable.borde_tabla;
        this.columna = 0;
        this.Escabecera = cabecera;
    }

    // A0
    public static Comparator<ItemGrid> COMPARE_BY_A0 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            return one.a_dt[0].compareTo(other.a_dt[0]);
        }
    };
    public static Comparator<ItemGrid> COMPARE_BY_A1 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            return one.a_dt[1].compareTo(other.a_dt[1]);
        }
    };
    // A5
    public static Comparator<ItemGrid> COMPARE_BY_A5 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            return one.a_dt[5].compareTo(other.a_dt[5]);
        }
    };
    // N5 int
    public static Comparator<ItemGrid> COMPARE_BY_N5 = new Comparator<ItemGrid>() {
        // Returning b - a puts the larger number first: cells "5" and "3" give 3 - 5 = -2, so the
        // "5" row comes first.
        public int compare(ItemGrid one, ItemGrid other) {
            int a = Integer.parseInt(one.a_dt[5]);
            int b = Integer.parseInt(other.a_dt[5]);
            return b - a;
        }
    };

    // F5 float
    public static Comparator<ItemGrid> COMPARE_BY_F5 = new Comparator<ItemGrid>() {
        // Values are scaled by 1000 and truncated before subtracting, so 1.2345 and 1.2341 both
        // become 1234 and compare equal, while 2.5 against 1.25 gives 1250 - 2500 = -1250, putting
        // 2.5 first.
        public int compare(ItemGrid one, ItemGrid other) {
            float a = Float.parseFloat(one.a_dt[5]);
            float b = Float.parseFloat(other.a_dt[5]);
            return (int)(b * 1000) - (int)(a * 1000);
        }
    };

    // N2 int
    public static Comparator<ItemGrid> COMPARE_BY_N2 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            int a = Integer.parseInt(one.a_dt[2]);
            int b = Integer.parseInt(other.a_dt[2]);
            return b - a;
        }
    };

    // N3 int
    public static Comparator<ItemGrid> COMPARE_BY_N3 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            int a = Integer.parseInt(one.a_dt[3]);
            int b = Integer.parseInt(other.a_dt[3]);
            return b - a;
        }
    };// N3

// F3 float
    public static Comparator<ItemGrid> COMPARE_BY_F3 = new Comparator<ItemGrid>() {
        // Same thousandths scaling and larger-first order as COMPARE_BY_F5, applied to cell 3.
        public int compare(ItemGrid one, ItemGrid other) {
            float a = Float.parseFloat(one.a_dt[3]);
            float b = Float.parseFloat(other.a_dt[3]);
            return (int)(b * 1000) - (int)(a * 1000);
        }
    };

// N7 int
    public static Comparator<ItemGrid> COMPARE_BY_N7 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            int a = Integer.parseInt(one.a_dt[7]);
            int b = Integer.parseInt(other.a_dt[7]);
            return b - a;
        }
    };// N7

    // N8 int
    public static Comparator<ItemGrid> COMPARE_BY_N8 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            int a = Integer.parseInt(one.a_dt[8]);
            int b = Integer.parseInt(other.a_dt[8]);
            return b - a;
        }
    };// N8

        // D8 float
    public static Comparator<ItemGrid> COMPARE_BY_D8 = new Comparator<ItemGrid>() {
        // Scales by 100 only, so 3.141 and 3.149 both become 314 and tie; larger values still come
        // first.
        public int compare(ItemGrid one, ItemGrid other) {
            float a = Float.parseFloat(one.a_dt[8]);
            float b = Float.parseFloat(other.a_dt[8]);
            return (int)(b * 100) - (int)(a * 100);
        }
    };// D8

    // A6
    public static Comparator<ItemGrid> COMPARE_BY_A6 = new Comparator<ItemGrid>() {
        // Plain ascending text order on cell 6, as in COMPARE_BY_A0.
        public int compare(ItemGrid one, ItemGrid other) {
            return one.a_dt[6].compareTo(other.a_dt[6]);
        }
    };// A6

    // A9
    public static Comparator<ItemGrid> COMPARE_BY_A9 = new Comparator<ItemGrid>() {
        public int compare(ItemGrid one, ItemGrid other) {
            return one.a_dt[9].compareTo(other.a_dt[9]);
        }
    };// A9

    // D11
    public static Comparator<ItemGrid> COMPARE_BY_D11 = new Comparator<ItemGrid>() {
        // Hundredths scaling and larger-first order as in COMPARE_BY_D8, but on cell 11, so rows
        // need at least twelve cells.
        public int compare(ItemGrid one, ItemGrid other) {
            float a = Float.parseFloat(one.a_dt[11]);
            float b = Float.parseFloat(other.a_dt[11]);
            return (int)(b * 100) - (int)(a * 100);
        }
    };// D11


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
