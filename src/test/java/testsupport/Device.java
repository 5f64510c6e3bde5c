/*
 * Sets up a MicroEmulator device without a window, once per JVM, for tests that touch MIDP
 * classes.
 */
package testsupport;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's default device with no display, so that Image, Font and Connector work. */
public class Device {
	private static boolean ready;

	public static synchronized void init() throws Exception {
		// ready is set only after the device is registered, so the next call retries an init that
		// failed. synchronized keeps concurrent tests from building two devices.
		if (ready) return;
		EmulatorContext context = new EmulatorContext() {
			// Each part is created once with the context, and its getter returns that same object
			// every time.
			DisplayComponent display = new NoUiDisplayComponent();
			InputMethod input = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fonts; }
			// Resources come from the test classpath, and platformRequest refuses every request.
			public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		// Loads the default device description through this class's loader, with J2SEDevice as the
		// device class.
		DeviceImpl device = DeviceImpl.create(context, Device.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class);
		DeviceFactory.setDevice(device);
		ready = true;
	}
}
