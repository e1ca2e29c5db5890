/*
 * Buffers timestamped experiment log lines and sends them in batches, either by HTTP POST to a
 * results script or by appending to a local file, depending on the mode given to the constructor.
 * PostMessage appends to the buffer. PostFlush writes a header, the buffered lines and an END
 * marker, then clears the buffer. The first flush sets subjectid: over the network it comes from
 * the last line of the server reply, and for a file it comes from the file's length before
 * appending. In NONE mode both methods do nothing and PostFlush reports success.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

class LeafPostResults {
    boolean bDebug = false;


    /**
     * Null until the first PostFlush, which sets it to S followed by the returned value, or to BAD
     * if no value came back. After that it never changes.
     */
    String subjectid;
    /**
     * Lines queued since the last flush. Each line holds the milliseconds since the previous
     * message, a tab, and the message text.
     */
    StringBuffer results = new StringBuffer();
    String resfile;
    String urlstring;
    String debriefurlstring;
    public URL debriefurl;
    /**
     * Zero at first, so the delta on the first line is the full current epoch time in
     * milliseconds.
     */
    long lastmillis;
    int nlines;
    /**
     * False only for NONE or an unrecognised mode.
     */
    boolean bActive = true;

    public static final int NONE = 0;
    public static final int TO_NET = 1;
    public static final int TO_NET15 = 3;
    public static final int TO_NET_H = 4;
    public static final int TO_NET_V = 5;
    public static final int TO_NET_SIMON = 6;

    public static final int TO_FILE = 2;


    /**
     * Maps a network mode to a results script and debrief page, and TO_FILE to a result file path.
     * Any other value, NONE included, turns logging off.
     */
    public LeafPostResults(int lpres) {


        if (lpres == TO_NET) {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/results.cgi";
            debriefurlstring = "http://www.leafstudy.example/debrief.html";
        } else if (lpres == TO_NET15) {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/results15.cgi";
            debriefurlstring = "http://www.leafstudy.example/debrief15.html";
        } else if (lpres == TO_NET_H) {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/resultsh.cgi";
            debriefurlstring = "http://www.leafstudy.example/leafH/debriefH.html";
        } else if (lpres == TO_NET_V) {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/resultsv.cgi";
            debriefurlstring = "http://www.leafstudy.example/leafH/debriefV.html";
        } else if (lpres == TO_NET_SIMON) {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/resultsalt.cgi";
            debriefurlstring = "http://www.leafstudy.example/leafAlt/debriefV.html";
        } else if (lpres == TO_FILE) {
            resfile = "C:/leafout.txt";
        } else
            bActive = false;


        System.out.println("to_net type " + lpres);
        System.out.println("urlstring is " + urlstring);



        // subjectid is always null at this point, so in active modes a SYSTEMDATA line with JVM
        // and OS properties is always the first line queued.
        if (subjectid == null) {
            PostMessage("SYSTEMDATA " + System.getProperty("java.class.version") + "\t" + System.getProperty("java.vendor") + "\t" + System.getProperty("java.vendor.url") + "\t" + System.getProperty("java.version") + "\t" + System.getProperty("os.arch") + "\t" + System.getProperty("os.name") + "\t" + System.getProperty("os.version"));
        }

    }



    public void PostMessage(String message) {

        if (!bActive)
            return;

        long curmillis = System.currentTimeMillis();
        // For messages at 1000 ms and 1250 ms, the second line is written with a delta of 250.
        results.append(String.valueOf(curmillis - lastmillis));
        results.append("\t");
        results.append(message);
        results.append("\n");
        lastmillis = curmillis;
        nlines++;
    }



    /**
     * Returns true when a subject id or file length was obtained. Exceptions are printed and
     * caught, which gives false. The buffer and line count are reset whatever the outcome.
     */
    public boolean PostFlush() {

        if (!bActive)
            return true;


        String subjectidstr = null;

        try {
            if (urlstring != null) {

                // Built on every network flush, so debriefurl is set even if the exchange then
                // fails.
                debriefurl = new URL(debriefurlstring);
                URL url = new URL(urlstring);


                URLConnection urlconnection = url.openConnection();

                if (bDebug) {
                    System.out.println(urlstring + "  openConnection");
                }


                urlconnection.setDoOutput(true);

                if (bDebug) {
                    System.out.println(urlstring + "  doOutput");
                }



                // Writing to this stream sends a POST whose body is a FIRST_CONNECT or SUBJECT
                // header, a LINES count, the buffered lines and an END line.
                PrintWriter out = new PrintWriter(urlconnection.getOutputStream());

                if (bDebug) {
                    System.out.println("connection opened for " + String.valueOf(nlines) + " lines.");
                }



                if (subjectid == null)
                    out.print("FIRST_CONNECT\n");
                else
                    out.print("SUBJECT " + subjectid + "\n");

                out.print("LINES " + String.valueOf(nlines) + "\n");

                out.print(results.toString());

                out.print("END " + (subjectid != null ? subjectid : "XYX"));
                out.print("\n");

                if (bDebug) {
                    System.out.println("About to close");
                }

                out.close();


                if (bDebug) {
                    System.out.println("setDoInput");
                }


                // Reading the response completes the request. Only the last line read is kept, so
                // a reply of OK followed by 42 yields subject S42.
                InputStream in = urlconnection.getInputStream();

                if (in != null) {

                    if (bDebug) {
                        System.out.println("input stream value: " + in.toString());
                    }

                    InputStreamReader isr = new InputStreamReader(in);

                    if (bDebug) {
                        System.out.println(isr.toString());
                    }

                    BufferedReader ip = new BufferedReader(isr);

                    if (bDebug) {
                        System.out.println(ip.toString());
                    }


                    // the last line of the reply is the subject id
                    String inputLine;
                    while ((inputLine = ip.readLine()) != null) {
                        subjectidstr = inputLine;

                        if (bDebug) {
                            System.out.println("inputLine: " + inputLine);
                        }

                    }

                    if (bDebug) {
                        System.out.println("input closed");
                    }

                    in.close();
                } else {
                    if (bDebug) {
                        System.out.println("input stream is null");
                    }

                }

                if (bDebug) {
                    System.out.println("done input");
                }
            } else {




                // The length is taken before the file is opened in append mode, so it is the size
                // before this record; a missing file gives 0.
                File fil = new File(resfile);
                int nfilelength = (int) fil.length();

                PrintWriter out = new PrintWriter(new FileOutputStream(resfile, true));




                out.print("\n");

                if (subjectid == null)
                    out.print("FIRST_CONNECT\n");
                else
                    out.print("SUBJECT " + subjectid + "\n");

                out.print("LINES " + String.valueOf(nlines) + "\n");

                out.print(results.toString());

                out.print("END " + (subjectid != null ? subjectid : "XX"));
                out.print("\n");


                // The length is used as the returned value and is also written as a SENDBACK line,
                // so an existing 500-byte file gives subject S500 on the first flush.
                subjectidstr = String.valueOf(nfilelength);
                out.print("SENDBACK " + subjectidstr + "\n");
                out.print("\n");


                if (bDebug) {
                    System.out.println("About to close");
                }

                out.close();
            }
        } catch (MalformedURLException urle) {
            System.out.println(urle.toString());
        } catch (UnknownHostException uhe) {
            System.out.println("Not Connected?  " + uhe.toString());
        } catch (UnknownServiceException use) {
            System.out.println("Unknown service  " + use.toString());
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }



        results.setLength(0);

        // Only the first flush sets subjectid, so a failed first flush leaves it as BAD for the
        // rest of the session.
        if (subjectid == null) {
            if (subjectidstr == null)
                subjectid = "BAD";
            else
                subjectid = "S" + subjectidstr;
        }

        nlines = 0;

        return (subjectidstr != null);
    }



}
