/*
 * Runs a local HTTP listener on ServerStatus.address and ServerStatus.port and serves each
 * accepted connection on its own thread. startServer and stopServer share the single static
 * instance under the class lock. Closing the socket is what ends the accept loop in run. serve
 * reads the request, skips the headers, asks a new RequestDispatcher for the response and writes
 * it back.
 */
package com.belravex.server;

import com.belravex.api.handlers.RequestDispatcher;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.net.HttpSocketWriter;
import com.belravex.player.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The local web server for the phone helper and the web console: it listens on ServerStatus.port
 * and answers each connection on its own thread through the RequestDispatcher.
 */
public class HttpServer extends Thread {
	private static HttpServer instance = null;
	private ServerSocket serverSocket = null;

	/**
	 * Calling this again while a server exists does nothing. Daemon mode keeps the listener from
	 * holding the JVM open.
	 */
	public static synchronized void startServer() {
		if (instance == null) {
			instance = new HttpServer();
			instance.setDaemon(true);
			instance.start();
		}
	}

	public static synchronized void stopServer() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	/**
	 * Clearing the flag before closing matters: the blocked accept then throws, and the loop does
	 * not go on.
	 */
	private void close() {
		ServerStatus.running = false;
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			serverSocket = new ServerSocket(ServerStatus.port, 50, ServerStatus.address);
			// With a configured port of 0 the system picks a free port, and the real one is
			// written back here.
			ServerStatus.port = serverSocket.getLocalPort();
			ServerStatus.running = true;
			while (ServerStatus.running) {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}).start();
			}
		} catch (IOException e) {
			Logger.warn("HttpServer", "server stopped: " + e.getMessage());
		}
		ServerStatus.running = false;
	}

	private void serve(Socket socket) {
		HttpSocketWriter writer = new HttpSocketWriter(socket);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(writer.getInputStream()));
			HttpRequest request = HttpRequest.parse(reader.readLine());
			request.setClient(socket.getInetAddress().getHostAddress());
			String line;
			// The headers are read up to the blank line or the end of the stream, so the whole
			// request is consumed before the answer is written.
			while ((line = reader.readLine()) != null && line.length() > 0) {
				// headers are not used
			}
			HttpResponse response = new RequestDispatcher().handle(request);
			// A streamed body gives its declared length; otherwise the length is the size of the
			// byte array.
			long length = response.hasContentStream() ? response.getContentLength() : response.getContentBytes().length;
			writer.writeResponse(response, 0, length, "HEAD".equals(request.getMethod()));
		} catch (IOException e) {
			Logger.warn("HttpServer", "request failed: " + e.getMessage());
		} finally {
			// The writer is closed after any outcome, including a failed read or write.
			writer.close();
		}
	}
}
