/*
 * Writes Java-serialized objects to a file and reads them back. Each method opens and closes its
 * own stream. writeObjects and readObjects form a pair: the list is written in order into one
 * stream, then read back in that same order into a new list.
 */
package com.zaldaza.lib.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SerializationUtil {

    public static void writeObject(String file, Object object) throws Exception {
        File tempFile = new File(file);
        FileOutputStream fileOut = new FileOutputStream(tempFile);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);
        out.writeObject(object);
        out.close();
    }
    /**
     * All objects share one ObjectOutputStream, so the file holds one stream header followed by
     * the objects in list order, which is the layout readObjects reads. An empty list leaves a
     * file with only the header.
     */
    public static void writeObjects(String file, ArrayList<Object> objects) throws Exception {
        File tempFile = new File(file);
        FileOutputStream fileOut = new FileOutputStream(tempFile);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);
        for(Object object:objects)
        	out.writeObject(object);
        out.close();
    }
    
    public static Object readObject(String file) throws Exception {
        File tempFile = new File(file);
        FileInputStream fileIn = new FileInputStream(tempFile);
        ObjectInputStream in = new ObjectInputStream(fileIn);
        Object t = in.readObject();
        in.close();
        return t;
    }
    /**
     * Returns the objects in write order. A file made by writeObject gives a one-element list.
     */
    public static ArrayList<Object> readObjects(String file) throws Exception {
        File tempFile = new File(file);
        FileInputStream fileIn = new FileInputStream(tempFile);
        ObjectInputStream in = new ObjectInputStream(fileIn);
        ArrayList<Object> t = new ArrayList<Object>();
        // Stops when the file has no bytes left; the object stream itself reports none between
        // objects.
        while(fileIn.available()>0)
        	t.add(in.readObject());
        in.close();
        return t;
    }
}
