package com.zaldaza.lib.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * SimpleCryptographer is used to convert plain text passwords (or serializable
 * objects) into encrypted versions on disk. It can also re-constitue them. The
 * algorithm used to encrypt the data is DES (Data Encryption Standard).
 */
public class SimpleCryptographer
{

    // these are used in the DES encryption of the data.
    protected Cipher encryptionCipher;
    protected Cipher decryptionCipher;
    static final String ENCRYPTION_SCHEME = "DES";

    ////////////////////////
    // CREATE INSTANCE
    ///////////////////////

    public SimpleCryptographer()
    {
        this("".getBytes());
    }

    public SimpleCryptographer(byte[] key)
    {
        for (int i = 0; i < key.length - 1; i++) {
            key[i] ^= (byte) (Math.sin(key[i + 1] / 128.0) * 128.0);
        }
        setEncryptionKey(key);
    }

    //////////////////////////////////////////////////////////////////////////
    // ENCRYPTION METHODS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * encryptData() given an array of bytes, encrypt them using
     * encryptionCipher
     */
    public byte[] encryptData(byte[] b) throws Exception
    {
        return encryptionCipher.doFinal(b);
    }

    public byte[] decryptData(byte[] b) throws Exception
    {
        return decryptionCipher.doFinal(b);
    }

    public byte[] encryptObject(Object o) throws Exception
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
        objOut.writeObject(o);
        // Turn to a byte array output
        byte[] data = byteOut.toByteArray();
        return encryptData(data);
    }

    public Object decryptObject(byte[] data) throws Exception
    {
        byte[] unEncrypted = decryptData(data);
        ObjectInputStream objIn = new ObjectInputStream(new ByteArrayInputStream(unEncrypted));
        return objIn.readObject();
    }

    public String encryptString(String s) throws Exception
    {
        return new String(Base64Coder.encode(encryptData(s.getBytes())));
    }

    public String decryptString(String s) throws Exception
    {
        return new String(decryptData(Base64Coder.decode(s)));
    }

    /**
     * setEncryptionKey() sets up the Ciphers used to encrypt the data.
     */
    protected void setEncryptionKey(byte[] pass)
    {
        try {
            SecretKey key = SecretKeyFactory.getInstance(ENCRYPTION_SCHEME).generateSecret(
                                    new DESKeySpec(pass));
            encryptionCipher = Cipher.getInstance(ENCRYPTION_SCHEME);
            decryptionCipher = Cipher.getInstance(ENCRYPTION_SCHEME);
            encryptionCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptionCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
