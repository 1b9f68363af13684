// Stand-in for Firebase Authentication (FirebaseUser): the anonymous user signed in by FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
