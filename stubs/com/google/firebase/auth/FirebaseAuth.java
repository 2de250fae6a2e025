// Stand-in for Firebase Auth (a sign-in service, not served here): see README.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Accounts live in this process's memory: sign-in succeeds only with the password of an account
 * created here, and an email can be created once.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase();
        if (!passwords.containsKey(key)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(key).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(new AuthResult());
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase();
        if (passwords.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        passwords.put(key, password);
        return Tasks.forResult(new AuthResult());
    }
}
