/*
 * Runs MainApiUni and MainApiUniBak under Robolectric against a local PrinterStandIn, making the
 * calls that a page script would make. The page helper passes a callback that drops each payload
 * into the shared answers queue, then waits for one payload and prints it. The order of calls
 * matters: connect comes before the print calls, and close comes last. The older module then
 * connects again on its own.
 */
package examples;

import com.alibaba.fastjson.JSON;
import com.fendetra.printerapi.MainApiUni;
import com.fendetra.printerapi.MainApiUniBak;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.posprinter.POSConst;
import net.posprinter.esc.PosUdpNet;
import net.posprinter.model.TableBarcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printer.PrinterStandIn;

/**
 * Does uni-app's part: loads the modules with the application's context and calls them as a page
 * script would, showing each callback's payload as JSON beside what the printer stand-in receives.
 * The printer's address is the setting printer.address (localhost:9100 by default).
 * Run: mvn -q test -Dtest=UniHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {
	/**
	 * Callbacks may arrive on other threads, so a blocking queue carries each payload back to the
	 * test thread.
	 */
	private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

	/** Makes one call with the page's callback and shows what the callback gets. */
	private void page(String call, Consumer<UniJSCallback> module) throws InterruptedException {
		// answers::add fits UniJSCallback.invoke(Object); the boolean that add returns is dropped.
		module.accept(answers::add);
		// If no payload comes within five seconds, poll gives null and the line prints "null".
		System.out.println("page <- " + call + ": " + JSON.toJSONString(answers.poll(5, TimeUnit.SECONDS)));
	}

	@Test
	public void run() throws Exception {
		String address = System.getProperty("printer.address", "localhost:9100");
		try (PrinterStandIn printer = new PrinterStandIn(PosUdpNet.address(address).getPort())) {
			MainApiUni module = new MainApiUni();
			// This plays the host's part by handing the module a page instance that carries the
			// application context.
			module.mUniSDKInstance = new UniModule.SDKInstance(RuntimeEnvironment.getApplication());
			// getPOSConst returns its value directly instead of through a callback.
			System.out.println("page <- getPOSConst: " + module.getPOSConst());
			page("connect", callback -> module.connect(address, callback));
			page("printText", callback -> module.printText("uni-app 小票\n", POSConst.ALIGNMENT_CENTER, POSConst.TXT_ATTR_BOLD,
					POSConst.TXT_WIDTH_2 | POSConst.TXT_HEIGHT_2, callback));
			page("printQRCode", callback -> module.printQRCode("https://example.com/order/42", 6, POSConst.ALIGNMENT_CENTER, callback));
			page("printBarCode", callback -> module.printBarCode("ORDER42", POSConst.BCS_CODE128, callback));
			page("initPTable", callback -> module.initPTable(new String[] {"Item", "Qty", "Sum"}, new Integer[] {16, 6, 10},
					new Integer[] {POSConst.ALIGNMENT_LEFT, POSConst.ALIGNMENT_RIGHT, POSConst.ALIGNMENT_RIGHT}, callback));
			page("addRow", callback -> module.addRow(new String[] {"绿茶 Green tea", "2", "7.00"}, callback));
			TableBarcode coupon = module.TableBarcode("C0042", POSConst.BCS_CODE39, null);
			page("addRow", callback -> module.addRow("Coupon", new String[] {"Cake", "1", "12.50"}, "10% off", coupon, callback));
			// The table that addRow returns, with no callback, is passed straight to printTable.
			page("printTable", callback -> module.printTable(module.addRow(new String[] {"Total", "", "19.50"}, null), callback));
			// These calls take only the callback, so a method reference is enough.
			page("cutPaper", module::cutPaper);
			page("printerStatus", module::printerStatus);
			page("getSerialNumber", module::getSerialNumber);
			page("close", module::close);

			MainApiUniBak bak = new MainApiUniBak();
			bak.mUniSDKInstance = new UniModule.SDKInstance(RuntimeEnvironment.getApplication());
			page("bak init", bak::init);
			page("bak connectNet", callback -> bak.connectNet(address, callback));
			// These older calls take no callback, so there is nothing to wait for here.
			bak.printString("from the older module\n");
			bak.cutPaper();
			bak.close();
			Thread.sleep(300);
		}
	}
}
