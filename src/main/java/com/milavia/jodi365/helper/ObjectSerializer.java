package com.milavia.jodi365.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a String that fits in SharedPreferences, and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        objStream.close();
        return Base64.encodeToString(serialObj.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns null for a null or empty string (nothing stored yet).
     */
    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        ObjectInputStream objStream = null;
        try {
            objStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            return objStream.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } catch (IllegalArgumentException e) {
            // not Base64: the stored value is not one this class wrote
            throw new IOException(e);
        } finally {
            if (objStream != null) {
                objStream.close();
            }
        }
    }
}
