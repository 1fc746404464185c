/*
 * Walks Bluetooth pairing from the More screen. The test grants the permissions and confirms the
 * opening dialog, then feeds discovery broadcasts by hand and picks the first listed device. It
 * then checks the stored device name and key, and that a swipe screen built afterwards reads a
 * card. Devices are made through Robolectric shadows with chosen names, so the list's filtering
 * and de-duplication can be checked.
 */
package com.albeza.bpaybox.device.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.more.info.MoreAct;
import com.albeza.bpaybox.receive.debt.CardSaleTest;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pairing a Bluetooth reader from More: discovery, opening, its number, the work key from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSetupTest {

	@BeforeClass
	public static void up() throws Exception {
		Gate.start();
	}

	@Test
	public void pairedReaderKeepsItsWorkKeyAndReadsCardsWithIt() throws Exception {
		Activity home = CardSaleTest.home();
		// BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions from API level 31, so they
		// are granted on the application before the pairing screen opens.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		Robolectric.buildActivity(MoreAct.class).setup().get().findViewById(R.id.more_layout_device).performClick();
		BluetoothKSNAct pair = Gate.show(Gate.next());
		// Confirms the dialog shown on opening the pairing screen, then idles the main looper so
		// the work posted by that click runs before discovery is faked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(reader).setName("M188-0001");
		BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
		shadowOf(other).setName("Headset");
		BluetoothDevice second = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
		shadowOf(second).setName("M188-0002");
		// discovery reports a reader twice, then another one
		for (BluetoothDevice d : new BluetoothDevice[] { other, reader, reader, second }) {
			// Each device arrives as an ACTION_FOUND broadcast carrying EXTRA_DEVICE, sent from
			// the pairing activity itself.
			pair.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		}
		pair.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ListView list = pair.findViewById(R.id.terminal_buy_listview);
		// The four broadcasts must produce two rows: the assertions need the headset name and the
		// repeated address to be left out, and rows to follow first sighting, so M188-0001 is row
		// 0.
		assertTrue(Gate.waitFor(() -> list.getChildCount() == 2));
		assertEquals("M188-0001", ((TextView) list.getChildAt(0).findViewById(R.id.device_bluetooth_tv)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picking the row is expected to lead back to MainHomeAct, after which the saved
		// preferences are read.
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
		assertEquals("BBPOS_DEVICE", SharedPreStorageMgr.getIntance().getStringValue("device_file", home, "device_name"));
		// The stored key must be exactly 144 uppercase hex characters, which is 72 bytes.
		assertTrue(SharedPreStorageMgr.getIntance().getStringValue("device_bbpos_file", home, "device_m368_key").matches("[0-9A-F]{144}"));
		// A swipe screen is built directly with the extras it reads, so the paired reader is
		// checked on a later card read without going through home.
		Intent intent = new Intent(home, SmallReceiveDebtAct.class).putExtra("moneyK", "1.00").putExtra("flagK", "ElectronicSignatureAct").putExtra("billNo", "1");
		SmallReceiveDebtAct swipe = Robolectric.buildActivity(SmallReceiveDebtAct.class, intent).setup().get();
		swipe.findViewById(R.id.balance_retry_img).performClick();
		assertTrue(Gate.waitFor(() -> "622202******6789".equals(((TextView) swipe.findViewById(R.id.balance_please_card)).getText().toString())));
	}
}
