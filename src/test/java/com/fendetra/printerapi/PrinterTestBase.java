package com.fendetra.printerapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.posprinter.POSConnect;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import printer.PrinterStandIn;

/** A printer stand-in on loopback port 9100 for each test, and the page's side of the modules. */
public abstract class PrinterTestBase {
	protected PrinterStandIn printer;
	/** What the modules hand the page's callback, in order. */
	protected final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
	protected final UniJSCallback callback = answers::add;

	@Before
	public void startPrinter() throws IOException {
		printer = new PrinterStandIn(9100);
	}

	@After
	public void stopPrinter() throws IOException {
		POSConnect.exit();
		printer.close();
	}

	/** The module as the host loads it: its SDK instance holds the application's context. */
	protected <T extends UniModule> T loaded(T module) {
		module.mUniSDKInstance = new UniModule.SDKInstance(RuntimeEnvironment.getApplication());
		return module;
	}

	protected Object next() throws InterruptedException {
		Object answer = answers.poll(5, TimeUnit.SECONDS);
		assertNotNull("no callback", answer);
		return answer;
	}

	/** Ints and chars as one byte each, strings in GBK, byte arrays as they are. */
	protected static byte[] bytes(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof String) {
				out.writeBytes(((String) part).getBytes(Charset.forName("GBK")));
			} else if (part instanceof byte[]) {
				out.writeBytes((byte[]) part);
			} else {
				out.write(part instanceof Character ? (Character) part : (Integer) part);
			}
		}
		return out.toByteArray();
	}

	/** Waits until the printer has received these bytes in a row. */
	protected void assertPrinted(Object... parts) throws InterruptedException {
		String expected = new String(bytes(parts), StandardCharsets.ISO_8859_1);
		long end = System.currentTimeMillis() + 5000;
		while (!new String(printer.received(), StandardCharsets.ISO_8859_1).contains(expected)) {
			assertTrue("printer did not receive " + expected, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the printer's state holds this value. */
	protected void assertState(String key, String value) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!value.equals(printer.state.get(key))) {
			assertTrue(key + " is " + printer.state.get(key) + ", not " + value, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
