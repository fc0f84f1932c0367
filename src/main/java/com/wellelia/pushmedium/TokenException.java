package com.wellelia.pushmedium;

/**The stored device token cannot be read.*/
public class TokenException extends Exception {
	public TokenException(String message) {
		super(message);
	}
}
