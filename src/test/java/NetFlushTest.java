/*
 * Runs an HttpServer on a free loopback port and points the JVM's HTTP proxy settings at it, so
 * the program's requests reach the handler, which keeps the last path and body and answers with
 * reply. The tests check what a tonet run posts at start and after the form, and that a flush
 * fails on an empty reply or when no server is listening.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Network flushes, against a small server on the loopback that the proxy setting points at.
 */
public class NetFlushTest {

    HttpServer server;
    String reply = "42\n";
    String path;
    String body;

    @Before
    public void StartServer() throws Exception {
        // Port 0 takes any free port, which is read back below for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            body = new String(exchange.getRequestBody().readAllBytes());
            // reply is read on each request, so a test can set it before flushing.
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void StopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void toNetFirstConnectsThenSendsTheSubject() throws Exception {
        LeafDisplay d = new LeafDisplay();
        d.clinestring = new String[] {"2", "1", "tonet"};
        d.init();
        d.start();
        assertEquals("/cgi-bin/results.cgi", path);
        assertTrue(body.startsWith("FIRST_CONNECT\nLINES 2\n") && body.endsWith("\tSTART 0\nEND XYX\n"));
        // The reply 42 gives the subject id S42, which the next post names in its SUBJECT line.
        assertEquals("S42", d.leafpostres.subjectid);
        d.leafform.textfieldage.setText("33");
        d.leafform.actionPerformed(null);
        assertTrue(body.startsWith("SUBJECT S42\nLINES 3\n") && body.contains("\tFORM 33 "));
        assertEquals("Practice Section", d.leafready.labelmessage.getText());
    }

    @Test
    public void anEmptyReplyOrARefusedConnectionFailsTheFlush() {
        reply = "";
        assertFalse(new LeafPostResults(LeafPostResults.TO_NET).PostFlush());
        server.stop(0);
        assertFalse(new LeafPostResults(LeafPostResults.TO_NET).PostFlush());
    }
}
