package com.zaldaza.lib.gui.panels;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Captures a region of the screen and saves it as a PNG file.
 */
public class ScreenCapture {

    public static void capture(final Rectangle r) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // This short delay comes before the capture, which gives the screen time to
                    // repaint, for example after a menu closes.
                    sleep(250);
                    Robot robot = new Robot();
                    BufferedImage image = robot.createScreenCapture(r);

                    // Display a popup window to choose the file to which you want to save the screen capture
                    // The chooser is built and shown on the event thread; this thread waits for the file.
                    FutureTask<File> choice = new FutureTask<File>(() -> {
                        JFileChooser chooser = new JFileChooser();
                        chooser.setSelectedFile(new File("screen.png"));
                        // Only an explicit cancel gives null; closing the dialog or an error falls
                        // through and writes to the selected file.
                        if (chooser.showSaveDialog(null) == JFileChooser.CANCEL_OPTION)
                            return null;
                        return chooser.getSelectedFile();
                    });
                    SwingUtilities.invokeLater(choice);
                    File file = choice.get();
                    if (file == null)
                        return;

                    // Save the screen capture
                    ImageIO.write(image, "png", file);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

}
