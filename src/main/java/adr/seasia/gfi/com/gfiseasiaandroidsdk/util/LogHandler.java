/*
 * Wraps an object in a dynamic proxy that logs each interface call before forwarding it. Each log
 * line names the delegate, the method, and the SDK-package stack frames that led to the call.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.logging.Logger;

public class LogHandler implements InvocationHandler {
	private Object delegate;
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public Object newInstance(Object delegate) {
		this.delegate = delegate;
		// getInterfaces lists only the interfaces the delegate's own class declares, not those of
		// its superclasses, and the proxy implements only those. All proxies from one handler
		// share its delegate, so a later newInstance call redirects earlier proxies too.
		return Proxy.newProxyInstance(delegate.getClass()
				.getClassLoader(), delegate.getClass().getInterfaces(), this);
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		StringBuffer argsBuf = new StringBuffer();
		if (args != null && args.length > 0) {
			for (Object arg : args) {
				if (argsBuf.length() > 0)
					argsBuf.append("," + arg);
				else
					argsBuf.append(arg);
			}
		}
		StringBuffer from = new StringBuffer();
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		if (stackTraceElements.length > 0) {
			for (StackTraceElement stackTraceElement : stackTraceElements) {
				// Keeps only frames whose class name contains the package prefix, one per line as
				// Class:method(line), which drops platform and proxy frames.
				if (stackTraceElement.getClassName().indexOf(
						"adr.seasia.gfi.com") != -1) {
					from.append(
							stackTraceElement.getClassName()
									+ ":"
									+ stackTraceElement.getMethodName()
									+ "("
									+ stackTraceElement.getLineNumber() + ")")
							.append(System.lineSeparator());
				}
			}
		}
		Log.d("LogHandler",String.format("%s[%s]From:%s", this.delegate,
				method.getName(),
				new StringBuffer().append(System.lineSeparator()).append(from)));
		// Exceptions from the delegate reach the caller as the delegate threw them.
		try {
			return method.invoke(this.delegate, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
