/*
 * Application subclass that stores itself in a static field so static helpers such as
 * getCacheDirectory and getInstance can reach it. It then sets up Firebase and Realm once at
 * process start.
 */
package com.melribex.Utils;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class App extends Application {

    /**
     * Null until onCreate runs; both static getters return or dereference it.
     */
    private static App currentApplication;


    public static File getCacheDirectory() {
        return currentApplication.getCacheDir();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentApplication = this;

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Firebase requires persistence to be enabled before any other use of the database
        // instance, so this call stays first.
        firebaseDatabase.setPersistenceEnabled(true);
        firebaseDatabase.getReference().keepSynced(true);
        FirebaseStorage.getInstance();

        // Realm must be initialised before a default configuration can be set.
        Realm.init(this);
        RealmConfiguration config =
                new RealmConfiguration.Builder()
                        .name("circleapp.realm")
                        .schemaVersion(1)
                        .build();
        Realm.setDefaultConfiguration(config);
    }


    public static App getInstance() {
        return currentApplication;
    }

}
