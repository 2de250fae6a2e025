// Stand-in for Firebase Auth (a sign-in service, not served here): see README.
package com.google.firebase.auth;

/** The outcome of a sign-in or an account creation: the account's email. */
public class AuthResult {
    private final String email;

    AuthResult(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
