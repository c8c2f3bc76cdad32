package com.batch.android.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept across runs: each is serialized into a file named by its key, under the app's files directory
 */
public final class ObjectStorage {
    private final File directory;

    private ObjectStorage(File directory) {
        this.directory = directory;
    }

    public static ObjectStorage getInstance(Context context) {
        // Each call makes a new instance, and instances share state only through the files.
        return new ObjectStorage(new File(context.getFilesDir(), "com.batch.android.objects"));
    }

    /**
     * @return false if the object could not be written
     */
    public boolean persist(String key, Serializable object) {
        // The directory is created on the first write. read and remove cope with it missing.
        directory.mkdirs();
        // Overwrites any earlier object under the key. The key is used as a file name.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, key)))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Logger.exception("Could not persist " + key, e);
            return false;
        }
    }

    /**
     * @return the object stored under the key, or null if there is none
     */
    public Object read(String key) throws IOException, ClassNotFoundException {
        File file = new File(directory, key);
        // A missing file gives null. An unreadable file, or one whose class changed incompatibly,
        // throws instead.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    public void remove(String key) {
        // A missing file is ignored, and a failed delete goes unreported.
        new File(directory, key).delete();
    }
}
