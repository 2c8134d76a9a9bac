package com.zaldaza.lib.gui.text;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * HTML editor kit that counts the <IMG> elements of a document and reports to a listener
 * how many of their images have finished loading successfully or failed.
 */
public class ImageLoadListeningEditorKit extends HTMLEditorKit {
	private static final long serialVersionUID = 1L;
	ViewFactory defaultViewFactory;
	LoadListener l;
	int imagesToLoad;
	int imagesSuccessful;
	int imagesFailed;	

	public interface LoadListener {
		/** called for each image, to update load progress **/
		void update(int totalToLoad, int totalSuccess, int totalFailed);
	}

	public ImageLoadListeningEditorKit(LoadListener l) {
		this.l = l;
		imagesToLoad = 0;
	}

	@Override
	public ViewFactory getViewFactory() {
		if (defaultViewFactory == null) {
			// Created lazily once per kit, so every document shares the same counters below.
			defaultViewFactory = new FJMLFactory();
		}
		return defaultViewFactory;
	}

	class FJMLFactory extends HTMLEditorKit.HTMLFactory implements ViewFactory {
		@Override
		public View create(Element e) {
			AttributeSet attrs = e.getAttributes();
			// Only IMG elements get a counted view; all other tags fall through to the standard
			// HTML factory.
			HTML.Tag kind = (HTML.Tag) attrs.getAttribute(StyleConstants.NameAttribute);
			if (kind == HTML.Tag.IMG) {
				ImageView view = new ImageView(e);
				System.out.println("Create image view: " +view.getImage());
				// The view may already be loading the image without this consumer: starting the
				// production for it makes sure imageComplete is seen for this image.
				if (view.getImage() != null) {
					view.getImage().getSource().startProduction(new ConsumerHandler());
					// The total grows as views are created, so early updates may report a smaller
					// total than the final one.
					imagesToLoad++;
				}
				return view;
			}
			return super.create(e);
		}
	}

	/**
	 * Counts an image once as loaded or failed when its producer reports completion;
	 * aborted or error status counts as failure.
	 **/
	class ConsumerHandler implements ImageConsumer {
		/**
		 * A producer may call imageComplete several times (e.g. per frame); this flag counts each
		 * image once.
		 */
		boolean finished = false;

		@Override
		public void imageComplete(int status) {
			// The counts are the kit's, shared by the images loading on several threads.
			synchronized (ImageLoadListeningEditorKit.this) {
			if (finished) return;
			// Any other status (frame or image done) counts as success.
			if (status == ImageConsumer.IMAGEABORTED || status == ImageConsumer.IMAGEERROR)
				imagesFailed++;
			else imagesSuccessful++;

			// The listener gets kit-wide totals, not this image's result, and may run on an image
			// loading thread.
			l.update(imagesToLoad, imagesSuccessful, imagesFailed);
			finished = true;
			}
		}

		@Override
		public void setColorModel(ColorModel model) {
		}

		@Override
		public void setDimensions(int width, int height) {
		}

		@Override
		public void setHints(int hintflags) {
		}

		@Override
		public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
		}

		@Override
		public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
		}

		@Override
		public void setProperties(Hashtable<?, ?> props) {
		}
	}

	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		final JTextPane pane = new JTextPane();
		frame.add(pane);
		frame.setSize(new Dimension(500, 400));
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pane.setContentType("text/html");
		HTMLEditorKit kit = new ImageLoadListeningEditorKit(new LoadListener() {
			@Override
			public void update(int totalToLoad, int totalSuccess, int totalFailed) {
				System.out.println("load total: " + totalToLoad + ", success: " + totalSuccess + ", failed: " + totalFailed);
			}
		});
		pane.setEditorKit(kit);
		pane.setText("<html><body><img src='http://www.images.example/home/images/logo.png'/>" +
			"<img src='http://www.images.example/images/banner.jpg'/></body></html>");
	}
}
