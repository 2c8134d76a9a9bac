/*
 * Copies and measures objects via Java serialization: compress writes an object to bytes, expand
 * reads it back, and copyObject chains them into a deep copy of a Serializable object graph,
 * logging failures and returning null.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CopyObject
{

    static public int sizeof(Object ov)
    {
        byte[] buf = compress(ov);
        // 0 signals that serialization failed, for example for an object that is not Serializable.
        return buf != null ? buf.length : 0;
    }

    static public byte[] compress(Object ov)
    {
        byte[] buf = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(ov);
            buf = baos.toByteArray();
        } catch (Exception ex) {
            Debug.println("compress: " + ov.getClass() + "" + ex);
        }
        return buf;
    }

    static public Object expand(byte[] buf)
    {
        Object rov = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            rov = ois.readObject();
        } catch (Exception ex) {
            Debug.println("expand:  ex: " + ex);
        }
        return rov;
    }

    static public Object copyObject(Object ov)
    {
        // A failed compress passes null to expand, which then also fails and returns null.
        return expand(compress(ov));
    }

}
