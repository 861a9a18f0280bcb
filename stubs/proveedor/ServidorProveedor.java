// Sustituto del servidor web del proveedor (https://www.proveedor.example), que aquí no se alcanza:
// sirve por HTTP, en este equipo, los ficheros de una carpeta (stubs/www tiene android/sumin.txt).
// A mano: java stubs/proveedor/ServidorProveedor.java stubs/www 8000
package proveedor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServidorProveedor {

    // Arranca el servidor sobre la carpeta; con puerto 0 toma uno libre
    public static HttpServer Arranca(String carpeta, int puerto) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", intercambio -> {
            File fichero = new File(carpeta, intercambio.getRequestURI().getPath());
            if (fichero.isFile()) {
                byte[] datos = Files.readAllBytes(fichero.toPath());
                intercambio.sendResponseHeaders(200, datos.length);  //Content-Length: el tamaño del fichero
                try (OutputStream salida = intercambio.getResponseBody()) {
                    salida.write(datos);
                }
            } else {
                intercambio.sendResponseHeaders(404, -1);
            }
            intercambio.close();
        });
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        HttpServer servidor = Arranca(args[0], Integer.parseInt(args[1]));
        System.out.println("Sirviendo " + args[0] + " en http://localhost:" + servidor.getAddress().getPort() + "/");
    }
}
