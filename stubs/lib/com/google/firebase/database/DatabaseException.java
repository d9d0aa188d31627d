// Stands in for firebase-database's DatabaseException (the library is not served): thrown when a
// value can't be converted to or from the requested class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
