/*
 * Drives PrintInterfaceService through its binder under Robolectric: the client wraps the binder
 * returned by onBind, and the callback stub appends every result string to results for the
 * assertions. Printer is a static singleton, so a status set by one test would carry into the next
 * unless readyPrinter restores 247 afterwards.
 */
package com.aldevo.android.fuious.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldevo.android.fuious.PrinterSample;
import com.landicorp.android.eptapi.device.Printer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintInterfaceServiceTest {
	private final PrintInterfaceService service = Robolectric.setupService(PrintInterfaceService.class);
	/**
	 * onBind is called directly, and asInterface wraps the returned binder so that the test
	 * reaches the service through PrintInterface calls.
	 */
	private final PrintInterface client = PrintInterface.Stub.asInterface(service.onBind(new Intent("com.aldevo.android.fuious.service.PrintInterfaceService")));
	private final List<String> results = new ArrayList<>();
	private final ITaskCallback callback = new ITaskCallback.Stub() {
		@Override
		public void actionPerformed(String result) {
			results.add(result);
		}
	};

	@After
	public void readyPrinter() {
		Printer.getInstance().setStatus(247);
	}

	@Test
	public void printReachesPrinterBroadcastAndCallback() throws Exception {
		client.registerCallback(callback);
		client.print("Beleg 1");
		// The stub Printer logs printed text under the tag Printer, so this log entry proves that
		// printText was reached.
		assertEquals("Beleg 1", ShadowLog.getLogsForTag("Printer").get(0).msg);
		Intent sent = shadowOf(service).getBroadcastIntents().get(0);
		assertEquals("com.aldevo.android.fuious.service.print", sent.getAction());
		assertEquals("PRINT SUCCESS END", sent.getStringExtra("result"));
		assertEquals(List.of("PRINT SUCCESS END"), results);
	}

	@Test
	public void printerNotReadyReportsErrorAndPrintsNothing() throws Exception {
		Printer.getInstance().setStatus(240);
		client.registerCallback(callback);
		client.print("Beleg 2");
		assertTrue(results.get(0).startsWith("PRINT ERR"));
		// An empty Printer log means printText was never called after the error status.
		assertTrue(ShadowLog.getLogsForTag("Printer").isEmpty());
	}

	@Test
	public void unregisteredCallbackGetsNothing() throws Exception {
		client.registerCallback(callback);
		client.unregisterCallback(callback);
		client.print("Beleg 3");
		assertTrue(results.isEmpty());
	}

	@Test
	public void printerStateIsZeroWhenReadyElseItsCode() throws Exception {
		// With the default status of 247 the state reads 0, while other codes such as 240 come
		// back unchanged.
		assertEquals(0, client.getPrinterState());
		Printer.getInstance().setStatus(240);
		assertEquals(240, client.getPrinterState());
	}

	@Test
	public void printWithoutLoginCallsCrashHandler() {
		PrinterSample sample = new PrinterSample(service) {
			@Override
			protected void displayPrinterInfo(String info) {
			}

			@Override
			protected void onDeviceServiceCrash() {
				results.add("crash");
			}
		};
		// This test expects DeviceService not to be logged in, so the stub's getStatus throws
		// RequestException and startPrint calls onDeviceServiceCrash.
		sample.startPrint();
		assertEquals(List.of("crash"), results);
	}
}
