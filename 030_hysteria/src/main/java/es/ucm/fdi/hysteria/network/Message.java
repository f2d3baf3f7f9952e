package es.ucm.fdi.hysteria.network;

import java.io.Serializable;

/**
 * Class which represents a general message on the user-server communication. It provides
 * enough functionality and consistence for both sides to get what is expecting.
 *
 */
public class Message implements Serializable {
	/**
	 * Messages travel between user and server, so both sides need this same value or
	 * deserialization fails.
	 */
	private static final long serialVersionUID = -6916515772397248711L;
	
	/**
	 * Result of the requested operation
	 */
	String _result;
	/**
	 * Detailed explanation of the result.
	 */
	String _message;
	
	/**
	 * Creates a message with a result and something to send. User shouldn't
	 * worry on how the something is formatted, just use it as conceptually
	 * clear as necessary.
	 * @param result Result of the operation. Convention is to just use
	 * a String of value ACK, when everything went fine, or NO-ACK, 
	 * meaning an error was produced.
	 * @param message Detailed explanation of the result. Could be put
	 * a detailed error on it,or just the result itself.
	 */
	public Message (String result, String message) {
		// Both parts are required. An empty string is accepted.
		if (result == null || message == null) throw new IllegalArgumentException();
		setResult(result);
		setMessage(message);
	}
	
	/**
	 * Sets the result for this message. "ACK" (in any case) is stored as "ACK";
	 * anything else is stored as "NO-ACK".
	 * @param result Result that we want this message to carry.
	 */
	protected void setResult(String result) {
		if (result==null) throw new IllegalArgumentException();
		
		// Normalises the result, so it is only ever "ACK" or "NO-ACK". For example, "ack" becomes
		// "ACK", while "OK" or "" becomes "NO-ACK".
		if (!result.toUpperCase().equals("ACK")) result = "NO-ACK";
		_result = result.toUpperCase();
	}
	
	/**
	 * @return Returns the result of the operation.
	 */
	public String getResult() {
		return this._result;
	}
	
	/**
	 * @param message Message we want the transmit to carry and be understood.
	 */
	protected void setMessage(String message) {
		if (message == null) throw new IllegalArgumentException();
		// Stored unchanged. Only null is rejected.
		_message = message;
	}
	
	/**
	 * @return Message received.
	 */
	public String getMessage() {
		return _message;
	}
}
