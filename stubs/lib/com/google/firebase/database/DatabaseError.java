// Stands in for firebase-database's DatabaseError (the library is not served). The in-process
// database never cancels a listener, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
