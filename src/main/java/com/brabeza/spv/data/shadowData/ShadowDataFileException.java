package com.brabeza.spv.data.shadowData;

/**
 * The annotations file of a schedule could not be read or written.
 */
public class ShadowDataFileException extends Exception {

	/**
	 * Used without a cause when save() finds no schedule open.
	 */
	public ShadowDataFileException( String message ) {
		super( message );
	}

	public ShadowDataFileException( String message, Throwable cause ) {
		super( message, cause );
	}
}
