/*
 * Stand-in for the BPM REST client library's proxy (the library can't be had here): a
 * java.lang.reflect.Proxy that forwards each call to the client and rethrows the client's own
 * exception.
 */
package bpm.rest.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class BPMClientProxy {

	private BPMClientProxy() {
	}

	public static BPMClient newInstance(final BPMClient target) {
		return (BPMClient) Proxy.newProxyInstance(BPMClient.class.getClassLoader(), new Class<?>[] { BPMClient.class },
				(proxy, method, args) -> {
					try {
						return method.invoke(target, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
