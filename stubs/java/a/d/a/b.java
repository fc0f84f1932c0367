/*
 * Stand-in for the XML pull parser's exception of the SOAP toolkit: a response that is not a
 * readable SOAP envelope.
 */
package a.d.a;

public class b extends Exception {

	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
