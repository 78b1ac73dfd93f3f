/*
 * Runs a bound Android service that prints text sent by remote clients and reports printer state
 * to them. A client binds, gets the stub, and calls print, which logs in to the device service,
 * queues the text on a fresh PrinterSample and starts printing. Each print report from
 * PrinterSample logs out, then goes out twice: as a broadcast intent and to every registered
 * ITaskCallback. getPrinterState opens its own login for one status read and always logs out
 * afterwards.
 */
package com.aldevo.android.fuious.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.aldevo.android.fuious.PrinterSample;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * Das ist der Service, den für das Binden zu aktivieren.
 * AIDL PrintInterface als Server Zugriff. Schnittstelle ist: "com.aldevo.android.fuious.service.PrintInterfaceService"
 * Der Server für den Client Passing Informationen
 * 1. Ausdrucken von Informationen (String), die in verbindlicher Reihenfolge gedruckt werden
 * 2. Empfangen von Informationen Druck status (int), z selbst definiert
 */

public class PrintInterfaceService extends Service {
	/**
	 * Replaced on every print call, so it only ever refers to the latest job.
	 */
	private PrinterSample printerSample;

	/**
	 * Diese RemoteCallbackList kann Client Anruf feststellen und es wird dann automatisch Anrufer aus der Liste zu beseitigen.
	 * Als Grund für das Sammeln die Informationen Interface, die keine Zeitüberschreitung-behindert und automatisch zu löscht anrufen.
	 */
	final RemoteCallbackList<ITaskCallback> mCallbacks = new RemoteCallbackList<>();

	public PrintInterfaceService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	//Bind Service bindService aufrufen,
	// wenn dieser Dienst nicht erstellt wird,
	// ein Service-Ende dieser Methode erzeugen,
	// wenn diese Methode aufgerufen wird,
	// um die Binder-Instanz der Schnittstelle zurückzugeben.
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * print and getPrinterState are both synchronized on this stub, so a status query and the
	 * setup of a print job never overlap.
	 */
	private IBinder binder = new PrintInterface.Stub() {

		//Print Information Erste, String-Typ
		//Interface-Implementierung der AIDL-Methode, diese Schnittstelle der Server-Seite der Java-Code ist fertig
		//Print-Methode
		@Override
		public synchronized void print(String info) throws RemoteException {
			Log.i("TAG", "获取服务端传过来的数据：" + info);
			//binder为防止同时启动需要做多线程保护, 生成环境中可以考虑使用异步线程
			startPrint(info);
		}

		@Override
		public synchronized int getPrinterState() throws RemoteException {
			// The finally block logs out on every path; if getStatus throws RequestException, the
			// method falls through and returns -1.
			try {
				//Holen Sie this.bindService
				bindDeviceService();
				int status = Printer.getInstance().getStatus();
				// Only 247 is rewritten to 0; every other status code reaches the client
				// unchanged.
				if (status == 247) {
					status = 0;//Die normale Situation ist etwas, neu definieren
				}
				return status;
			} catch (RequestException e) {
				e.printStackTrace();
			} finally {
				//解树用this.unBindService
				unBindDeviceService();
			}
			return -1;
		}

		@Override
		public void registerCallback(ITaskCallback cb) throws RemoteException {
			mCallbacks.register(cb);
		}

		@Override
		public void unregisterCallback(ITaskCallback cb) throws RemoteException {
			mCallbacks.unregister(cb);
		}
	};

	private void startPrint(String info) {
		printerSample = new PrinterSample(this) {
			/**
			 * Druck-Callback
			 */
			@Override
			protected void displayPrinterInfo(String infoTmp) {
				Log.i("Fuiou", "打印返回数据--info:" + infoTmp);
				// Both branches do the same thing, so every report, success or not, ends the
				// device session and reaches the listeners.
				if (!infoTmp.equals("PRINT SUCCESS END")) {
					//unBindService
					unBindDeviceService();
					sendMsg(infoTmp);//Senden Druck Information
					callback(infoTmp);
				} else {
					unBindDeviceService();
					sendMsg(infoTmp);//Senden Druck Information
					callback(infoTmp);
				}

			}

			//Service-Fehler-processing sein
			@Override
			protected void onDeviceServiceCrash() {
				PrintInterfaceService.this.onDeviceServiceCrash();
			}
		};
		// The text is queued before login, but login must come before startPrint, because printing
		// runs inside that session.
		printerSample.addText(info);
		// 绑定service
		// bindService
		bindDeviceService();
		printerSample.startPrint();
	}

	public void onDeviceServiceCrash() {
		// Logs in again only; nothing is logged out here.
		bindDeviceService();
	}

	/**
	 * Richten des Druckers Einheitliches Gerätedienst, login Anmeldegerätdienst
	 */
	private void bindDeviceService() {
		// Each login exception is only printed, so callers go on as if login worked, and
		// startPrint still runs after a failed login.
		try {
			DeviceService.login(this);
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (ServiceOccupiedException e) {
			e.printStackTrace();
		} catch (ReloginException e) {
			e.printStackTrace();
		} catch (UnsupportMultiProcess unsupportMultiProcess) {
			unsupportMultiProcess.printStackTrace();
		}
	}

	/**
	 * Gerätedienst abmelden (logout)
	 */
	private void unBindDeviceService() {
		DeviceService.logout();
	}

	/**
	 * Senden Druck Information
	 *
	 * @param info
	 */
	public void sendMsg(final String info) {
		Log.i("TAG", "发出的广播是：---信息是：" + info);
		// Receivers read the same report string under the "result" extra that callbacks get
		// through actionPerformed.
		Intent intent = new Intent("com.aldevo.android.fuious.service.print");
		intent.putExtra("result", info);
		sendBroadcast(intent);
	}

	void callback(String result) {
		// N is fixed when the broadcast begins, and finishBroadcast must follow before the list
		// can be broadcast again.
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				// Swallowing RemoteException lets one dead client fail without stopping delivery
				// to the rest.
				mCallbacks.getBroadcastItem(i).actionPerformed(result);
			} catch (RemoteException e) {
				// The RemoteCallbackList will take care of removing
				// the dead object for us.
			}
		}
		mCallbacks.finishBroadcast();
	}
}
