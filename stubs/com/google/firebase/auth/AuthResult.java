// Stand-in for Firebase Auth (a sign-in service, not served here): see README.
package com.google.firebase.auth;

/** The outcome of a sign-in or an account creation; the app only waits for it. */
public class AuthResult {
    AuthResult() {
    }
}
