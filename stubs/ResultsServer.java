/*
 * Stand-in for the study's results CGI scripts (cgi-bin/results*.cgi), which can't be had here.
 * The program reaches it through the JVM's HTTP proxy setting and it takes the requests for all
 * five scripts. Each POST body (FIRST_CONNECT or SUBJECT id, LINES n, the lines, END) is appended
 * to FILE in the block format that LeafPostResults writes in file mode, with a SENDBACK line, and
 * the reply's last line is the subject number. A FIRST_CONNECT gets the file's length.
 *
 * Run: java stubs/ResultsServer.java PORT FILE
 */
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ResultsServer {

    public static void main(String[] args) throws IOException {
        File file = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String[] lines = body.split("\n");
            String number;
            synchronized (file) {
                number = lines[0].startsWith("SUBJECT S") ? lines[0].substring(9) : String.valueOf(file.length());
                try (FileWriter out = new FileWriter(file, true)) {
                    out.write("\n" + body + "SENDBACK " + number + "\n\n");
                }
            }
            System.out.println(exchange.getRequestURI().getPath() + " subject S" + number + " " + lines[Math.min(1, lines.length - 1)]);
            byte[] reply = (number + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        System.out.println("Results server on port " + args[0] + ", appending to " + file);
    }
}
