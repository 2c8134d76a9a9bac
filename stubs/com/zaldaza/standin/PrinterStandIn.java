package com.zaldaza.standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in, not product code: a printer for machines that have none. It registers with javax.print,
 * in this JVM, the JDK's PostScript stream service as the default print service, so the print
 * dialog lists it and print jobs write PostScript to a file (the file is made at the first job;
 * later jobs of the same run are appended to it).
 * The file: the system property fensaza.print.file, default fensaza-print.ps in the working
 * directory.
 *
 * Run the program with it: java -cp ... com.zaldaza.standin.PrinterStandIn MAIN_CLASS [ARGS...]
 */
public class PrinterStandIn extends PrintServiceLookup {

	public static final String FILE_PROPERTY = "fensaza.print.file";

	private final StreamPrintService fService;

	private PrinterStandIn(String file) {
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
		fService = factories[0].getPrintService(new OutputStream() {
			private OutputStream out;

			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				if (out == null)
					out = new FileOutputStream(file);
				out.write(b, off, len);
			}

			public void flush() throws IOException {
				if (out != null)
					out.flush();
			}
		});
	}

	/**
	 * Registers the stand-in printer in this JVM, writing to the file the setting names.
	 */
	public static void install() {
		PrintServiceLookup.registerServiceProvider(new PrinterStandIn(System.getProperty(FILE_PROPERTY, "fensaza-print.ps")));
	}

	public static void main(String[] args) throws Exception {
		install();
		String[] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) rest);
	}

	public PrintService getDefaultPrintService() {
		return fService;
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { fService };
	}

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor != null && !fService.isDocFlavorSupported(flavor))
			return new PrintService[0];
		return new PrintService[] { fService };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}
}
