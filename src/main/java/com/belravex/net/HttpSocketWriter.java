/*
 * Writes an HTTP response to a socket, with the body taken either from a stream or from a byte
 * array. Each path sets the date, sends the header block and a blank line, then sends the body raw
 * or in chunked framing (hex length, CRLF, data, CRLF, then a closing zero chunk). The head flag
 * sends headers only. Errors are caught and returned as false rather than thrown. close releases
 * both streams and the socket.
 */
package com.belravex.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;

import com.belravex.player.log.Logger;

public class HttpSocketWriter {
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	
	/**
	 * The streams are taken from the socket immediately. If that fails, initStreams returns false
	 * without logging and both streams stay null.
	 */
	public HttpSocketWriter(Socket socket){
		setSocket(socket);
		initStreams();
	}
	
	private void setSocket(Socket socket){
		this.socket = socket;
	}
	
	/**
	 * Skips offset bytes of the stream, then copies it in pieces of at most 512 KiB. For a
	 * non-chunked body each read is capped at the bytes still owed: length 600000 reads 524288 and
	 * then 75712, and stops. For a chunked body each piece becomes one chunk and reading continues
	 * until end of stream.
	 */
	private boolean writeStreamResponse(HttpResponse response, InputStream inputStream, long offset, long length, boolean head) {
		Calendar calendar = Calendar.getInstance();
		response.setDate(calendar);
        OutputStream outStream = getOutputStream();
        try {
        	boolean hasChunked = response.isChunked();
        	
        	// A chunked response is sent without a Content-Length.
        	if(!hasChunked)
        		response.setContentLength(length);  
	        
	        String responHead = response.getHeader();

			outStream.write(responHead.getBytes());
			outStream.write("\r\n".getBytes());
			outStream.flush();
	        
			if(head)
				return true;
			
	        if(0 < offset){
	        	inputStream.skip(offset);
	        }
	        int chunkSzieMax = 512*1024;
	        byte[] buffer = new byte[chunkSzieMax];
	        long chunkSize = hasChunked ? chunkSzieMax : ((chunkSzieMax < length) ? chunkSzieMax : length);
	        int readLen = inputStream.read(buffer, 0, (int) chunkSize);
	        long readCnt = 0;
	        // Runs until end of stream, or for a non-chunked body until no bytes are owed. A
	        // zero-byte read sleeps 1 ms and tries again instead of ending the loop.
	        while(readLen >= 0 && (hasChunked || chunkSize > 0)) {
	            if (readLen > 0) {
	            	if(hasChunked){
	            		String len = Long.toHexString(readLen);
	            		outStream.write(len.getBytes());
	            		outStream.write("\r\n".getBytes());
	            	}
	            	
	            	try{
	            		outStream.write(buffer, 0, readLen);
	            	}catch (IOException e) {
	            		Logger.log("HTTPSocket", "end read while with IOException :  readLen["+readLen+"];readCnt["+readCnt+"]; reason:"+e.getMessage() );
	            		return false;
					}
	            	
	            	readCnt += readLen;
	            	if(hasChunked)
	            		outStream.write("\r\n".getBytes());
	            	if(hasChunked){
	            		chunkSize = chunkSzieMax;
	            	} else {
	            		// stop once the announced content length has been sent
	            		if((length > 0) && (readCnt >= length) ){
	            			Logger.log("HTTPSocket", "readCnt >= contentLength" );
	            			break;
	            		}
	            		// Caps the next read at whatever remains of the announced length.
	            		chunkSize = (chunkSzieMax < (length - readCnt)) ? chunkSzieMax : (length - readCnt);
	            	}
	            	outStream.flush();
	            } else {
	            	Thread.sleep(1);
	            }
	            readLen = inputStream.read(buffer, 0, (int) chunkSize);
	        }
	
	        // The zero-size chunk followed by a blank line ends a chunked body.
	        if(hasChunked){
	        	outStream.write("0".getBytes());
	        	outStream.write("\r\n".getBytes());
	        	outStream.write("\r\n".getBytes());
	        }
	        
	        outStream.flush();
        }
        catch (Exception e) {
        	Logger.log("HTTPSocket", "Exception e : " + e.getMessage() );
            return false;
        }
		return true;
	}
	
	/**
	 * Sends bytes from offset for length bytes after the headers. In chunked mode the whole slice
	 * goes out as one chunk followed by the terminator.
	 */
	private boolean writeBytesResponse(HttpResponse response, byte[] bytes, long offset, long length, boolean head) {
		boolean ret = true;
		Calendar calendar = Calendar.getInstance();
		response.setDate(calendar);
		OutputStream outputStream = getOutputStream();
		try {
			response.setContentLength(length);
			String responseMetaData = response.getHeader();
			outputStream.write(responseMetaData.getBytes());
			outputStream.write("\r\n".getBytes());
			if (head) {
				outputStream.flush();
			} else {
				boolean hasChunked = response.isChunked();
				if(hasChunked){
					String len = Long.toHexString(length);
					outputStream.write(len.getBytes());
					outputStream.write("\r\n".getBytes());
				}
				
				// The slice must lie within the array; otherwise write throws and the method
				// returns false.
				outputStream.write(bytes, (int) offset, (int) length);
				
				if(hasChunked){
					outputStream.write("\r\n".getBytes());
					outputStream.write("0".getBytes());
					outputStream.write("\r\n".getBytes());
					outputStream.write("\r\n".getBytes());
				}
				
			     outputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	private OutputStream getOutputStream() {
		return outputStream;
	}
	
	public Socket getSocket(){
		return socket;
	}
	
	/**
	 * Chooses the stream or byte path by hasContentStream and passes offset, length and head
	 * through unchanged.
	 */
	public boolean writeResponse(HttpResponse response, long offset, long length, boolean head){
		boolean result = false;
		if (response.hasContentStream())
			result = writeStreamResponse(response, response.getContentStream(), offset, length, head);
		else 
			result = writeBytesResponse(response, response.getContentBytes(), offset, length, head);
		return result;
	}
	
	public InputStream getInputStream(){
		return inputStream;
	}
	
	public boolean initStreams(){
		boolean result = false;
		Socket socket = getSocket();
		try {
			inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Closes the input stream, the output stream, then the socket. The first exception skips the
	 * rest and makes it return false.
	 */
	public boolean close(){
		boolean ret = false;
		try {
			if(null != inputStream)
				inputStream.close();
			if(null != outputStream)
				outputStream.close();
			getSocket().close();
			ret = true;
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	@Override
	public void finalize(){
		close();         
	}
}
