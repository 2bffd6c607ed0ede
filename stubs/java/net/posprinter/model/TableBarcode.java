// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter.model;

import net.posprinter.POSConst;

/** A barcode printed after a table row, as POSPrinter.printBarCode prints one. */
public class TableBarcode {
	public final String data;
	public final int codeType, width, height, alignment, textPosition;

	public TableBarcode(String data, int codeType) {
		this(data, codeType, 80);
	}

	public TableBarcode(String data, int codeType, int height) {
		this(data, codeType, 2, height, POSConst.ALIGNMENT_LEFT);
	}

	public TableBarcode(String data, int codeType, int width, int height, int alignment) {
		this(data, codeType, width, height, alignment, POSConst.HRI_TEXT_BELOW);
	}

	public TableBarcode(String data, int codeType, int width, int height, int alignment, int textPosition) {
		this.data = data;
		this.codeType = codeType;
		this.width = width;
		this.height = height;
		this.alignment = alignment;
		this.textPosition = textPosition;
	}
}
