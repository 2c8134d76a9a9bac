/*
 * Keeps the application to a single running instance through a localhost port. Building the
 * listener binds the port, and if the port is busy the new launch sends any workspace file name
 * from its command line to the running instance and reports this by throwing. Once bound, the
 * thread accepts connections one by one, reads the lines sent, opens each one that names an
 * existing file, and brings the window to the front when none does. gSocketBusy records whether
 * the bind failed.
 */
package com.zaldaza.lib.thread;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.misc.CommandLineArgProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AppLaunchListenerThread extends Thread {
  // this thread listens to a port on localhost.
  // the first running instance owns the port; a later instance
  // that is launched with a workspace to open sends the
  // workspace file name through a socket connection to that port,
  // and the first instance opens it.

  private static final int DEFAULT_LISTENING_PORT = 29672;
  /**
   * Holds the most recent listener, which getListeningPort reads and stopListening interrupts.
   */
  private static AppLaunchListenerThread instance = null;

  public static int getListeningPort() {
    if (instance != null)
      return instance.port;

    return DEFAULT_LISTENING_PORT;
  }

  private int port = DEFAULT_LISTENING_PORT;
  private ServerSocket serverSocket = null;

  /**
   * Binding happens here, before start, so a busy port surfaces as an exception from
   * startListening and the thread is never started.
   */
  private AppLaunchListenerThread(int port) throws AppLaunchAnotherAppRunning, AppLaunchAnotherAppRunningOpeningWSP {
    super("AppLauncherListener");
    this.port = port;
    init();
  }

  public static class AppLaunchAnotherAppRunning extends Exception {
  }

  public static class AppLaunchAnotherAppRunningOpeningWSP extends Exception {
  }
  
  public static void startListening() throws AppLaunchAnotherAppRunning, AppLaunchAnotherAppRunningOpeningWSP {
      startListening(DEFAULT_LISTENING_PORT);
  }

  /**
   * Any earlier listener is interrupted first, then the new one binds and starts.
   */
  public static void startListening(int port) throws AppLaunchAnotherAppRunning, AppLaunchAnotherAppRunningOpeningWSP {
    stopListening();
    instance = new AppLaunchListenerThread(port);
    instance.start();
  }

  public static void stopListening() {
    if (instance != null)
      if (instance.isAlive())
        instance.interrupt();
  }

  private static boolean gSocketBusy = false;

  public static boolean areOtherAppsRunning() {
    return gSocketBusy;
  }

 /**
  * Each connection is read until the sender closes it, with a one-second read timeout; a timeout
  * or any other failure is printed and that connection's lines are dropped before the next accept.
  */
 @Override
  public void run() {
    try {
      while (true) {
        try {
          List<String> list = new ArrayList<String>();

          try (Socket clientSocket = serverSocket.accept()) {
            clientSocket.setSoTimeout(1000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "UTF-8"));) {
              String readLine = "";
              while ((readLine = in.readLine()) != null) {
                list.add(readLine);
              }
            }
          }

          // Stays true unless at least one line names an existing file, so an empty message or
          // unknown paths only bring the window to the front.
          boolean bringToFront = true;
          if (list.size() > 0) {
            for (String fileName : list) {
              fileName = fileName.trim();
              File file = new File(new String(fileName));
              if (file.exists()) {
                ApplicationInfo.getApplication().openWorkspace(file);
                bringToFront = false;
              }
            }
          }

          if (bringToFront)
            ApplicationInfo.getApplication().bringToFront();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void init() throws AppLaunchAnotherAppRunning, AppLaunchAnotherAppRunningOpeningWSP {
    try {
      serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    } catch (SocketException exception){
      gSocketBusy = true;
      CommandLineArgProcessor startupCmds = SApplication.getInstance().getStartupCommands();
      if ((startupCmds != null) && (!StringUtil.isEmpty(startupCmds.getWorkspaceFilename()))) {
        // The file name goes out as one line; closing the stream ends the listener's read loop on
        // the other side.
        try (Socket socket = new Socket("127.0.0.1", port);) {
          try {
            try (PrintStream out = new PrintStream(socket.getOutputStream(), true, "UTF-8")) {
              out.println(startupCmds.getWorkspaceFilename());
            }
            // Neither catch below handles this exception, so it leaves init and the constructor;
            // launches without a workspace file throw AppLaunchAnotherAppRunning instead.
            throw new AppLaunchAnotherAppRunningOpeningWSP();
          } catch (UnknownHostException e) {
            System.err.println("Don't know about host: local.");
            System.exit(1);
          } catch (IOException e) {
            System.err.println("Couldn't get I/O for the connection to: local.");
            System.exit(1);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      throw new AppLaunchAnotherAppRunning();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
