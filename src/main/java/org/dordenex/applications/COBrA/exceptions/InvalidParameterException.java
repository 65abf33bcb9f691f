package org.dordenex.applications.COBrA.exceptions;

/**
 * Thrown when a value handed to a data model, such as a term id, has the wrong form.
 */
public class InvalidParameterException extends RuntimeException {

    public InvalidParameterException(String message) {
        super(message);
    }
}
