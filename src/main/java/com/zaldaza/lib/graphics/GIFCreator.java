/*
 * Writes an animated GIF, either from in-memory frames or by reading image files from fileList one
 * at a time through PNGFixLutError. Both loadAndSaveGIF overloads pick an ImageIO GIF writer,
 * preferring a GIFImageWriter. They build image metadata from the first image, put delayTime into
 * its GraphicControlExtension and, when loopMovie is set, append a NETSCAPE application extension,
 * then stream every frame with that metadata. Set the delay and looping before calling a save
 * method. curWriteFrame holds the index of the frame currently being written.
 */
package com.zaldaza.lib.graphics;

import com.sun.imageio.plugins.gif.GIFImageWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;

public class GIFCreator {
    /**
     * Source image files in frame order, read by the file-based loadAndSaveGIF. The constructor
     * keeps the given list itself.
     */
    ArrayList<File> fileList;

    public int getCurWriteFrame() {
        return curWriteFrame;
    }

    /**
     * Index of the frame most recently handed to the writer, updated before each write.
     */
    private int curWriteFrame;

    public GIFCreator(ArrayList<File> fileList) {
        this.fileList = fileList;
    }

    public GIFCreator(){
        fileList = new ArrayList<File>();
    }

    BufferedImage[] frames;
    /**
     * Written as the GIF delayTime attribute, which the GIF format counts in hundredths of a
     * second. Default 0.
     */
    private int delayTime;
    /**
     * When true, a NETSCAPE application extension is appended to the metadata tree.
     */
    private boolean loopMovie = true;

    /**
     * Writes the given frames to saveloc. frames must hold at least one image, since its first
     * element fixes the image type for the metadata.
     */
    public void loadAndSaveGIF(BufferedImage[] frames, File saveloc) throws IOException{
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
		List<ImageWriter> iwList = new ArrayList<ImageWriter>();
		while ( writers.hasNext() )
			iwList.add( writers.next() );
        // The first registered GIF writer is the fallback. get(0) throws when no GIF writer is
        // registered.
        ImageWriter writer = iwList.get(0);
		for ( ImageWriter w : iwList )
            if ( w instanceof GIFImageWriter ){
                writer = w;
                break;
            }
		ImageOutputStream ios = ImageIO.createImageOutputStream(saveloc);
		writer.setOutput(ios);

		IIOMetadata md = writer.getDefaultImageMetadata ( ImageTypeSpecifier.createFromRenderedImage(frames[0]), writer.getDefaultWriteParam() );

		// When the writer offers no default metadata, the whole write block is skipped and no
		// frames are written.
		if( md != null ){

				String metaFormatName = md.getNativeMetadataFormatName();

				Node root = md.getAsTree(metaFormatName);

				// Walks the root's children to find the GraphicControlExtension node that carries
				// the frame delay.
				Node child = root.getFirstChild();
                while ( child != null )
                    if ( "GraphicControlExtension".equals(child.getNodeName()) )
                         break;
                else child = child.getNextSibling();

                        IIOMetadataNode gce = (IIOMetadataNode) child;
                        // In GIF, userDelay FALSE means frames advance on the timer, not on user
                        // input.
                        gce.setAttribute("userDelay", "FALSE");
                        gce.setAttribute("delayTime", Integer.toString(delayTime));

                Node rootFIRST = root;
                // Adds the looping extension. Its user object is the sub-block described by the
                // comment below.
                if ( loopMovie ){
                    IIOMetadataNode aes = new IIOMetadataNode("ApplicationExtensions");
                    IIOMetadataNode ae = new IIOMetadataNode("ApplicationExtension");
                    ae.setAttribute("applicationID","NETSCAPE");
                    ae.setAttribute("authenticationCode","2.0");
                    byte[] uo = new byte[] {
                        //last two bytes is an unsigned short (little endian) that
                        //indicates the the number of times to loop.
                        //0 means loop forever.
                        0x1,0x0,0x0
                    };
                    ae.setUserObject(uo);
                    aes.appendChild(ae);
                    rootFIRST.appendChild(aes);
                }

                IIOMetadata mdB = md;

                try {
                    // The tree is loaded back into the metadata so the edited delay and extension
                    // take effect.
                    if(loopMovie)
                        mdB.setFromTree(mdB.getNativeMetadataFormatName(), rootFIRST);
                    md.setFromTree(md.getNativeMetadataFormatName(), root);
                } catch(IIOInvalidTreeException e) {
                    // Shouldn't happen, because we just created the tree
                    throw new Error(e);
                }

		// The same metadata is passed as the stream-level metadata.
		writer.prepareWriteSequence(md);
		for( int i = 0;i<frames.length;i++){
            curWriteFrame = i;
			IIOImage imgb = null;
            // With looping on, the first frame is written with mdB, the metadata object holding
            // the loop extension; later frames use md.
            if (loopMovie && i==0)
                imgb = new IIOImage( frames[i] ,null, mdB);
            else
                imgb = new IIOImage( frames[i] ,null, md);
			writer.writeToSequence(imgb, null);
		}
		// Closes the GIF sequence before the output stream is closed.
		writer.endWriteSequence();
        ios.close();
		}

    }


    public void setDelayTime(int delayTime){
        this.delayTime = delayTime;
    }

    /**
     * Stores frames for later use. The frame array is passed to the array overload directly as an
     * argument.
     */
    public void setFrameList(BufferedImage[] framestoadd){
        this.frames = framestoadd;
    }

    public void setLoopMovie(boolean lm){
        this.loopMovie = lm;
    }

    /**
     * File-based variant. Returns quietly without writing anything when fileList is empty or its
     * first file cannot be read.
     */
    public void loadAndSaveGIF(File saveloc) throws IOException{
        BufferedImage image = null;
        try {
            image = PNGFixLutError.read(fileList.get(0));
        } catch (IOException ex) {
            return;
        }
        catch (IndexOutOfBoundsException iex ){
            return;
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
		List<ImageWriter> iwList = new ArrayList<ImageWriter>();
		while ( writers.hasNext() )
			iwList.add( writers.next() );
        ImageWriter writer = iwList.get(0);
		for ( ImageWriter w : iwList )
            if ( w instanceof GIFImageWriter  )  {
                writer = w;
                break;
            }
		System.out.println( "GIFCreator.loadAndSaveGIF using writer " + writer.getClass().getName() );
        ImageOutputStream ios = ImageIO.createImageOutputStream(saveloc);
        // Clears any previous output before attaching the new stream.
        writer.setOutput(null);
		writer.setOutput(ios);

		// Image type comes from the first file, which is read here and read again as frame 0 in
		// the loop.
		IIOMetadata md = writer.getDefaultImageMetadata ( ImageTypeSpecifier.createFromRenderedImage(image), writer.getDefaultWriteParam() );

		if( md != null ){

				String metaFormatName = md.getNativeMetadataFormatName();

				Node root = md.getAsTree(metaFormatName);

				Node child = root.getFirstChild();
                while ( child != null )
                    if ( "GraphicControlExtension".equals(child.getNodeName()) )
                         break;
                else child = child.getNextSibling();

                        IIOMetadataNode gce = (IIOMetadataNode) child;
                        gce.setAttribute("userDelay", "FALSE");
                        gce.setAttribute("delayTime", Integer.toString(delayTime));

                Node rootFIRST = root;
                if ( loopMovie ){
                    IIOMetadataNode aes = new IIOMetadataNode("ApplicationExtensions");
                    IIOMetadataNode ae = new IIOMetadataNode("ApplicationExtension");
                    ae.setAttribute("applicationID","NETSCAPE");
                    ae.setAttribute("authenticationCode","2.0");
                    byte[] uo = new byte[] {
                        //last two bytes is an unsigned short (little endian) that
                        //indicates the the number of times to loop.
                        //0 means loop forever.
                        0x1,0x0,0x0
                    };
                    ae.setUserObject(uo);
                    aes.appendChild(ae);
                    rootFIRST.appendChild(aes);
                }

                IIOMetadata mdB = md;

                try {
                    if(loopMovie)
                        mdB.setFromTree(mdB.getNativeMetadataFormatName(), rootFIRST);
                    md.setFromTree(md.getNativeMetadataFormatName(), root);
                } catch(IIOInvalidTreeException e) {
                    // Shouldn't happen, because we just created the tree
                    throw new Error(e);
                }

        writer.prepareWriteSequence(md);
		// Files are read one per frame, so only one decoded image is held at a time. A read
		// failure here propagates as IOException partway through the file.
		for( int i = 0;i<fileList.size();i++){
            curWriteFrame = i;
			BufferedImage src = PNGFixLutError.read(fileList.get(i));
			IIOImage imgb = null;
            if (loopMovie && i==0)
                imgb = new IIOImage( src ,null, mdB);
            else
                imgb = new IIOImage( src ,null, md);
			writer.writeToSequence(imgb, null);
		}
		writer.endWriteSequence();
        ios.close();
		}
    }


}
