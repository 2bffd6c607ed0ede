// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A receipt table that POSPrinter.printTable prints as fixed-width rows: each column's width in
 * single-byte units (a double-byte character counts two) and alignment (POSConst.ALIGNMENT_*,
 * left where none is given); a row's title above it, its remark below, its barcode after it.
 */
public class PTable {
	public final String[] titles;
	public final Integer[] widths;
	public final Integer[] aligns;
	public final List<Row> rows = new ArrayList<>();

	public static class Row {
		public final String title;
		public final String[] cells;
		public final String remark;
		public final TableBarcode barcode;

		Row(String title, String[] cells, String remark, TableBarcode barcode) {
			this.title = title;
			this.cells = cells;
			this.remark = remark;
			this.barcode = barcode;
		}
	}

	public PTable(String[] titles, Integer[] numberOfSingleBytesPerCol) {
		this(titles, numberOfSingleBytesPerCol, new Integer[0]);
	}

	public PTable(String[] titles, Integer[] numberOfSingleBytesPerCol, Integer[] align) {
		this.titles = titles;
		this.widths = numberOfSingleBytesPerCol;
		this.aligns = align;
	}

	public PTable addRow(String[] row) {
		return addRow(null, row, null, null);
	}

	public PTable addRow(String title, String[] row) {
		return addRow(title, row, null, null);
	}

	public PTable addRow(String title, String[] row, String remark) {
		return addRow(title, row, remark, null);
	}

	public PTable addRow(String title, String[] row, String remark, TableBarcode barcode) {
		rows.add(new Row(title, row, remark, barcode));
		return this;
	}
}
