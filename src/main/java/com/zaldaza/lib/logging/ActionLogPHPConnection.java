package com.zaldaza.lib.logging;

import com.zaldaza.lib.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts log data to a server and reports whether it confirmed receipt.
 */
public class ActionLogPHPConnection {
	public boolean openPHPConnection(String inData, URL url) {
    	//the key is the salt value for communicating with the server
        String key  = "SALT_PLACEHOLDER"; 

        try{  // try to send the message, if this fails fall back to local logging
        	long startTime = System.currentTimeMillis();

        	// Encode the data to send to the server
        	String data = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(inData, "UTF-8");
			data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
            
            // Create http connection to the server
    		URLConnection conn = url.openConnection();
    		conn.setDoOutput(true);
    		
    	    // The cast throws for a non-HTTPS URL; the catch below turns that into a false return.
    	    HttpsURLConnection conn2 = (HttpsURLConnection)conn;  
    	    conn2.setRequestMethod("POST");

    	    // Each of connect and read may wait up to 60 seconds before giving up.
    	    conn2.setConnectTimeout(60000);
    	    conn2.setReadTimeout(60000);
   		
    	    // Send data to server
    		OutputStreamWriter wr = new OutputStreamWriter(conn2.getOutputStream());
    		wr.write(data);   //sending data via POST method
    		wr.flush();
    		Debug.println("Actionlog Send Duration = "+(System.currentTimeMillis() - startTime));
		// Read result from server
    		startTime = System.currentTimeMillis();
    		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    		boolean sent = false; // assume not sent successfully
    		String line;
    		while ((line = rd.readLine()) != null) { 
    			Debug.println("Actionlog response: "+line); 
    			// Success is only a response line exactly equal to "200"; the HTTP status code
    			// itself is never checked.
    			if(line.equals("200"))  // the server answers with a line "200" on success
    				sent = true;
    		}
    		
    		wr.close();
    		rd.close();
    		Debug.println("Actionlog Receive Duration= "+(System.currentTimeMillis() - startTime));
    		return(sent);
         }
         catch (Exception e)
         {  // fall back to local logging
         	// Any failure returns false so the caller keeps the local copy of the log.
         	System.err.println(e.toString()+": "+"Unable to establish connection, no actionlog sent.  Local copy retained.");
         	return(false);
         }
	}
}
