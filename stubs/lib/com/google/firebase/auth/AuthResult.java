// Stands in for firebase-auth's AuthResult (the library is not served); see FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
