// Stand-in for the POS printer library (served by no registry here), written from this project's callers.
package net.posprinter;

/** One link to a printer, made by POSConnect.createDevice. */
public interface IDeviceConnection {

	/** code: 1 success, 2 fail (msg: the reason), 4 an open link dropped; see POSConst. */
	interface ConnectListener {
		void onStatus(int code, String connInfo, String msg);
	}

	/** Connects on another thread and tells the listener from there. */
	void connect(String connInfo, ConnectListener listener);

	/** Connects and tells the listener before it returns. */
	void connectSync(String connInfo, ConnectListener listener);

	void close();

	void closeSync();

	int getConnectType();

	String getConnectInfo();
}
