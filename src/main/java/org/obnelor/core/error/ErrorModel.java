package org.obnelor.core.error;

/**
 * The error body schema that the documented error responses point at by its simple class name.
 */
public class ErrorModel {

}
