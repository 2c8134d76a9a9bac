package com.zaldaza.lib.gui.panels;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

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
                    JFileChooser chooser = new JFileChooser();
                    chooser.setSelectedFile(new File("screen.png"));
                    // Only an explicit cancel returns here; closing the dialog or an error falls
                    // through and writes to the selected file.
                    if (chooser.showSaveDialog(null) == JFileChooser.CANCEL_OPTION)
                        return;

                    // Save the screen capture
                    ImageIO.write(image, "png", chooser.getSelectedFile());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

}
