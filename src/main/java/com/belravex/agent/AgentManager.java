/*
 * Serves registered http urls through a loopback proxy so the player can fetch them from a local
 * address. resolve() opens a ServerSocket on first use and starts the accept loop in run(). It
 * then stores a Session under the given id, holding the url, the headers last passed to setHeaders
 * and a thread priority. Each accepted connection gets its own thread in serve(), which finds the
 * Session by the request path, opens the source with the session headers and any Range, writes a
 * short response head and hands the body to relay(). The sessions map is only touched under this
 * object's lock.
 */
package com.belravex.agent;

import com.belravex.api.config.Config;
import com.belravex.player.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The local buffering agent (USE_LOCAL_AGENT): an http stream is played from
 * http://127.0.0.1:port/id, and the agent reads the source ahead into a buffer of Config.cacheSize
 * bytes, sending the stream's headers to the source.
 */
public class AgentManager implements Runnable {
    private static AgentManager instance = null;
    /**
     * Maps agent id to Session. resolve and stop write it on the caller's thread and serve reads
     * it on connection threads, always under this object's lock.
     */
    private final Map sessions = new HashMap();
    /**
     * Each Session stores this map reference at resolve time, so a later setHeaders call only
     * affects sessions resolved after it.
     */
    private HashMap headers = null;
    private ServerSocket server = null;
    /**
     * Source of getAgentId's ids, whose decimal text starts at "0".
     */
    private int nextId = 0;

    /** One url played through the agent. */
    static class Session {
        String url;
        Map headers;
        /**
         * Default priority until setPriority changes it.
         */
        int priority = Thread.NORM_PRIORITY;
    }

    public static synchronized AgentManager getInstance() {
        if (instance == null)
            instance = new AgentManager();
        return instance;
    }

    public boolean canHandle(String url) {
        return Config.updateEnabled && url != null && url.startsWith("http://");
    }

    public synchronized String getAgentId(String url) {
        // Returns the current count and then increments it, all under the lock, so concurrent
        // callers get distinct ids such as "0", "1", "2".
        return String.valueOf(nextId++);
    }

    public synchronized void setHeaders(HashMap headers) {
        this.headers = headers;
    }

    /** The local url that plays url through the agent, or url itself if the agent cannot start. */
    public synchronized String resolve(String id, String url, String videoId) {
        try {
            if (server == null) {
                server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
                Thread thread = new Thread(this, "AgentManager");
                // A daemon thread, so the accept loop does not keep the process alive.
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            Logger.warn("AgentManager", "agent not started: " + e.getMessage());
            // On failure no session is stored and the caller plays the original url directly.
            return url;
        }
        Session session = new Session();
        session.url = url;
        session.headers = headers;
        // A repeated id replaces the earlier session.
        sessions.put(id, session);
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + id;
    }

    public synchronized void stop(String id) {
        // Later requests for this id get 404, but a relay already running keeps going because
        // serve fetched its Session up front.
        sessions.remove(id);
    }

    public synchronized void setPriority(String id, int priority) {
        // Clamped to Thread.MIN_PRIORITY..MAX_PRIORITY (1..10), so 15 becomes 10. It applies to
        // the read-ahead thread of the next connection, not to one already relaying.
        Session session = (Session) sessions.get(id);
        if (session != null)
            session.priority = Math.max(Thread.MIN_PRIORITY, Math.min(priority, Thread.MAX_PRIORITY));
    }

    @Override
    public void run() {
        // Accepts until accept throws, for example when the socket is closed, and then the thread
        // ends.
        while (true) {
            try {
                final Socket socket = server.accept();
                // One thread per connection, so a long relay does not block a new request such as
                // a Range seek.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // The request line, e.g. "GET /3 HTTP/1.1", split on spaces. String.valueOf turns a
            // null line (the connection closed first) into "null", which splits to one element and
            // ends in 404.
            String[] request = String.valueOf(reader.readLine()).split(" ");
            String range = null;
            String line;
            // Headers end at the first empty line. Only Range is kept: it is matched
            // case-insensitively and read after the 6-character "range:" prefix.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("range:"))
                    range = line.substring(6).trim();
            }
            Session session;
            synchronized (this) {
                // request[1] is the path and substring(1) drops its leading '/', so the path must
                // equal "/" plus the id exactly.
                session = request.length > 1 ? (Session) sessions.get(request[1].substring(1)) : null;
            }
            OutputStream out = socket.getOutputStream();
            if (session == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                return;
            }
            // Every player request opens a new source connection, so each seek fetches from the
            // source again.
            HttpURLConnection conn = (HttpURLConnection) new URL(session.url).openConnection();
            if (session.headers != null) {
                for (Iterator it = session.headers.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    conn.setRequestProperty(key, (String) session.headers.get(key));
                }
            }
            // Set after the session headers so the player's Range replaces any Range among them.
            if (range != null)
                conn.setRequestProperty("Range", range);
            int status = conn.getResponseCode();
            // The reason phrase is always "OK", whatever status the source gave, e.g. "206 OK" for
            // a range reply.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(" OK\r\n");
            // Only these four headers are copied from the source, each one only if present.
            for (int i = 0; i < 4; i++) {
                String name = new String[] { "Content-Type", "Content-Length", "Content-Range", "Accept-Ranges" }[i];
                if (conn.getHeaderField(name) != null)
                    head.append(name).append(": ").append(conn.getHeaderField(name)).append("\r\n");
            }
            // Connection: close marks the end of the body as the socket closing, which serve's
            // finally block does.
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes());
            // Statuses from 400 up send the error body instead. relay returns at once if that
            // stream is null.
            relay(status < 400 ? conn.getInputStream() : conn.getErrorStream(), out, session.priority);
        } catch (IOException e) {
            Logger.debug("AgentManager", "agent connection ended: " + e.getMessage());
        } finally {
            try {
                // Closing here ends the response for the player on every path, including 404 and
                // failures.
                socket.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }

    /** Reads the source ahead on its own thread into the buffer while the player drains it. */
    private void relay(final InputStream source, OutputStream out, int priority) throws IOException {
        if (source == null)
            return;
        // The pipe's capacity is the read-ahead: Config.cacheSize bytes, capped to int range. Once
        // the pipe is full the reader thread waits until the player drains it.
        final PipedInputStream buffer = new PipedInputStream((int) Math.min(Config.cacheSize, Integer.MAX_VALUE));
        final PipedOutputStream sink = new PipedOutputStream(buffer);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] chunk = new byte[16 * 1024];
                int len;
                try {
                    while ((len = source.read(chunk)) != -1) {
                        // Waits while the pipe is full, which keeps the source at most one buffer
                        // ahead of the player.
                        sink.write(chunk, 0, len);
                    }
                } catch (IOException e) {
                    Logger.debug("AgentManager", "source ended: " + e.getMessage());
                } finally {
                    try {
                        // Closing the sink makes buffer.read return -1 once drained, which ends
                        // the copy loop below.
                        sink.close();
                        source.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            }
        });
        // The session's priority applies only to this read-ahead thread.
        reader.setPriority(priority);
        reader.start();
        byte[] chunk = new byte[16 * 1024];
        int len;
        // Runs on the connection thread. If the player disconnects, out.write throws and the
        // IOException reaches serve.
        while ((len = buffer.read(chunk)) != -1) {
            out.write(chunk, 0, len);
        }
        out.flush();
    }
}
