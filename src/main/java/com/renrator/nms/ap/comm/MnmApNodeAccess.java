/*
 * Provides static helpers that open a TCP socket to a mesh node, wrap it in buffered data streams
 * and exchange one framed message. A frame is a version byte, a command byte, a 4-byte transaction
 * id and a 4-byte body length, followed by the body. send_tcp_message writes that frame, flushes
 * it, then reads a reply header with the same layout and exactly the body length that header
 * announces. test3 and test4 connect to the fixed host_name and mrm_to_node_port. main sends the
 * bytes of the host name string as a request through test4 and prints the reply as text.
 */
package com.renrator.nms.ap.comm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

//																															//
//		Supply Basic TCP Communication Channel for MRM-To-Mesh Node Application												//
//																															//
public class MnmApNodeAccess {

	//
	//		 Data Structures and Constants
	//
	//		 For MRM-AP communications
	//
	public static final int 	STD_MESSAGE  = 0;
	public static final int 	DATA_MESSAGE = 1;
	
	//
	//		Static MRM Listening Definitions
	//
	static String 		host_name      = "10.0.3.218";
	/**
	 * Fixed TCP port that test3 and test4 connect to.
	 */
	static int 	  	    mrm_to_node_port = 6610;

	/**
	 * Static 8-byte buffer returned by compose_header_msg.
	 */
	static byte [] 		mHeaderMsg = new byte[8];													//		Header Message
	
	//
	//		AP-Node Message Command/Transaction Types
	//		
	public static final int 	HEADER_CMD_TYPE_HELLO    = 0;
	/**
	 * Command codes for the header. write_header sends the command as a single byte, so only the
	 * low 8 bits of a code reach the wire.
	 */
	public static final int 	HEADER_CMD_TYPE_SET      = 1;
	public static final int 	HEADER_CMD_TYPE_GET      = 2;
	public static final int 	HEADER_CMD_TYPE_COMMIT   = 3;
	public static final int 	HEADER_CMD_TYPE_ACK      = 4;
	public static final int 	HEADER_CMD_TYPE_NACK     = 5;
	public static final int 	HEADER_CMD_TYPE_STATS     = 6;
	public static final int 	HEADER_CMD_TYPE_OPEN_FWD_CONN  = 7;
	public static final int 	HEADER_CMD_TYPE_CLOSE_FWD_CONN  = 8;
	public static final int 	HEADER_CMD_TYPE_MASTER_HELLO		  = 9;
	public static final int 	HEADER_CMD_TYPE_LOGIN		  = 10;

	//
	//		Message Header Bookkeeping
	//
	//		Message Header Field Sizes
	//		
	static int HEADER_VERSION_SIZE = 4;
	static int HEADER_CMD_TYPE_SIZE = 4;
	static int HEADER_TRANS_ID_SIZE = 4;
	static int HEADER_LENGTH_SIZE = 4;
	/**
	 * Adds up to 16 bytes, 4 per field; compose_header_msg uses this size. write_header puts 10
	 * bytes on the wire instead (1 + 1 + 4 + 4).
	 */
	static int HEADER_SIZE = HEADER_VERSION_SIZE +  HEADER_CMD_TYPE_SIZE + HEADER_TRANS_ID_SIZE + 
							 HEADER_LENGTH_SIZE;
	//
	//
	static final int HEADER_VERSION = 16;
		
	public static void main(String[] args) throws IOException {
		
		byte [] 	body = null;
		body = host_name.getBytes();
		body = test4(body);
		System.out.println("TEST RESULT: " + new String(body));
	}
		
	//////////////////////////////////////////////////////////
	//
	//					Generic Renrator Socket Communication Methods
	//
	////////////////////////////////////////////////////////
	//
	
	public static Socket ft_sock_create(String host_name, int port) throws IOException {
		
		Socket socket;
		
		// The constructor resolves the host and connects at once. An unknown host throws
		// UnknownHostException, a subclass of IOException, which test3 and test4 catch separately.
		socket = new Socket(host_name, port);
		return socket;
	}
	//
	//
	public static PrintWriter ft_create_ostream(OutputStream sock_ostream) {
		
		PrintWriter out;
		
		// Autoflush is on, so each println pushes its text to the socket.
		out = new PrintWriter(sock_ostream, true);
		
		return out;
	}
	//
	//
	public static BufferedReader ft_create_istream(InputStream sock_istream) {
		
		BufferedReader in;
		
		in = new BufferedReader(new InputStreamReader(sock_istream));
		
		return in;
	}
	//
	//
	public static DataOutputStream ft_create_data_ostream(Socket sock) {
		
		// Returns null for a null socket or when the output stream cannot be obtained, so callers
		// must check. The buffering means bytes leave only on flush, on close, or when the buffer
		// fills.
		DataOutputStream 		data_ostream = null;
		
		if (sock == null)
			return null;
		
		try {
			data_ostream = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
		}
		catch (IOException e) {
			return null;
		}

		return data_ostream;
	}
	//
	//
	public static DataInputStream ft_create_data_istream(Socket sock) {
		
		DataInputStream	data_istream = null;
		
		if (sock == null)
			return null;
		
		try {
			data_istream = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		}
		catch (IOException e) {
			return null;
		}

		return data_istream;
	}

	
	//////////////////////////////////////////////////////////
	//
	//			    Build Generic Renrator Protocol Message 
	//
	////////////////////////////////////////////////////////
	//
	public static byte[] compose_header_msg(int cmd_type, int trans_id, int length) {
		
		int 			offset = 0;
		byte [] 		msg_buf = null;
		
		//
		//		Allocate Buffer
		//		
		msg_buf = new byte[HEADER_SIZE];
		
		//
		//		Compose Version field
		//
		offset = 0;
		msg_buf[offset] = 1;					// temp
		
		offset += HEADER_VERSION_SIZE;
		// byteValue keeps only the low 8 bits; for example, cmd_type 0x105 is stored as 0x05.
		msg_buf[offset] = new Integer(cmd_type).byteValue();
		
		offset += HEADER_CMD_TYPE_SIZE;
		
		
		return mHeaderMsg;
	}
	
	//
	//
	public static DataOutputStream write_body(DataOutputStream data_ostream, byte[] body, int offset, int length) {
		
		try {
			System.out.println("write_body:");
			// An IOException is printed and swallowed, and the same stream is returned either way,
			// so the caller cannot tell from this call whether the write succeeded.
			data_ostream.write(body, offset, length);
						
		}
		catch (IOException e) {
			System.out.println("Error in writing body.");
		}
		
		return data_ostream;
	}
	//
	//
	public static byte[] read_body(DataInputStream data_istream, int body_length) {
		
		byte[] 			body = null;
		
		// A negative length returns null. A length of zero makes a zero-sized chunk, skips the
		// loop and returns an empty array.
		if (body_length < 0)
			return null;
		
		
		// Reads in pieces of at most 8192 bytes, so a large announced length is not allocated in
		// one step. For example, a length of 20000 needs at least three reads of up to 8192, 8192
		// and 3616 bytes. A single read may return fewer bytes than asked for, so the loop counts
		// down what remains.
		int chunk_size = Math.min(body_length, 8192);
		ByteArrayOutputStream received = new ByteArrayOutputStream(chunk_size);
		byte[] chunk = new byte[chunk_size];
		int remaining = body_length;
		
		try {
			System.out.println("read_body: reading " + body_length + " bytes");
			while (remaining > 0) {
				int n = data_istream.read(chunk, 0, Math.min(remaining, chunk.length));
				// read returns -1 when the stream ends before the announced length arrives; the
				// EOFException is caught below and the method returns null.
				if (n < 0)
					throw new EOFException();
				received.write(chunk, 0, n);
				remaining -= n;
			}
		}
		catch (IOException e) {
			System.out.println("Error in writing body.");
			return null;
		}
		
		body = received.toByteArray();
		
		return body;
	}


	//
	//
	public static DataOutputStream write_header(DataOutputStream data_ostream, int cmd_type, int trans_id, int length) {
		
		// 0x10 is the same value as HEADER_VERSION (16).
		int 			version = 0x10;
		
		try {
			System.out.println("write_header2: version=" + version + ",cmd=" + cmd_type + ",transId=" + trans_id + ",length=" + length);
			
			// write(int) sends only the low 8 bits, so the version and the command take one byte
			// each.
			data_ostream.write(version);					// 1 byte
			data_ostream.write(cmd_type);					// 1 byte
			// writeInt sends 4 bytes, high byte first.
			data_ostream.writeInt(trans_id);								// 4 bytes									
			data_ostream.writeInt(length);								// 4 bytes
						
		}
		catch (IOException e) {
			System.out.println("Error in writing header.");
		}
		
		return data_ostream;
	}
	
	
	////////////////////////////////////////////////////////
	//
	//		Composition and Validation
	//
	//			Compose a TCP Message, Send It And Get The Result
	//
	//
	public static byte[] send_tcp_message(DataInputStream data_istream, DataOutputStream data_ostream, byte[] body) throws Exception {
    
		int				body_length = 0;
		byte 			version = 0, cmd_type = 0;
		int 			trans_id = 0, length = 0;
		
		
        //
        //			Composition and Validation
        //
        body_length = body.length;
        
        // Every request goes out as command 1 (HEADER_CMD_TYPE_SET) with the fixed transaction id
        // 66666. A null body throws NullPointerException above, before anything is written.
        write_header(data_ostream, 1, 66666, body_length);
     	 
		// now write body
		write_body(data_ostream, body, 0, body_length);

		//
		//			flush out the message
		//
		data_ostream.flush();
        
        
        //
        //			read the reply header, then its body
        //
        version = data_istream.readByte();
        cmd_type = data_istream.readByte();
        trans_id = data_istream.readInt();
        length = data_istream.readInt();
        System.out.println("Ack: version=" + version + ",cmd_type=" + cmd_type + ",trans_id=" + trans_id + ",length=" + length);
        // Returns null if the announced length is negative or the body read fails.
        body = read_body(data_istream, length);
        
                
        return body;
	}
	
	//////////////////////////////////////////////////////////
	//
	//							Test Renrator Socket Communication
	//
	////////////////////////////////////////////////////////
	//
	//
	public static void test3(String[] args) throws IOException {
		
		Socket 				mrm_socket = null;
		DataOutputStream	data_ostream = null;
		DataInputStream		data_istream = null;
		String 				inputLine;
		//
		//			Display Test Banner
		//
		System.out.println("*** Enter Renrator Communication Test 3 ***");
		System.out.println("  Connect to host " + host_name + ", port " + mrm_to_node_port);
		
		//
		//		TCP Connect To Mesh Node 
		//
		try {
			mrm_socket = ft_sock_create(host_name, mrm_to_node_port);
			data_ostream = ft_create_data_ostream(mrm_socket);
			data_istream = ft_create_data_istream(mrm_socket);
		}
		catch (UnknownHostException e) {
			System.err.println("Don't know about host: " + host_name );
			// The process exits on a connect failure, so the code below never runs with unset
			// streams.
			System.exit(1);
		}
		catch (IOException e) {
			System.err.println("Couldn't get I/O for the connection to: " + host_name);
			System.exit(1);
		}

		//
		//		Send Each Input Line As A Command
		//
		BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("cli>");
		while ((inputLine = stdIn.readLine()) != null) {
			
			try {
				send_tcp_message(data_istream, data_ostream, inputLine.getBytes());
			} catch (Exception e) {
				
			}
        }

        //
        //			Close MRM Node Agent
        //      
        data_ostream.close();
        data_istream.close();
        stdIn.close();
        mrm_socket.close();        
	}
	
	//////////////////////////////////////////////////////////
	//
	//			Test Renrator Socket Communication - VERSION 2
	//
	////////////////////////////////////////////////////////
	//
	//
	public static byte[] test4(byte[] request) throws IOException {
		
		// Sends one request over a fresh connection and returns the reply body. The result is null
		// when the exchange throws, because the exception is ignored.
		Socket 				mrm_socket = null;
		DataOutputStream	data_ostream = null;
		DataInputStream		data_istream = null;
		byte []				response = null;
		//
		//			Display Test Banner
		//
		System.out.println("*** Enter Renrator Communication Test 4 ***");
		System.out.println("  Connect to host " + host_name + ", port " + mrm_to_node_port);
		
		//
		//		TCP Connect To Mesh Node 
		//
		try {
			mrm_socket = ft_sock_create(host_name, mrm_to_node_port);
			data_ostream = ft_create_data_ostream(mrm_socket);
			data_istream = ft_create_data_istream(mrm_socket);
		}
		catch (UnknownHostException e) {
			System.err.println("Don't know about host: " + host_name );
			System.exit(1);
		}
		catch (IOException e) {
			System.err.println("Couldn't get I/O for the connection to: " + host_name);
			System.exit(1);
		}

		try {
			response = send_tcp_message(data_istream, data_ostream, request);
		} catch (Exception e) {
			
		}

        //
        //			Close MRM Node Agent
        //      
        data_ostream.close();
        data_istream.close();        
        mrm_socket.close();        
        
        return response;
	}
	
}
