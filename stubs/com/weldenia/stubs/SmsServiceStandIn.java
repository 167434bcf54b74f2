// A stand-in for the phone's SMS service ("isms"), which only a phone holds and Robolectric lacks:
// SmsManager asks it for the SMS subscription before it divides a text. Every call answers the type's
// default (subscription 0, no IMS; a plain binder as its own), and Robolectric's ShadowSmsManager records the sends themselves.
package com.weldenia.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.android.internal.telephony.ISms;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

public class SmsServiceStandIn {
	public static void register() {
		IInterface service = (IInterface) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getReturnType() == IBinder.class ? new Binder()
						: method.getReturnType().isPrimitive() && method.getReturnType() != void.class
								? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
		ShadowServiceManager.addBinderService("isms", ISms.class, service);
	}
}
