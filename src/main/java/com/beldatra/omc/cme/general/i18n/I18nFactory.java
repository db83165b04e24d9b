package com.beldatra.omc.cme.general.i18n;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.beldatra.omc.cme.general.agg.i18n.I18nBundle;
import com.beldatra.omc.cme.general.agg.i18n.I18nText;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility to get i18n text.
 * 
 * A example:
 * </br>
 * </br> define an interface like
 * </br>
 * 
 * <pre>
 * {@code
 * @I18nBundle
 * public interface AlarmDetailI18n {
 * 	@I18nText
 * 	String placeholder();
 * 	
 *  @I18nText
 * 	String defaultValue();
 * }
 * </pre>
 * 
 * </br>
 * </br> Implement the interface is unnecessary.
 * </br>
 * <pre>
 * {@code
 * AlarmDetailI18n i18n = I18nFactory.getI18n(AlarmDetailI18n.class);
 * </br>...
 * String placeholder = i18n.placeholder();
 * String defaultValue = i18n.defaultValue();
 * 
 * {@code
 * @I18nBundle(name = "spec.ctmanager.alarm.detail")
 * public interface AlarmDetailI18n {
 * 	@I18nText(key = "spectrum.alarm.detail.placeholder")
 * 	String placeholder();
 * }
 * </pre>
 * 
 * then in spec.ctmanager.alarm.detail.properties you have
 * </br>
 * 
 * <pre>
 * spectrum.alarm.detail.placeholder = the description to the alarm
 * </pre>
 * 
 * @see I18nBundle
 * @see I18nText
 */
public final class I18nFactory {

	/**
	 * Static helpers only; no instances.
	 */
	private I18nFactory() {
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(I18nFactory.class);

	/**
	 * Soft values let the garbage collector drop a proxy under memory pressure. The next getI18n
	 * for that interface builds a new proxy and reloads its bundle.
	 */
	private static LoadingCache<Class<?>, Object> BUNDLE_CACHE = CacheBuilder.newBuilder().softValues()
			.build(new I18nBundleCreator());

	@SuppressWarnings("unchecked")
	public static <T> T getI18n(Class<T> clazz) {
		// Guava wraps loader failures in ExecutionException or UncheckedExecutionException, and
		// both are caught here. A null or non-interface class also ends up here and gets null, so
		// callers must handle null.
		try {
			return (T) BUNDLE_CACHE.get(clazz);
		}
		catch (Exception ex) {
			LOGGER.error("FAILED to get i18n bundle instance of interface " + clazz, ex);
			return null;
		}
	}

	private static class I18nBundleCreator extends CacheLoader<Class<?>, Object> {

		@Override
		public Object load(Class<?> clazz) throws Exception {
			// Proxy.newProxyInstance accepts only interfaces. The handler loads the bundle once,
			// when the proxy is created.
			return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz },
					new I18nInvocationHandler(clazz));
		}
	}

	private static class I18nInvocationHandler implements InvocationHandler {

		private static final Logger LOGGER = LoggerFactory.getLogger(I18nInvocationHandler.class);

		private ResourceBundle bundle;

		public I18nInvocationHandler(Class<?> clazz) {
			bundle = loadBundle(clazz);
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Key rule: a non-empty I18nText key wins. A missing annotation or an empty key falls
			// back to the method name.
			String key = null;
			I18nText i18nTextAnnotation = method.getAnnotation(I18nText.class);
			if (null == i18nTextAnnotation) {
				key = method.getName();
			}
			else {
				key = i18nTextAnnotation.key();
				if (key.isEmpty()) {
					key = method.getName();
				}
			}
			if (method.getDeclaringClass() == Object.class) {
				if ("equals".equals(method.getName())) {
					return proxy == args[0];
				}
				if ("hashCode".equals(method.getName())) {
					return System.identityHashCode(proxy);
				}
			}
			// Proxy passes null args for methods without parameters, so those get the raw text
			// with no MessageFormat pass.
			if (null == args) {
				return getString(key);
			}
			else {
				return getString(key, args);
			}
		}

		/**
		 * A missing key or bundle returns the key itself, so the caller still gets visible text.
		 */
		private String getString(String key) {
			try {
				return bundle.getString(key);
			}
			catch (Exception ex) {
				LOGGER.warn("FAILED to get i18n string by key: " + key);
				return key;
			}
		}

		/**
		 * MessageFormat treats single quotes as escapes, so a literal apostrophe in such a
		 * property must be written as ''.
		 */
		private String getString(String key, Object... args) {
			try {
				return MessageFormat.format(bundle.getString(key), args);
			}
			catch (Exception ex) {
				LOGGER.warn("FAILED to get i18n string by key: " + key, ex);
				return key;
			}
		}

		/*
		 * I18n bundle has the following structure
		 * 
		 * each interface in individual file, and those files will be organized:
		 * 
		 * resource/packageDir/fileName.properties
		 * 
		 * packageDir: the package of the class.
		 * 
		 * fileName: the name of the interface or the name set in I18nBundle; the ".properties" suffix is always appended.
		 */
		private ResourceBundle loadBundle(Class<?> clazz) {
			// Example: com.a.AlarmI18n without I18nBundle resolves to
			// "resource/com/a/AlarmI18n.properties". A class with no package has no directory
			// part.
			String pkgPath = "";
			Package pkg = clazz.getPackage();
			if (null != pkg) {
				pkgPath = pkg.getName().replace('.', '/') + "/";
			}
			String bundleName = clazz.getSimpleName();
			I18nBundle bundleAnnotation = clazz.getAnnotation(I18nBundle.class);
			if (null != bundleAnnotation) {
				bundleName = bundleAnnotation.name();
			}
			ResourceBundle bundle = XmlToolUtil.getResourceBundleFromPropertyFile(MessageFormat.format(
					"resource/{0}{1}.properties", pkgPath, bundleName));
			return bundle;
		}
	}
}
