/*
 * Accumulates text and prints it with one printText call, but only when getStatus returns 247;
 * otherwise it reports the status through displayPrinterInfo. A RequestException from either call
 * goes to onDeviceServiceCrash instead.
 */
package com.aldevo.android.fuious;

import android.content.Context;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Druckt den hinzugefügten Text auf dem Drucker des Terminals und meldet das Ergebnis
 */
public abstract class PrinterSample {
	/**
	 * Never cleared, so every startPrint call prints everything added since construction.
	 */
	private final StringBuilder text = new StringBuilder();

	public PrinterSample(Context context) {
	}

	public void addText(String info) {
		text.append(info);
	}

	public void startPrint() {
		try {
			Printer printer = Printer.getInstance();
			int status = printer.getStatus();
			if (status != 247) {
				displayPrinterInfo("PRINT ERR status:" + status);
				return;
			}
			printer.printText(text.toString());
			displayPrinterInfo("PRINT SUCCESS END");
		} catch (RequestException e) {
			onDeviceServiceCrash();
		}
	}

	protected abstract void displayPrinterInfo(String info);

	protected abstract void onDeviceServiceCrash();
}
